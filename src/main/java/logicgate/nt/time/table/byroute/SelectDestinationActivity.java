/*
 * Third screen of the route planner. It lists the stops reachable after the chosen source on the
 * chosen route and, on a click, opens PlanSummaryActivity. The route and source come in as extras
 * from SelectSourceActivity and are passed on together with the picked destination. It reuses the
 * source screen's layout and SelectSourceAdapter to show stop names.
 */
package logicgate.nt.time.table.byroute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import logicgate.nt.time.table.lite.R;

public class SelectDestinationActivity extends SherlockListActivity 
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_source);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		fillData();

	}

	private void fillData()
	{
		String route = getIntent().getStringExtra("route");
		String sourceStop = getIntent().getStringExtra("source");
		
		SelectDestinationDataSource data = new SelectDestinationDataSource(this);

		// The data source opens and closes its own database connection around this lookup.
		String[] destinationStops = data.getAllDestinationStops(route, sourceStop);

		SelectSourceAdapter adapter = new SelectSourceAdapter(this, destinationStops);

		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// The adapter holds plain stop names, so the item at this position is the destination
		// string itself.
		String destinationStop = (String) getListAdapter().getItem(position);
		
		Intent intent = getIntent();
		String route = intent.getStringExtra("route");
		String sourceStop = intent.getStringExtra("source");
		
		Intent summaryIntent = new Intent(this,PlanSummaryActivity.class );
		summaryIntent.putExtra("route", route);
		summaryIntent.putExtra("source", sourceStop);
		summaryIntent.putExtra("destination", destinationStop);

		startActivity(summaryIntent);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{

		case android.R.id.home:
		{
			finish();
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		// Only the home case gets here; returning true marks the item as handled.
		return true;
	}

}
