package logicgate.nt.time.table.bydistance;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import logicgate.nt.time.table.bystop.ToStopActivity;
import logicgate.nt.time.table.lite.R;

/**
 * Lists all stops and re-sorts them by distance each time a network location arrives. Picking a
 * stop opens ToStopActivity for it.
 */
public class SelectFromStopActivity extends SherlockListActivity
{
	List<StopAndDistance> stopsAndDistances;
	private LocationListener locationListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_source_bydistance);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run before location updates start, because each update's task reads
		// stopsAndDistances through getStopsAndDistances.
		fillData();
		
		setupLocationManager();
    }
	
	private void setupLocationManager()
	{
		// Acquire a reference to the system Location Manager
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		
		// Define a listener that responds to location updates
		locationListener = new LocationListener()
		{
		    public void onLocationChanged(Location location)
		    {
		      // Called when a new location is found by the network location provider.
		      SelectFromStopActivity.this.makeUseOfNewLocation(location);
		    }

		    public void onStatusChanged(String provider, int status, Bundle extras) {}

		    public void onProviderEnabled(String provider) {}

		    public void onProviderDisabled(String provider) {}
		};
		
		// Register the listener with the Location Manager to receive location updates.
		// Minimum time and minimum distance are both 0, so every update is delivered.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The updates were started in onCreate, so they end with this screen
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}

	/**
	 * Each update starts its own background task, and the list is rebuilt when that task finishes.
	 */
	protected void makeUseOfNewLocation(Location location)
	{
		DistanceCalculatorAsync task = new DistanceCalculatorAsync(this);
		task.execute(location);
	}
	
	public List<StopAndDistance> getStopsAndDistances()
	{
		return this.stopsAndDistances;
	}
	
	private void fillData()
	{
		SelectFromStopDataSource dataSource = new SelectFromStopDataSource(this);
		this.stopsAndDistances = dataSource.getAllStopsWithCoordinates();
		SelectFromStopAdapter adapter = new SelectFromStopAdapter(this,stopsAndDistances);
		setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// The rows shown are the adapter's, re-sorted by distance after each location
		String sourceStop = ((StopAndDistance) getListAdapter().getItem(position)).getStopName();
		
		Intent intent = new Intent(this, ToStopActivity.class);
		// ToStopActivity receives the chosen stop name under the key "source".
		intent.putExtra("source", sourceStop);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean actionTaken = true;
		switch (item.getItemId())
		{
			// Up closes this screen and returns to the previous one.
			case android.R.id.home:
				
				finish();
				break;
				
			default:
				actionTaken = super.onOptionsItemSelected(item);
	    }
		
		return actionTaken;
	}
}
