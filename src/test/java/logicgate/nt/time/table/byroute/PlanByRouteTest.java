/*
 * Walks the by-route flow in Robolectric: route list, then source stops, then destinations after
 * the chosen source, then the plan summary, whose Done item starts the main screen that must now
 * list the saved plan. A second test checks that a loop route offers its source again as a
 * destination.
 */
package logicgate.nt.time.table.byroute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import logicgate.nt.time.table.ListRows;
import logicgate.nt.time.table.lite.R;
import logicgate.nt.time.table.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlanByRouteTest {

	@Before
	public void runTasksInPlace() {
		// Runs AsyncTasks at once on the calling thread before each test, so screens that fill
		// their lists through tasks are ready when read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void routeSourceDestinationSavedAsPlan() {
		SelectRouteActivity routes = Robolectric.buildActivity(SelectRouteActivity.class).setup().get();
		assertEquals(Arrays.asList("Route 4 Darwin - Parap - Nightcliff - Casuarina",
				"Route 10 Darwin - Stuart Park - Parap - Casuarina", "Route 3 Casuarina - Rapid Creek - Jingili loop"),
				ListRows.of(routes.getListView(), R.id.txtRoute, R.id.txtDescription));

		Intent sourceIntent = click(routes, 0);
		// The list shows "Route 4" while the intent carries the route id "4A".
		assertEquals("4A", sourceIntent.getStringExtra("route"));
		SelectSourceActivity sources = Robolectric.buildActivity(SelectSourceActivity.class, sourceIntent).setup().get();
		assertEquals(Arrays.asList("Darwin Interchange", "Cavenagh St", "Parap Shops", "Nightcliff", "Casuarina"),
				ListRows.of(sources.getListView(), R.id.txtStop));

		SelectDestinationActivity destinations = Robolectric
				.buildActivity(SelectDestinationActivity.class, click(sources, 1)).setup().get();
		// Choosing Cavenagh St at position 1 leaves only the three stops after it on route 4A as
		// destinations.
		assertEquals(Arrays.asList("Parap Shops", "Nightcliff", "Casuarina"), ListRows.of(destinations.getListView(), R.id.txtStop));

		PlanSummaryActivity summary = Robolectric
				.buildActivity(PlanSummaryActivity.class, click(destinations, 2)).setup().get();
		assertEquals(Arrays.asList("Route 4 ~25 mins Cavenagh St Casuarina"), ListRows.of(summary.getListView(),
				R.id.txtRoute, R.id.txtTravelTime, R.id.txtSource, R.id.txtDestination));

		shadowOf(summary).clickMenuItem(R.id.btnDone);
		// The main screen is built from the intent that Done started; its resume reads plans.db,
		// where the plan now is.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(summary).getNextStartedActivity())
				.setup().get();
		assertEquals(Arrays.asList("Cavenagh St Casuarina Route 4"),
				ListRows.of(main.getListView(), R.id.txtSource, R.id.txtDestination, R.id.txtRoute));
	}

	@Test
	public void routePassingTheSourceTwiceListsItAgain() {
		// Route 3I is a loop through Casuarina, so choosing Casuarina as source still lists it as
		// a destination.
		assertArrayEquals(new String[] { "Casuarina", "Rapid Creek", "Jingili" }, new SelectDestinationDataSource(
				RuntimeEnvironment.getApplication()).getAllDestinationStops("3I", "Casuarina"));
	}

	private static Intent click(Activity activity, int position) {
		// The click is made on the activity's android.R.id.list, and the intent that click started
		// is returned for building the next screen.
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}
}
