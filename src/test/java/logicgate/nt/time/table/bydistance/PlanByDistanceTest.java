/*
 * Runs the distance screen in Robolectric: before any location every row shows "..." for its
 * distance, a simulated network location near Parap reorders the rows nearest first with distances
 * in miles, a tap starts ToStopActivity with the nearest stop as source, and destroying the screen
 * leaves no location listener behind.
 */
package logicgate.nt.time.table.bydistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Arrays;

import logicgate.nt.time.table.ListRows;
import logicgate.nt.time.table.bystop.ToStopActivity;
import logicgate.nt.time.table.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlanByDistanceTest {

	@Test
	public void networkFixSortsStopsNearestFirst() {
		// AsyncTasks run at once on the calling thread, so lists are filled before the assertions
		// read them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Permissions are granted before setup, which starts the screen and its location updates.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		ActivityController<SelectFromStopActivity> controller = Robolectric.buildActivity(SelectFromStopActivity.class)
				.setup();
		SelectFromStopActivity activity = controller.get();
		assertEquals("Darwin Interchange ...", ListRows.of(activity.getListView(), R.id.txtStopName, R.id.txtStopDistance).get(0));

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(-12.4310);
		fix.setLongitude(130.8420);
		fix.setTime(System.currentTimeMillis());
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(fix);
		// Running the main looper's pending work delivers the simulated location before the rows
		// are read again.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("Parap Shops 0.07 miles", "Stuart Park 1.11 miles", "Cavenagh St 2.06 miles",
				"Darwin Interchange 2.24 miles", "Nightcliff 3.38 miles", "Jingili 3.53 miles", "Rapid Creek 3.71 miles",
				"Casuarina 4.76 miles"), ListRows.of(activity.getListView(), R.id.txtStopName, R.id.txtStopDistance));

		shadowOf(activity.getListView()).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ToStopActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Parap Shops", intent.getStringExtra("source"));

		// pause, stop and destroy run in order, and after them the location manager must hold no
		// listener.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}
}
