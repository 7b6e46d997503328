/*
 * Reads the route, day and plan id from its intent, loads the plan for its source and destination,
 * and asks MapDetailDataSource for the bus_seq of the run whose times at those two stops match the
 * intent's. The same data source then lists every stop of that run, which the list shows as stop
 * name over time. Tapping a row opens MapDetailTimeTableActivity on the same run.
 */
package logicgate.nt.time.table.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import logicgate.nt.time.table.database.Plan;
import logicgate.nt.time.table.database.PlansDataSource;

/**
 * Every stop of one bus run with its time: the bus that leaves the plan's source at sourceTime
 * and reaches its destination at destinationTime.
 */
public class DetailTimeTableActivity extends SherlockListActivity {

	private String busSeq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		String route = intent.getStringExtra("route");
		// Without a "day" extra it reads Monday's tables; getTablesForDay maps 2 to week_time.
		int day = intent.getIntExtra("day", 2);
		PlansDataSource plansDataSource = new PlansDataSource(this);
		Plan plan = plansDataSource.getPlan(intent.getLongExtra("planId", -1));
		plansDataSource.close();

		MapDetailDataSource dataSource = new MapDetailDataSource(this);
		busSeq = dataSource.getBusSeq(route, day, plan.getSource(), plan.getDestination(),
				intent.getStringExtra("sourceTime"), intent.getStringExtra("destinationTime"));

		List<TimeTableDetail> details = new ArrayList<TimeTableDetail>();
		for (TimeTableMapData stop : dataSource.getTimeTableMapData(route, day, busSeq)) {
			details.add(new TimeTableDetail(stop.getStopName(), stop.getRawStopTime()));
		}

		setListAdapter(new ArrayAdapter<TimeTableDetail>(this, android.R.layout.simple_list_item_2,
				android.R.id.text1, details) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView fills text1 with the item's toString; both lines are then set here
				// instead.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getStopName());
				((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getStopTime());
				return row;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, MapDetailTimeTableActivity.class);
		// The new intent keeps every extra this screen got and adds the found bus_seq and the
		// tapped row's index, which follows the order getTimeTableMapData returned.
		intent.putExtras(getIntent());
		intent.putExtra("bus_seq", busSeq);
		intent.putExtra("clickedIndex", position);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
