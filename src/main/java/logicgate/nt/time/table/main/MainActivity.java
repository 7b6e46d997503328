/*
 * Opens the app: on create it makes sure the bundled timetable exists and, when a network is
 * connected, starts GetVersionAsync, which answers through afterAvailableVersionChecked. Each
 * resume reloads all plans from PlansDataSource into the list, so a plan saved on another screen
 * appears on return. Tapping a plan opens TimeTableActivity with its id, and the menu starts one
 * of five screens.
 */
package logicgate.nt.time.table.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import logicgate.nt.time.table.bydistance.SelectFromStopActivity;
import logicgate.nt.time.table.byroute.SelectRouteActivity;
import logicgate.nt.time.table.bystop.FromStopActivity;
import logicgate.nt.time.table.database.CurrentVersionDataSource;
import logicgate.nt.time.table.database.DatabaseUpdateActivity;
import logicgate.nt.time.table.database.GetVersionAsync;
import logicgate.nt.time.table.database.MainSQLiteHelper;
import logicgate.nt.time.table.database.Plan;
import logicgate.nt.time.table.database.PlansAdapter;
import logicgate.nt.time.table.database.PlansDataSource;
import logicgate.nt.time.table.lite.R;
import logicgate.nt.time.table.timetable.TimeTableActivity;

/**
 * Start screen: lists the saved plans, opens each way of making a plan from its menu and checks
 * for a newer timetable online.
 */
public class MainActivity extends SherlockListActivity {
	
	private List<Plan> plans;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Copies the bundled timetable on the first start
		new MainSQLiteHelper(this);
		
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// The check is skipped when there is no connected network or when
		// GetVersionAsync.isWorking() returns true.
		if (networkInfo != null && networkInfo.isConnected() && !GetVersionAsync.isWorking())
			new GetVersionAsync(this).execute(DatabaseUpdateActivity.VERSION_URL);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		PlansDataSource dataSource = new PlansDataSource(this);
		plans = dataSource.getAllPlans();
		// The data source is closed as soon as the list is read; the adapter gets the plain list.
		dataSource.close();
		setListAdapter(new PlansAdapter(this, plans));
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Intent intent = new Intent(this, TimeTableActivity.class);
		// The position indexes plans, the same list the adapter was given, and only the plan id
		// travels in the intent.
		intent.putExtra("planId", plans.get(position).getId());
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class<?> screen;
		switch (item.getItemId()) {
			case R.id.menu_by_stop:
				screen = FromStopActivity.class;
				break;
			case R.id.menu_by_route:
				screen = SelectRouteActivity.class;
				break;
			case R.id.menu_by_map:
				// Qualified in full because both bymap and byroute have a SelectSourceActivity.
				screen = logicgate.nt.time.table.bymap.SelectSourceActivity.class;
				break;
			case R.id.menu_by_distance:
				screen = SelectFromStopActivity.class;
				break;
			case R.id.menu_update:
				screen = DatabaseUpdateActivity.class;
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		startActivity(new Intent(this, screen));
		return true;
	}
	
	/**
	 * Called by GetVersionAsync with the online version date, "-1" when this version is not
	 * supported anymore, or "..." when it couldn't be read
	 */
	public void afterAvailableVersionChecked(String result) {
		// "-1" is tested before parsing since it is no date; "..." fails to parse and lands in the
		// catch, so nothing is shown.
		if (result.equals("-1")) {
			new AlertDialog.Builder(this)
					.setMessage("This version is not supported anymore.\n\nPlease download a new version.")
					.setPositiveButton("OK", null).show();
			return;
		}
		
		// Both the online value and the installed timetable's date must match this one pattern, or
		// ParseException ends the check silently.
		SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			Date dateAvailable = iso8601Format.parse(result);
			Date dateCurrent = iso8601Format.parse(new CurrentVersionDataSource(this).getDatabaseDate());
			
			// An equal or older online date shows no dialog.
			if (dateCurrent.before(dateAvailable)) {
				new AlertDialog.Builder(this)
						.setMessage("A newer timetable is available.")
						.setPositiveButton("Update", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(MainActivity.this, DatabaseUpdateActivity.class));
							}
						})
						.setNegativeButton("Later", null).show();
			}
		} catch (ParseException e) {
			// No version could be read: nothing to tell
		}
	}
	
	/**
	 * True for the lite build, the one whose resources are in the lite package
	 */
	public static boolean isLite() {
		// R here comes from logicgate.nt.time.table.lite, so this build returns true.
		return R.class.getPackage().getName().endsWith(".lite");
	}
}
