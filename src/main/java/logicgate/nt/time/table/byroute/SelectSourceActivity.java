/*
 * Second screen of the route planner. It lists the stops of the route given in the "route" extra
 * and, on a click, opens SelectDestinationActivity. The route code, its readable label and the
 * chosen stop are passed on as extras, so the next screen can filter stops by route and source.
 */
package logicgate.nt.time.table.byroute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import logicgate.nt.time.table.lite.R;

public class SelectSourceActivity extends SherlockListActivity 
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
		SelectSourceDataSource data = new SelectSourceDataSource(this);

		String[] sourceStops = data.getAllSourceStops(route);

		SelectSourceAdapter adapter = new SelectSourceAdapter(this, sourceStops);

		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// SelectSourceAdapter holds plain stop names, so the item is the stop string.
		String sourceStop = (String) getListAdapter().getItem(position);
		// The incoming intent still carries the route extras from SelectRouteActivity. They are
		// copied because the new intent starts empty.
		Intent routeIntent = getIntent();
		Intent intent = new Intent(this, SelectDestinationActivity.class);
		intent.putExtra("route", routeIntent.getStringExtra("route"));
		intent.putExtra("readableRoute", routeIntent.getStringExtra("readableRoute"));
		intent.putExtra("source", sourceStop);

		startActivity(intent);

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
