/*
 * Lists upcoming departures for a saved plan, found by the planId intent extra. onCreate fills the
 * list at once from TimeTableDataSource, then starts TimeTableProcessor with the plan while the
 * title reads "Loading..." and the spinner shows. onCalculationComplete puts in a new list, sets
 * the title and subtitle from the plan, hides the spinner and scrolls to the given position. Only
 * then does it turn on the wrap-around scrolling in onScroll. Tapping a row opens
 * DetailTimeTableActivity for that departure.
 */
package logicgate.nt.time.table.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.List;

import logicgate.nt.time.table.database.Plan;
import logicgate.nt.time.table.database.PlansDataSource;
import logicgate.nt.time.table.lite.R;
import logicgate.nt.time.table.main.MainActivity;

public class TimeTableActivity extends SherlockListActivity implements OnScrollListener {
	
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // requestWindowFeature must come before setContentView for the spinner feature to take
	    // effect.
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	    setContentView(R.layout.activity_time_table);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Loading...");
		
		setSupportProgress(10000);
		setSupportProgressBarIndeterminateVisibility(true);
		getListView().setDividerHeight(4);
		// -1 is the fallback when no planId was passed; getPlan is then asked for that id.
		long planId = getIntent().getLongExtra("planId", -1);
		PlansDataSource dataSource = new PlansDataSource(this);
		Plan plan = dataSource.getPlan(planId);
		// The plans source is closed right after the read, before the time tables are built.
		dataSource.close();
		TimeTableDataSource ttDataSource = new TimeTableDataSource(this);
		List<TimeTable> timeTable = ttDataSource.getTimeTables(plan);
		
		TimeTableAdapter adapter = new TimeTableAdapter(this, timeTable);
		setListAdapter(adapter);
		
		
		new TimeTableProcessor(this).execute(plan);
		
		displayAdsIfLite();
		
	}
	
	private void displayAdsIfLite() {
		// Only the lite build gets a banner, added to the activity's linear layout.
		if (MainActivity.isLite()) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			LinearLayout layout = (LinearLayout) findViewById(R.id.mLinearLayout);
			layout.addView(adView);
			AdRequest request = new AdRequest();
			
			// Devices listed here receive test ads instead of live ones.
			request.addTestDevice(AdRequest.TEST_EMULATOR);
			request.addTestDevice("YOUR_TEST_DEVICE_ID");
			adView.loadAd(request);
		}
	}
	
	public void onCalculationComplete(List<TimeTable> timeTable, int scrollPosition) {
		// The wrap-around listener is attached only here, so the first list from onCreate scrolls
		// normally.
		getListView().setOnScrollListener(this);
		// Hides the scroll bar, whose position would jump with each wrap-around.
		getListView().setVerticalScrollBarEnabled(false);
		TimeTableAdapter adapter = new TimeTableAdapter(this, timeTable);
		setListAdapter(adapter);
		// Reads the plan again by the same id to set the titles.
		long planId = getIntent().getLongExtra("planId", -1);
		PlansDataSource dataSource = new PlansDataSource(this);
		Plan plan = dataSource.getPlan(planId);
		dataSource.close();
		getSupportActionBar().setTitle(plan.getSource());
		getSupportActionBar().setSubtitle(plan.getDestination());
		setSupportProgressBarIndeterminateVisibility(false);
		getListView().setSelection(scrollPosition);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Rows come from the current adapter, so after onCalculationComplete the position indexes
		// the processed list.
		TimeTable timeTable = (TimeTable) getListAdapter().getItem(position);
		String route = timeTable.getRoute();
		String rawSourceTime = timeTable.getRawSourceTime();
		String rawDestinationTime = timeTable.getRawDestinationTime();
		long planId = getIntent().getLongExtra("planId", -1);
		int day = timeTable.getDay();
		// Times travel as strings from getRaw*Time, and day travels as an int, moved to the next
		// day after a midnight shift.
		Intent intent = new Intent(this, DetailTimeTableActivity.class);
		intent.putExtra("planId", planId);
		intent.putExtra("sourceTime", rawSourceTime);
		intent.putExtra("destinationTime", rawDestinationTime);
		intent.putExtra("route", route);
		intent.putExtra("day", day);
		startActivity(intent);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean optionSelected;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home finishes this activity, which returns to whatever screen started it.
			finish();
			optionSelected = true;
			break;
		default:
			optionSelected = super.onOptionsItemSelected(item);
		}
		return optionSelected;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Wrap-around scrolling. In the top eighth, jump forward half the list; at or past three
		// quarters, jump back half. With 80 rows, row 9 jumps to 49 and row 60 jumps to 20. The
		// jump is only invisible if the second half repeats the first.
		if (firstVisibleItem < totalItemCount / 8) {
			getListView().setSelection(
					firstVisibleItem + totalItemCount / 2);
		} else if (firstVisibleItem >= totalItemCount * 3 / 4) {
			getListView().setSelection(firstVisibleItem - totalItemCount / 2);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
}
