/*
 * Shows the last step of planning by route. The chosen route, source and destination arrive as
 * intent extras, are listed through an AdjustmentAdapter, and can be saved as a plan. onCreate
 * lists the route without a time and starts a TravelTimeCalculator. That task reads
 * getPossibleRoutes and the same extras, then calls onCalculationComplete to swap in a list that
 * carries travel times. The Done menu item stores the plan and goes back to MainActivity.
 */
package logicgate.nt.time.table.byroute;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import logicgate.nt.time.table.bystop.AdjustmentAdapter;
import logicgate.nt.time.table.bystop.PossibleRoute;
import logicgate.nt.time.table.database.PlansDataSource;
import logicgate.nt.time.table.lite.R;
import logicgate.nt.time.table.main.MainActivity;

public class PlanSummaryActivity extends SherlockListActivity 
{
	/**
	 * Holds the single route from the "route" extra. TravelTimeCalculator reads it through
	 * getPossibleRoutes, so it must be filled before the task is executed.
	 */
	private List<PossibleRoute> possibleRoutes = new ArrayList<PossibleRoute>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_summary);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		
		String source = getIntent().getStringExtra("source");
		String destination = getIntent().getStringExtra("destination");
		String route = getIntent().getStringExtra("route");

		PossibleRoute possibleRoute = new PossibleRoute(route);
		possibleRoutes.add(possibleRoute);

		AdjustmentAdapter adapter = new AdjustmentAdapter(this, source, destination, possibleRoutes);
		
		getListView().setDividerHeight(4);
		setListAdapter(adapter);
		
		// Started only after possibleRoutes is filled and the adapter set, because the task reads
		// the list and the intent extras from this activity.
		TravelTimeCalculator travelTimeCalculator = new TravelTimeCalculator(this);
		travelTimeCalculator.execute();
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		getSupportMenuInflater().inflate(R.menu.activity_plan_summary, menu);


		return super.onCreateOptionsMenu(menu);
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
		case R.id.btnDone:
		{
			Intent intent = getIntent();
			String route = intent.getStringExtra("route");
			String sourceStop = intent.getStringExtra("source");
			String destinationStop = intent.getStringExtra("destination");
			
			// savePlan takes a list of routes, which here holds just the one route from the
			// extras.
			ArrayList<String> routes = new ArrayList<String>();
			routes.add(route);
			
			// save into database
			PlansDataSource plansData = new PlansDataSource(this);
			plansData.savePlan(sourceStop, destinationStop, routes);
			
			Intent mainIntent = new Intent(this, MainActivity.class);
			// If MainActivity is already in the task, it is brought back and the planning screens
			// above it are closed.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(mainIntent);
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		// Reached only for the two handled items; returning true tells the framework the selection
		// was consumed.
		return true;
	}
	
	public List<PossibleRoute> getPossibleRoutes()
	{
		return possibleRoutes;
	}

	/**
	 * Replaces the adapter built in onCreate with one over the routes that got a travel time. If
	 * no timetable gave a match, the list passed in is empty.
	 */
	public void onCalculationComplete(List<PossibleRoute> possibleRoutes)
	{

		String source = getIntent().getStringExtra("source");
		String destination = getIntent().getStringExtra("destination");

		AdjustmentAdapter adapter = new AdjustmentAdapter(this, source, destination, possibleRoutes);

		setListAdapter(adapter);

	}



}
