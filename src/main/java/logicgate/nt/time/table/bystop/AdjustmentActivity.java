/*
 * Shows the routes that run from the "source" stop to the "destination" stop given in the
 * launching Intent. The user can remove routes with a long press and save the rest as a plan with
 * Done. onCreate loads the routes from AdjustmentDataSource and shows them at once, each with
 * "..." as its travel time. It then starts a TravelTimeCalculator, which reads the list back
 * through getPossibleRoutes and replaces it through onCalculationComplete. Removing a route and
 * saving the plan both act on the possibleRoutes field, so each sees whichever list is current at
 * that moment.
 */
package logicgate.nt.time.table.bystop;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import logicgate.nt.time.table.database.PlansDataSource;
import logicgate.nt.time.table.lite.R;
import logicgate.nt.time.table.main.MainActivity;

public class AdjustmentActivity extends SherlockListActivity
{
	private AdjustmentAdapter adapter;
	/**
	 * Replaced whole by onCalculationComplete; the adapter is rebuilt at the same time so that it
	 * and the menu handlers keep working on the same list object.
	 */
	private List<PossibleRoute> possibleRoutes;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjustment);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Needed for a long press on a row to reach onCreateContextMenu below.
		registerForContextMenu(getListView());
		
		AdjustmentDataSource dataSource = new AdjustmentDataSource(this);
		
		String source = getIntent().getStringExtra("source");
		String destination = getIntent().getStringExtra("destination");
		
		// Must be filled before the calculator starts, because the calculator reads this field
		// through getPossibleRoutes.
		possibleRoutes = dataSource.getPossibleRoutes(source, destination);
		
		adapter = new AdjustmentAdapter(this, source, destination, possibleRoutes);
		getListView().setDividerHeight(4);
		setListAdapter(adapter);
		
		// Calculate Time For Each Element;
		new TravelTimeCalculator(this).execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.activity_adjustment, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
				
			case R.id.btnDone:
				Intent intent = getIntent();
				String sourceStop = intent.getStringExtra("source");
				String destinationStop = intent.getStringExtra("destination");
				
				ArrayList<String> routes = new ArrayList<String>();
				int routeCount = possibleRoutes.size();
				for (int i = 0; i < routeCount; i++)
				{
					// Only the raw route names are stored in the plan, not the readable labels or
					// the times.
					routes.add(possibleRoutes.get(i).getRoute());
				}
				
				PlansDataSource plansData = new PlansDataSource(this);
				
				// With every route removed, no plan is saved, but the user is still sent home.
				if (routes.size() > 0)
					plansData.savePlan(sourceStop, destinationStop, routes);
				
				Intent homeIntent = new Intent(this, MainActivity.class);
				// If MainActivity is already in the task, CLEAR_TOP brings it back and finishes
				// the stop-picking and adjustment screens above it.
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	public List<PossibleRoute> getPossibleRoutes() { return possibleRoutes; }
	
	/**
	 * Called from TravelTimeCalculator.onPostExecute on the main thread. The new list has one
	 * entry per time pair that was found, so a route with no time found disappears from the screen
	 * and from any plan saved later.
	 */
	public void onCalculationComplete(List<PossibleRoute> possibleRoutesWithTime)
	{
		String source = getIntent().getStringExtra("source");
		String destination = getIntent().getStringExtra("destination");
		possibleRoutes = possibleRoutesWithTime;
		adapter = new AdjustmentAdapter(this, source, destination, possibleRoutes);
		setListAdapter(adapter);
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Item ids 0 and 1 are the ones matched in onContextItemSelected.
		menu.add(0, 0, 0, "Remove This");
		menu.add(0, 1, 1, "Cancel");
	}
	
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info;
		try
		{
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		}
		catch (ClassCastException e)
		{
			return false;
		}
		// The position indexes possibleRoutes directly, which works because the adapter wraps this
		// same list.
		int index = info.position;
		
		switch (item.getItemId())
		{
			// Remove
			case 0:
				// Removing the item from the wrapped list and then calling notifyDataSetChanged
				// redraws the rows without building a new adapter.
				possibleRoutes.remove(index);
				adapter.notifyDataSetChanged();
				Toast.makeText(this, "Removed Successfully!", Toast.LENGTH_SHORT).show();
				break;
			// Cancel
			case 1:
				break;
		}
		return false;
	}
}
