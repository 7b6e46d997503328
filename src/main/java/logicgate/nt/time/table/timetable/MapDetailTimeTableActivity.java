/*
 * Shows one bus trip's stops on a map and lets the user turn a my-location overlay on and off.
 * onCreate reads the times, route, trip sequence, day and a clicked index from the launching
 * intent, and loads the stops through MapDetailDataSource. It splits the stops into two itemized
 * overlays, depending on whether a stop's raw time matches the source or destination time. The
 * clicked stop is then passed to onTap on the overlay that holds it. The location overlay built in
 * onCreate is shared by the menu toggle, onPause and onResume, so onCreate must run before any of
 * them.
 */
package logicgate.nt.time.table.timetable;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

import logicgate.nt.time.table.lite.R;

public class MapDetailTimeTableActivity extends SherlockMapActivity {
	
	/**
	 * Kept as a field so the first-fix callback can move the map after onCreate has returned.
	 */
	private MapController mMapController;
	
	private MyLocationOverlay mMyLocationOverlay;
	/**
	 * Starts false, so onResume does not switch location on after onCreate; location turns on only
	 * through the GPS menu button until a pause saves its state.
	 */
	private boolean myLocationWasEnabled;
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activities_with_map_view, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean optionSelected;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			optionSelected = true;
			break;
		case R.id.gps_button:
			// Flips location tracking, which is the same flag onPause saves.
			if (mMyLocationOverlay.isMyLocationEnabled()) {
				mMyLocationOverlay.disableMyLocation();
			} else {
				mMyLocationOverlay.enableMyLocation();
			}
			optionSelected = true;
			break;
		default:
			optionSelected = super.onOptionsItemSelected(item);
		}
		return optionSelected;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_with_map_view);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		
		Intent intent = getIntent();
		// Times arrive as strings holding HHMM numbers; a missing or non-numeric extra makes
		// Integer.valueOf throw NumberFormatException.
		int sourceTime = Integer.valueOf(intent.getStringExtra("sourceTime"));
		int destinationTime = Integer.valueOf(intent
				.getStringExtra("destinationTime"));
		
		String route = intent.getStringExtra("route");
		String bus_seq = intent.getStringExtra("bus_seq");
		// Day defaults to 2, which TimeTable's numbering reads as Monday.
		int day = intent.getIntExtra("day", 2);
		int clickedIndex = intent.getIntExtra("clickedIndex", 0);
		
		MapDetailDataSource ttDataSource = new MapDetailDataSource(this);
		List<TimeTableMapData> mapData = ttDataSource.getTimeTableMapData(
				route, day, bus_seq);
		
		// one overlay for normal stops, one for the selected source/destination stops
		Drawable drawable = getResources().getDrawable(R.drawable.marker_normal);
		MapDetailItemizedOverlay itemizedOverlayNormal = new MapDetailItemizedOverlay(
				drawable, mapView);
		drawable = getResources().getDrawable(R.drawable.marker_selected);
		MapDetailItemizedOverlay itemizedOverlaySelected = new MapDetailItemizedOverlay(
				drawable, mapView);
		// Points are indexed like mapData so clickedIndex can pick the stop to tap after the loop;
		// clickedIndex must be below mapData.size().
		GeoPoint[] point = new GeoPoint[mapData.size()];
		boolean selectedStopClicked = false;
		for (int i = 0, ii = mapData.size(); i < ii; i++) {
			TimeTableMapData timeTableMap = mapData.get(i);
			point[i] = new GeoPoint(timeTableMap.getLatitude(),
					timeTableMap.getLongitude());
			// Creating an instance of OverlayItem class
			OverlayItem overlayitem = new OverlayItem(point[i], timeTableMap
					.getStopName(), timeTableMap.getStopTime());
			int stopTime = timeTableMap.getRawStopTime();
			// A stop is selected when its raw time equals either trip time, so with source 905
			// every stop timed 905 goes to the selected overlay.
			if (stopTime == sourceTime || stopTime == destinationTime) {
				itemizedOverlaySelected.addOverlay(overlayitem);
				// Records which overlay holds the clicked stop, so the tap below goes to that
				// overlay.
				if (i == clickedIndex) {
					selectedStopClicked = true;
				}
			} else {
				itemizedOverlayNormal.addOverlay(overlayitem);
			}
		}
		
		// Add the overlays to the map
		List<Overlay> mapOverlays = mapView.getOverlays();
		mapOverlays.add(itemizedOverlayNormal);
		mapOverlays.add(itemizedOverlaySelected);
		if (selectedStopClicked) {
			itemizedOverlaySelected.onTap(point[clickedIndex], mapView);
		} else {
			itemizedOverlayNormal.onTap(point[clickedIndex], mapView);
		}
		
		mMyLocationOverlay = new MyLocationOverlay(this, mapView);
		mapOverlays.add(mMyLocationOverlay);

	    // Asks for a redraw so the newly added overlays appear.
	    mapView.postInvalidate();
	    
		mMapController = mapView.getController();
		// Sets a fixed zoom of 13; the first-fix callback below only pans and keeps this zoom.
		mMapController.setZoom(13);
		// The callback waits for a location fix, which comes only once location has been enabled
		// through the GPS button.
		mMyLocationOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				mMapController.animateTo(mMyLocationOverlay.getMyLocation());
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop while the map is hidden, and start again on resume if they were on
		myLocationWasEnabled = mMyLocationOverlay.isMyLocationEnabled();
		mMyLocationOverlay.disableMyLocation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (myLocationWasEnabled) {
			mMyLocationOverlay.enableMyLocation();
		}
	}
}
