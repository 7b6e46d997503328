/*
 * Off the UI thread, gives each stop held by SelectFromStopActivity its distance in miles from the
 * given location and sorts the stops nearest first. Back on the UI thread, it replaces the
 * activity's list adapter with one over the sorted list. Both phases cast the context to that
 * activity, so it must be one.
 */
package logicgate.nt.time.table.bydistance;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import java.util.ArrayList;

public class DistanceCalculatorAsync extends AsyncTask<Location, Integer, Void>
{
	ArrayList<StopAndDistance> stopsAndDistances;
	private final Context _context;
	
	public DistanceCalculatorAsync(Context context)
	{
		_context = context;
	}
	
	@Override
	protected Void doInBackground(Location...params)
	{
		SelectFromStopActivity activity = (SelectFromStopActivity)_context;
		// The copy is a new list holding the same StopAndDistance objects, so sorting it leaves
		// the activity's order alone while setDistance updates the shared objects.
		stopsAndDistances = new ArrayList<StopAndDistance>(activity.getStopsAndDistances());
		
		// execute must be given at least one Location; only the first is used.
		Location currentLocation = params[0];
		Location stopLocation = new Location("Current Stop");
		
		double distance;
		int i = 0;
		int ii = stopsAndDistances.size();
		
		while(i < ii)
		{
			StopAndDistance stopAndDistance = stopsAndDistances.get(i);
			stopLocation.setLatitude(stopAndDistance.getLatitude());
			stopLocation.setLongitude(stopAndDistance.getLongitude());
			float temp = currentLocation.distanceTo(stopLocation); //in metres
			temp = temp * 0.0006213712f; //in miles
			// Rounds to two decimals: 2500 m gives 1.553428 miles, times 100 is 155.34, rounded to
			// 155, divided by 100 gives 1.55.
			distance = (double)(Math.round(temp * 100d)) / 100;
			stopAndDistance.setDistance(distance);
			i = i + 1;
		}
		
		//sort in ascending order
		StopAndDistance temp1, temp2;
		double distance1, distance2;
		int xx = (stopsAndDistances.size()) - 1;
		// After pass x, position x holds the smallest remaining distance, and ties are not
		// swapped. For 3.0, 1.0, 2.0 the first pass gives 1.0, 3.0, 2.0 and the second gives 1.0,
		// 2.0, 3.0. An empty list makes xx -1, so the loop is skipped.
		for(int x=0; x<xx; x++)
		{
			i = x + 1;
			ii = stopsAndDistances.size();
			while(i < ii)
			{		
				temp1 = stopsAndDistances.get(x);
				temp2 = stopsAndDistances.get(i);
				distance1 = temp1.getDistance();
				distance2 = temp2.getDistance();
				if(distance1>distance2)
				{
					stopsAndDistances.set(x, temp2);
					stopsAndDistances.set(i, temp1);
				}
				i = i + 1;
			}
		}
		
		return null;
	}

	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		SelectFromStopActivity activity = (SelectFromStopActivity)_context;
		SelectFromStopAdapter adapter = new SelectFromStopAdapter(_context,stopsAndDistances);
		activity.setListAdapter(adapter);
	}
}
