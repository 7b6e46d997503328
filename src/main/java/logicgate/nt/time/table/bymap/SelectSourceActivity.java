/*
 * Map screen showing every stop from SourceStopDataSource as markers, with a my-location overlay
 * toggled by the action bar's gps button. onCreate plots the stops, points the map at a fixed
 * default centre and registers a move to the first location fix. onPause records and disables
 * tracking, and onResume restores it only if it was on.
 */
package logicgate.nt.time.table.bymap;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

import logicgate.nt.time.table.lite.R;

public class SelectSourceActivity extends SherlockMapActivity
{
	private MyLocationOverlay mMyLocationOverlay;
	private MapController mMapController;
	/**
	 * False at start, so the first onResume leaves tracking off until the user enables it.
	 */
	private boolean myLocationWasEnabled;
	
	@Override
	protected boolean isRouteDisplayed()
	{
		// No route line is drawn; MapActivity requires this answer.
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
    	inflater.inflate(R.menu.activities_with_map_view, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean actionTaken = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;

			case R.id.gps_button:
				if (mMyLocationOverlay.isMyLocationEnabled())
				{
					mMyLocationOverlay.disableMyLocation();
				}
				else
				{
					mMyLocationOverlay.enableMyLocation();
				}
				break;
				
			default:
				// Items other than home and the gps button report false without calling the
				// superclass.
				actionTaken = false;
	    }
		
		return actionTaken;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_with_map_view);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
 
		SourceStopDataSource ttDataSource = new SourceStopDataSource(this);
		
		//add stops to map view
		List<MapData> mapDataCollection = ttDataSource.getTimeTableMapData();
		Drawable marker = getResources().getDrawable(R.drawable.marker_normal);

		SourceStopItemizedOverlay itemizedOverlay = new SourceStopItemizedOverlay(marker,mapView);
		
		mMapController = mapView.getController();
		// Level 12 is set before any animation, and the marker loop below does not change it.
		mMapController.setZoom(12);
		int ii = mapDataCollection.size();
		for (int i=0; i<ii ; i++)
		{
			MapData mapData = mapDataCollection.get(i);
			// MapData already holds integer microdegrees, which GeoPoint expects.
			GeoPoint point = new GeoPoint(mapData.getLatitude(), mapData.getLongitude());
			OverlayItem overlayitem = new OverlayItem(point, mapData.getStopName(), null);
			itemizedOverlay.addOverlay(overlayitem);
		}
		
		List<Overlay> mapOverlays = mapView.getOverlays();
		mapOverlays.add(itemizedOverlay);

		mMyLocationOverlay = new MyLocationOverlay(this, mapView);
		mapOverlays.add(mMyLocationOverlay);

		mapView.postInvalidate();
		// Runs only after a first fix, so until tracking is switched on the map stays at the
		// default centre below.
		mMyLocationOverlay.runOnFirstFix(new Runnable()
		{
			public void run()
			{
				mMapController.animateTo(mMyLocationOverlay.getMyLocation());
			}
		});
		
		//default map centre
		GeoPoint point = new GeoPoint(-12424480, 130839990);
		// Uses microdegrees like the stop points, and applies each time the screen is created,
		// whatever stops were loaded.
		mMapController.animateTo(point);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Location updates stop while the map is hidden, and start again on resume if they were on
		myLocationWasEnabled = mMyLocationOverlay.isMyLocationEnabled();
		mMyLocationOverlay.disableMyLocation();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (myLocationWasEnabled)
		{
			mMyLocationOverlay.enableMyLocation();
		}
	}
}
