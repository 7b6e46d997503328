/*
 * First screen of the route planner. It lists every route from SelectRouteDataSource and, on a
 * click, opens SelectSourceActivity with the route code and its readable label as extras. The home
 * button closes the screen.
 */
package logicgate.nt.time.table.byroute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import logicgate.nt.time.table.lite.R;

public class SelectRouteActivity extends SherlockListActivity 
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_route);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		SelectRouteDataSource data = new SelectRouteDataSource(this);

		List<Route> routes = data.getAllRoutes();
		
		SelectRouteAdapter adapter = new SelectRouteAdapter(this, routes);
		
		setListAdapter(adapter);
	}

	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
	
		// SelectRouteAdapter is an ArrayAdapter of Route, so the item at this position is the
		// Route shown in that row.
		Route route  = (Route) getListAdapter().getItem(position);
	
		Intent intent = new Intent(this, SelectSourceActivity.class);
		intent.putExtra("route", route.getRoute());
		// The label travels to SelectSourceActivity, which forwards it to the destination screen.
		intent.putExtra("readableRoute", route.getReadableRoute());
		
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
		return true;
	}


}
