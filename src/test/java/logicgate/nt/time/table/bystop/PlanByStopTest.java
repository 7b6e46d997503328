/*
 * Drives the stop-by-stop planning screens under Robolectric and checks the plan they save. The
 * path runs from FromStopActivity to ToStopActivity to AdjustmentActivity and ends on
 * MainActivity. Each next screen is built from the intent that the previous one recorded, so
 * extras pass along as they would on a device. The chosen source is "Darwin Interchange", the
 * destination "Parap Shops", and Route 4 is dropped, so the saved plan keeps only Route 10. A
 * second test checks the letter index that ToStopAdapter builds over a sorted stop list.
 */
package logicgate.nt.time.table.bystop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logicgate.nt.time.table.ListRows;
import logicgate.nt.time.table.lite.R;
import logicgate.nt.time.table.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlanByStopTest {

	@Before
	public void runTasksInPlace() {
		// AsyncTask work runs on the calling thread, so each screen's list is already filled when
		// setup() returns; queued work would leave the lists empty at the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void sourceDestinationAdjustedRoutesSavedAsPlan() {
		FromStopActivity from = Robolectric.buildActivity(FromStopActivity.class).setup().get();
		ListView fromList = (ListView) from.findViewById(R.id.listview);
		assertEquals(Arrays.asList("Casuarina", "Cavenagh St", "Darwin Interchange", "Jingili", "Nightcliff",
				"Parap Shops", "Rapid Creek", "Stuart Park"), items(fromList.getAdapter()));
		// Position 2 of the list asserted above is "Darwin Interchange", and the click must start
		// the next screen with it as the "source" extra.
		shadowOf(fromList).performItemClick(2);
		Intent toIntent = shadowOf(from).getNextStartedActivity();
		assertEquals("Darwin Interchange", toIntent.getStringExtra("source"));

		ToStopActivity to = Robolectric.buildActivity(ToStopActivity.class, toIntent).setup().get();
		ListView toList = (ListView) to.findViewById(R.id.listview);
		// Not Rapid Creek nor Jingili (another route), nor the source itself
		assertEquals(Arrays.asList("Casuarina", "Cavenagh St", "Nightcliff", "Parap Shops", "Stuart Park"),
				items(toList.getAdapter()));
		// Index 3 of the destination list is "Parap Shops", which the saved plan later shows as
		// its destination.
		shadowOf(toList).performItemClick(3);

		AdjustmentActivity adjustment = Robolectric
				.buildActivity(AdjustmentActivity.class, shadowOf(to).getNextStartedActivity()).setup().get();
		ListView routes = adjustment.getListView();
		assertEquals(Arrays.asList("Route 4 ~12 mins", "Route 10 ~15 mins"), ListRows.of(routes, R.id.txtRoute, R.id.txtTravelTime));

		// Long-pressing the first route row opens a dialog; its item 0 removes that row, so only
		// "Route 10 ~15 mins" remains.
		routes.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Route 10 ~15 mins"), ListRows.of(routes, R.id.txtRoute, R.id.txtTravelTime));

		shadowOf(adjustment).clickMenuItem(R.id.btnDone);
		Intent home = shadowOf(adjustment).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The main list row joins source, destination and route text, so the one saved plan reads
		// "Darwin Interchange Parap Shops Route 10".
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		assertEquals(Arrays.asList("Darwin Interchange Parap Shops Route 10"),
				ListRows.of(main.getListView(), R.id.txtSource, R.id.txtDestination, R.id.txtRoute));
	}

	@Test
	public void stopIndexPointsAtEachFirstLetter() {
		ToStopAdapter adapter = new ToStopAdapter(Robolectric.buildActivity(FromStopActivity.class).get(),
				new ArrayList<String>(Arrays.asList("Casuarina", "Cavenagh St", "Darwin Interchange", "Parap Shops")));
		assertEquals(Arrays.asList("C", "D", "P"), Arrays.asList(adapter.getSections()));
		// The sections are C, D and P, so section 1 ("D") starts at position 2; position 1
		// ("Cavenagh St") falls in section 0 and position 3 ("Parap Shops") in section 2.
		assertEquals(2, adapter.getPositionForSection(1));
		assertEquals(0, adapter.getSectionForPosition(1));
		assertEquals(2, adapter.getSectionForPosition(3));
	}

	/**
	 * Reads the adapter's items rather than row views, so every item is counted, even ones not
	 * laid out on screen.
	 */
	private static List<String> items(ListAdapter adapter) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((String) adapter.getItem(i));
		}
		return items;
	}
}
