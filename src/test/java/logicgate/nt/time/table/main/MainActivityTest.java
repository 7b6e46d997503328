/*
 * Checks what the first start of MainActivity does. The timetable database does not exist before
 * setup() and does exist afterwards, carrying the bundled version date. Plans saved beforehand are
 * listed in order with serial numbers. A row click opens TimeTableActivity with that plan's id,
 * and the by-route menu item opens SelectRouteActivity.
 */
package logicgate.nt.time.table.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import logicgate.nt.time.table.ListRows;
import logicgate.nt.time.table.byroute.SelectRouteActivity;
import logicgate.nt.time.table.database.CurrentVersionDataSource;
import logicgate.nt.time.table.database.PlansDataSource;
import logicgate.nt.time.table.lite.R;
import logicgate.nt.time.table.timetable.TimeTableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartCopiesTimetableAndListsSavedPlans() {
		// Runs the database copy and the plan load in place, so both are done when setup()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		File timetable = app.getDatabasePath("timetable.db");
		assertFalse(timetable.exists());
		PlansDataSource plans = new PlansDataSource(app);
		// Plans are saved before the activity starts so its first load lists them; route codes
		// show as "Route 4" for one and "Routes 4, 10" for two.
		plans.savePlan("Darwin Interchange", "Parap Shops", new ArrayList<String>(Arrays.asList("4A")));
		long second = plans.savePlan("Cavenagh St", "Casuarina", new ArrayList<String>(Arrays.asList("4A", "10B")));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(timetable.exists());
		assertEquals("2026-11-02 09:00:00", new CurrentVersionDataSource(activity).getDatabaseDate());
		ListView list = activity.getListView();
		assertEquals(Arrays.asList("1 Darwin Interchange Parap Shops Route 4", "2 Cavenagh St Casuarina Routes 4, 10"),
				ListRows.of(list, R.id.txtSerialNum, R.id.txtSource, R.id.txtDestination, R.id.txtRoute));

		shadowOf(list).performItemClick(1);
		Intent timeTable = shadowOf(activity).getNextStartedActivity();
		assertEquals(TimeTableActivity.class.getName(), timeTable.getComponent().getClassName());
		// Position 1 is the second plan, so the extra must equal the id that savePlan returned for
		// it; the -1 default makes a missing extra fail.
		assertEquals(second, timeTable.getLongExtra("planId", -1));

		shadowOf(activity).clickMenuItem(R.id.menu_by_route);
		assertEquals(SelectRouteActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
