/*
 * Starts the launcher screen under Robolectric and prints its title, each plan row, the plan count
 * and the options menu titles to standard output, asserting nothing.
 */
package logicgate.nt.time.table.main;

import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import logicgate.nt.time.table.ListRows;
import logicgate.nt.time.table.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Not a test: starts the launcher activity under Robolectric and prints its first screen (see the
 * README).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreen {

	@Test
	public void print() {
		// Runs the screen's AsyncTask work in place, so the list is filled before it is printed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		ListView list = activity.getListView();
		for (String row : ListRows.of(list, R.id.txtSerialNum, R.id.txtSource, R.id.txtDestination, R.id.txtRoute)) {
			System.out.println("Plan " + row);
		}
		System.out.println(list.getAdapter().getCount() + " plan(s)");
		// A PopupMenu supplies an empty android Menu, which onCreateOptionsMenu fills so its
		// titles can be listed.
		Menu menu = new PopupMenu(activity, list).getMenu();
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		}
	}
}
