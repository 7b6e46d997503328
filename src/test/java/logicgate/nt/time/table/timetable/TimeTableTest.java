/*
 * Tests the timetable screens built from a saved plan. The first test follows a week of trips for
 * two routes, then one run's stops, then that run's map with its overlays and location following.
 * The second checks that scrolling up near the top lands on the same trip. The third writes its
 * own route rows into the timetable database and checks that TimeTableDataSource orders trips by
 * day and time. It also checks that a Saturday time past midnight counts as the next day.
 */
package logicgate.nt.time.table.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdView;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logicgate.nt.time.table.ListRows;
import logicgate.nt.time.table.bymap.PlanByMapTest;
import logicgate.nt.time.table.database.MainSQLiteHelper;
import logicgate.nt.time.table.database.Plan;
import logicgate.nt.time.table.database.PlansDataSource;
import logicgate.nt.time.table.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

	@Test
	public void weekOfTripsThenOneRunThenItsMap() {
		// Runs the plan and trip loads in place, so the list is full when setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		long planId = new PlansDataSource(RuntimeEnvironment.getApplication()).savePlan("Darwin Interchange",
				"Parap Shops", new ArrayList<String>(Arrays.asList("4A", "10B")));
		Intent intent = new Intent().putExtra("planId", planId);
		TimeTableActivity timeTable = Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get();

		assertEquals("Darwin Interchange", timeTable.getSupportActionBar().getTitle());
		assertEquals("Parap Shops", timeTable.getSupportActionBar().getSubtitle());
		ListView trips = timeTable.getListView();
		// Sun 1, Mon to Wed 7 each, Thu 6 (thu_time for route 10), Fri 8 (fri_time too), Sat 3: twice
		assertEquals(78, trips.getAdapter().getCount());
		// Only the first seven rows are checked; the 10:00 am row comes before the 7:00 am rows,
		// so the list does not start at the week's earliest trip.
		assertEquals(Arrays.asList("10:00 am ~12 mins 10:12 am Route 4", "7:00 am ~12 mins 7:12 am Route 4",
				"7:30 am ~15 mins 7:45 am Route 10", "9:00 am ~12 mins 9:12 am Route 4",
				"12:00 pm ~12 mins 12:12 pm Route 4", "3:00 pm ~12 mins 3:12 pm Route 4",
				"4:30 pm ~15 mins 4:45 pm Route 10"), ListRows.of(trips, R.id.txtSourceTime,
				R.id.txtTravelTime, R.id.txtDestinationTime, R.id.txtRoute).subList(0, 7));
		LinearLayout layout = (LinearLayout) timeTable.findViewById(R.id.mLinearLayout);
		// The ad placeholder is added as the layout's last child.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

		// Position 6 is the 4:30 pm Route 10 trip; its detail lists each stop of that run, with
		// "-" where the run has no time.
		shadowOf(trips).performItemClick(6);
		DetailTimeTableActivity detail = Robolectric
				.buildActivity(DetailTimeTableActivity.class, shadowOf(timeTable).getNextStartedActivity()).setup().get();
		ListView stops = detail.getListView();
		assertEquals(Arrays.asList("Darwin Interchange 4:30 pm", "Cavenagh St -", "Stuart Park 4:39 pm",
				"Parap Shops 4:45 pm", "Casuarina 4:55 pm"), ListRows.of(stops, android.R.id.text1, android.R.id.text2));

		// Position 3 is Parap Shops; on the map the source and the chosen stop go into the second
		// overlay and the other stops into the first, and a dialog shows the chosen stop's time.
		shadowOf(stops).performItemClick(3);
		ActivityController<MapDetailTimeTableActivity> controller = Robolectric
				.buildActivity(MapDetailTimeTableActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
		MapDetailTimeTableActivity map = controller.get();
		List<?> overlays = ((MapView) map.findViewById(R.id.mapview)).getOverlays();
		MapDetailItemizedOverlay normal = (MapDetailItemizedOverlay) overlays.get(0);
		MapDetailItemizedOverlay selected = (MapDetailItemizedOverlay) overlays.get(1);
		assertEquals(Arrays.asList("Cavenagh St", "Stuart Park", "Casuarina"), titles(normal));
		assertEquals(Arrays.asList("Darwin Interchange", "Parap Shops"), titles(selected));
		AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Parap Shops", shadowOf(shown).getTitle().toString());
		assertEquals("4:45 pm", shadowOf(shown).getMessage().toString());
		// Reuses the map test's check on location updates, which needs the controller to drive
		// pause and resume.
		PlanByMapTest.followsLocationOnlyWhileShown(controller);
	}

	@Test
	public void scrollingNearTheTopWrapsToTheSameTrip() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		long planId = new PlansDataSource(RuntimeEnvironment.getApplication()).savePlan("Darwin Interchange",
				"Parap Shops", new ArrayList<String>(Arrays.asList("4A", "10B")));
		Intent intent = new Intent().putExtra("planId", planId);
		ListView trips = Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get().getListView();
		List<String> rows = ListRows.of(trips, R.id.txtSourceTime, R.id.txtRoute);

		// scrolled up one row, from the first row below the top eighth into it
		int shown = rows.size() / 8 - 1;
		trips.setSelection(shown + 1);
		// Idling lays out the selection before the first child's height is read.
		shadowOf(Looper.getMainLooper()).idle();
		trips.scrollListBy(-trips.getChildAt(0).getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(rows.get(shown), rows.get(trips.getFirstVisiblePosition()));
	}

	@Test
	public void oneRouteIsInTimeOrderAndSaturdayNightIsSunday() {
		// a route of its own, each weekday at 8:00, Friday also at 7:59 and Saturday at 25:15
		SQLiteDatabase db = new MainSQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// The rows are written with the helper's database, which is closed before
		// TimeTableDataSource reads it.
		db.execSQL("insert into route values (90, '9A', 'Darwin Interchange', 'Bay 0', 1, 1), "
				+ "(91, '9A', 'Parap Shops', 'Bay 2', 2, 2)");
		db.execSQL("insert into week_time values (null, 90, 800, 90, null), (null, 91, 812, 90, null)");
		db.execSQL("insert into fri_time values (null, 90, 759, 91, null), (null, 91, 811, 91, null)");
		db.execSQL("insert into sat_time values (null, 90, 2515, 92, null), (null, 91, 2527, 92, null)");
		db.close();
		Plan plan = new Plan();
		plan.setSource("Darwin Interchange");
		plan.setDestination("Parap Shops");
		plan.addRoute("9A");

		List<TimeTable> trips = new TimeTableDataSource(RuntimeEnvironment.getApplication()).getTimeTables(plan);
		// Five weekday 8:00 trips, plus Friday's 7:59 and Saturday's late trip, make 7.
		assertEquals(7, trips.size());
		// in day and time order from the next trip on, wrapping once to the start of the week
		int wraps = 0;
		for (int i = 0; i < trips.size(); i++) {
			// Comparing each trip with the next one cyclically through (i + 1) % size finds
			// exactly one drop in a list that is sorted and only rotated.
			if (trips.get((i + 1) % trips.size()).getSourceTimeWithDay() < trips.get(i).getSourceTimeWithDay()) {
				wraps++;
			}
			// 2515 less 2400 is 115, the Saturday trip moved past midnight; its day must be 1,
			// which the test's name treats as Sunday.
			if (trips.get(i).getRawSourceTime().equals("115")) {
				assertEquals(1, trips.get(i).getDay());
			}
		}
		assertEquals(1, wraps);
	}

	/**
	 * Reads each item's title through createItem in index order.
	 */
	private static List<String> titles(MapDetailItemizedOverlay overlay) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < overlay.size(); i++) {
			titles.add(overlay.createItem(i).getTitle());
		}
		return titles;
	}
}
