/*
 * Works out travel times for the routes of a PlanSummaryActivity on a background thread and hands
 * them back to it. doInBackground reads the routes and the source and destination extras from that
 * activity and opens the database. For each route it finds the route rows of both stops, then
 * searches the timetable tables in a fixed order until one gives a time. Each time found becomes a
 * new PossibleRoute, which onPostExecute passes to onCalculationComplete. The context given must
 * therefore be a PlanSummaryActivity.
 */
package logicgate.nt.time.table.byroute;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import logicgate.nt.time.table.bystop.PossibleRoute;
import logicgate.nt.time.table.database.MainSQLiteHelper;

public class TravelTimeCalculator extends AsyncTask<Void, Integer, Void>
{

	private final Context _context;
	/**
	 * Filled only in doInBackground and read in onPostExecute after it ends. A route with no
	 * matching trip adds nothing, so this list can be shorter than the input or empty.
	 */
	List<PossibleRoute> possibleRoutesWithTime = new ArrayList<PossibleRoute>();

	public TravelTimeCalculator(Context context) 
	{
		_context = context;

	}


	@Override
	protected Void doInBackground(Void... params) 
	{
		PlanSummaryActivity parent = (PlanSummaryActivity) _context;
		List<PossibleRoute> possibleRoutes = parent.getPossibleRoutes();
		String source = parent.getIntent().getStringExtra("source");
		String destination = parent.getIntent().getStringExtra("destination");
		SQLiteDatabase database;
		// One readable connection serves every route and is closed after the loop.
		MainSQLiteHelper opener = new MainSQLiteHelper(_context);
		database = opener.getReadableDatabase();
		

		int routeCount = possibleRoutes.size();
		for(int i = 0; i < routeCount; i++)
		{
			PossibleRoute possibleRoute = possibleRoutes.get(i);

			calculateTime(database, source, destination, possibleRoute.getRoute());
		}

		database.close();
		return null;
	}

	/**
	 * Only the first route row found for each stop is used. Its _id links that stop on this route
	 * to timetable rows through route_stop_id.
	 */
	private void calculateTime(SQLiteDatabase database, String source, String destination, String route )
	{

		String[] projection = new String[] {"_id"};
		String selection = "route=? and stop=?";
		String[] selectionArgs = {route, source};
		Cursor cursor = database.query("route", projection, selection, selectionArgs, null, null, null);

		cursor.moveToFirst();
		String srcRouteStopId = cursor.getString(0);
		cursor.close();

		selection = "route=? and stop=?";
		selectionArgs = new String[]{route, destination};
		cursor = database.query("route", projection, selection, selectionArgs, null, null, null);

		cursor.moveToFirst();
		String dstRouteStopId = cursor.getString(0);
		cursor.close();

		// try each timetable in turn until one yields a travel time
		boolean timeCalculated = calculateInTable("week_time", srcRouteStopId, dstRouteStopId, database, route);
		if(!timeCalculated)
		{
			timeCalculated = calculateInTable("sat_time", srcRouteStopId, dstRouteStopId, database, route);
		}
		if(!timeCalculated)
		{
			timeCalculated = calculateInTable("sun_time", srcRouteStopId, dstRouteStopId, database, route);
		}

		if(!timeCalculated)
		{
			timeCalculated = calculateInTable("thu_time",srcRouteStopId, dstRouteStopId, database, route);
		}
		// The order is week_time, sat_time, sun_time, thu_time, then fri_time, so a route served
		// on weekdays and Saturdays gets its time only from week_time. The last result is not kept
		// because no table follows.
		if(!timeCalculated)
		{
			calculateInTable("fri_time", srcRouteStopId, dstRouteStopId, database, route);
		}
	}

	/**
	 * Takes each source departure that has a stop_time and looks in the same table for destination
	 * rows with the same bus_seq and a later stop_time. Each match adds one PossibleRoute with
	 * setTravelTime(srcTime, dstTime). For example, a departure at 700 on bus_seq "4" with a
	 * destination row at 725 for bus 4 gives setTravelTime(700, 725). The method returns whether
	 * anything was added.
	 */
	private boolean calculateInTable(String table, String srcRouteStopId, String dstRouteStopId, SQLiteDatabase database, String route)
	{
		String[] projection = new String[] {"stop_time", "bus_seq"};
		String selection = "route_stop_id=? and stop_time IS NOT NULL ";
		String[] selectionArgs = new String[]{srcRouteStopId};

		Cursor cursor = database.query(table, projection, selection, selectionArgs, null, null, null);

		cursor.moveToFirst();

		int count = cursor.getCount();

		boolean timeCalculated = false;
		// for each departure from the source, look for a later arrival of the same bus at the destination
		for(int n = 0; n < count; n++)
		{
			int srcTime = cursor.getInt(0);
			String srcBusSeq = cursor.getString(1);

			projection = new String[] {"stop_time"};
			selection = "route_stop_id=? and bus_seq = ? and stop_time > ? and stop_time IS NOT NULL ";
			// bus_seq ties the destination row to the same trip as the source row, and stop_time >
			// srcTime keeps only arrivals after the departure.
			String[] stopSelectionArgs = new String[]{dstRouteStopId, srcBusSeq, srcTime+""};

			Cursor stopCursor = database.query(table, projection, selection, stopSelectionArgs, null, null, null);

			stopCursor.moveToFirst();

			while(!stopCursor.isAfterLast())
			{
				int dstTime = stopCursor.getInt(0);
				PossibleRoute possibleRoute = new PossibleRoute(route);
				possibleRoute.setTravelTime(srcTime, dstTime);
				possibleRoutesWithTime.add(possibleRoute);
				// Setting n to count ends the outer loop once this departure has matched, so later
				// departures are not tried. The inner loop still adds every matching destination
				// row of this trip.
				n = count;
				timeCalculated = true;
				stopCursor.moveToNext();

			}
			stopCursor.close();
			cursor.moveToNext();
		}
		cursor.close();

		return timeCalculated;
	}



	/**
	 * Runs on the main thread after doInBackground finishes, so the activity can replace its list
	 * adapter here.
	 */
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		PlanSummaryActivity parent = (PlanSummaryActivity) _context;
		parent.onCalculationComplete(possibleRoutesWithTime);

	}
}
