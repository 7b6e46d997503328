/*
 * Drives both map screens in Robolectric. The first test taps the Darwin Interchange marker on the
 * source map, feeds the started intent to the destination map, checks that only the five stops
 * reachable from it have markers and taps Nightcliff, which must start AdjustmentActivity with
 * both stops. The second test checks that the GPS menu item turns location following on and off,
 * and that updates stop while a map is paused, on both screens.
 */
package logicgate.nt.time.table.bymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.util.Arrays;
import java.util.TreeSet;

import logicgate.nt.time.table.bystop.AdjustmentActivity;
import logicgate.nt.time.table.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class PlanByMapTest {

	@Test
	public void tapsOnSourceAndDestinationMarkersOpenTheRoutes() {
		SelectSourceActivity sourceMap = Robolectric.buildActivity(SelectSourceActivity.class).setup().get();
		MapView mapView = (MapView) sourceMap.findViewById(R.id.mapview);
		// Overlay 0 holds the stop markers; overlay 1 holds MyLocationOverlay.
		SourceStopItemizedOverlay sources = (SourceStopItemizedOverlay) mapView.getOverlays().get(0);
		assertEquals(8, sources.size());
		int darwin = indexOf(sources, "Darwin Interchange");
		// Tapping at the marker's own point goes through ItemizedOverlay's hit test to onTap(int),
		// as a user's tap would.
		sources.onTap(sources.createItem(darwin).getPoint(), mapView);

		Intent destinationIntent = shadowOf(sourceMap).getNextStartedActivity();
		assertEquals("Darwin Interchange", destinationIntent.getStringExtra("source"));
		SelectDestinationActivity destinationMap = Robolectric
				.buildActivity(SelectDestinationActivity.class, destinationIntent).setup().get();
		mapView = (MapView) destinationMap.findViewById(R.id.mapview);
		DestinationStopItemizedOverlay destinations = (DestinationStopItemizedOverlay) mapView.getOverlays().get(0);
		// A TreeSet compares the titles without depending on marker order.
		TreeSet<String> titles = new TreeSet<String>();
		for (int i = 0; i < destinations.size(); i++) {
			titles.add(destinations.createItem(i).getTitle());
		}
		assertEquals(new TreeSet<String>(Arrays.asList("Casuarina", "Cavenagh St", "Nightcliff", "Parap Shops",
				"Stuart Park")), titles);
		destinations.onTap(destinations.createItem(indexOf(destinations, "Nightcliff")).getPoint(), mapView);

		Intent adjustment = shadowOf(destinationMap).getNextStartedActivity();
		assertEquals(AdjustmentActivity.class.getName(), adjustment.getComponent().getClassName());
		assertEquals("Darwin Interchange", adjustment.getStringExtra("source"));
		assertEquals("Nightcliff", adjustment.getStringExtra("destination"));
	}

	@Test
	public void gpsButtonTogglesMyLocation() {
		ActivityController<SelectSourceActivity> controller = Robolectric.buildActivity(SelectSourceActivity.class)
				.setup();
		SelectSourceActivity sourceMap = controller.get();
		MyLocationOverlay myLocation = (MyLocationOverlay) ((MapView) sourceMap.findViewById(R.id.mapview))
				.getOverlays().get(1);
		// The helper's click leaves location on, so the second click here must turn it off.
		followsLocationOnlyWhileShown(controller);
		assertTrue(myLocation.isMyLocationEnabled());
		shadowOf(sourceMap).clickMenuItem(R.id.gps_button);
		assertFalse(myLocation.isMyLocationEnabled());

		Intent intent = new Intent().putExtra("source", "Darwin Interchange");
		// The destination map is built with a source extra, as the source map would start it.
		followsLocationOnlyWhileShown(Robolectric.buildActivity(SelectDestinationActivity.class, intent).setup());
	}

	/**
	 * Turns the map's location on with the GPS button; its updates stop while the map is paused
	 * and come back on resume.
	 */
	public static void followsLocationOnlyWhileShown(ActivityController<? extends Activity> map) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locationManager = shadowOf(
				(LocationManager) map.get().getSystemService(Context.LOCATION_SERVICE));
		// One click from the off state turns location on, so listeners appear.
		shadowOf(map.get()).clickMenuItem(R.id.gps_button);
		assertFalse(locationManager.getLocationUpdateListeners().isEmpty());
		map.pause();
		// Pausing must remove every location listener and resuming must register them again.
		assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
		map.resume();
		assertFalse(locationManager.getLocationUpdateListeners().isEmpty());
	}

	/**
	 * Taking the source overlay type lets this search the destination overlay, a subclass, too; a
	 * missing stop fails the test with its name.
	 */
	private static int indexOf(SourceStopItemizedOverlay overlay, String stop) {
		for (int i = 0; i < overlay.size(); i++) {
			if (overlay.createItem(i).getTitle().equals(stop)) {
				return i;
			}
		}
		throw new AssertionError(stop + " has no marker");
	}
}
