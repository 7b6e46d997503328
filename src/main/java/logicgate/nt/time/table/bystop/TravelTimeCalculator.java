/*
 * Works out travel times for AdjustmentActivity's routes on a background thread. doInBackground
 * reads the route list and both stop names from the activity. For each route it looks up the
 * route_stop ids of the source and destination, then searches the timetable tables in turn for a
 * bus that reaches the destination after leaving the source. Each match becomes a new
 * PossibleRoute, with its time, in possibleRoutesWithTime. onPostExecute hands that list to the
 * activity on the main thread. The context passed in must be an AdjustmentActivity, because both
 * steps cast it.
 */
package logicgate.nt.time.table.bystop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class TravelTimeCalculator extends AsyncTask<Void, Integer, Void>
{
	private final Context _context;
	/**
	 * Filled only during doInBackground and read in onPostExecute after it finishes.
	 */
	List<PossibleRoute> possibleRoutesWithTime;
	
	public TravelTimeCalculator(Context ctx)
	{
		possibleRoutesWithTime = new ArrayList<PossibleRoute>();
		_context = ctx;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		AdjustmentActivity adjustmentActivity = (AdjustmentActivity) _context;
		List<PossibleRoute> possibleRoutes = adjustmentActivity.getPossibleRoutes();
		
		String source = adjustmentActivity.getIntent().getStringExtra("source");
		String destination = adjustmentActivity.getIntent().getStringExtra("destination");
		
		MainSQLiteHelper opener = new MainSQLiteHelper(_context);
		// A separate database handle for this task, closed once every route has been handled.
		SQLiteDatabase database = opener.getReadableDatabase();
		
		int routeCount = possibleRoutes.size();
		for (int i = 0; i < routeCount; i++)
		{
			PossibleRoute possibleRoute = possibleRoutes.get(i);
			calculateTime(database, source, destination, possibleRoute.getRoute());
		}
		
		database.close();
		return null;
	}
	
	/*
	 * Modifies the instance variable of the class possibleRoutesWithTime
	 */
	private void calculateTime(SQLiteDatabase database, String source, String destination, String route)
	{
		Cursor cursor;
		String[] columns;
		String selection;
		String[] selectionArgs;
		
		columns = new String[] {"_id"};
		selection = "route=? and stop=?";
		selectionArgs = new String[] {route, source};
		cursor = database.query("route", columns, selection, selectionArgs, null, null, null);
		// The route came from a row whose stop equals the source in AdjustmentDataSource, so a row
		// exists here; only the first matching id is used.
		cursor.moveToFirst();
		
		String srcRouteStopId = cursor.getString(0);
		cursor.close();
		
		selectionArgs = new String[] {route, destination};
		cursor = database.query("route", columns, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		
		String dstRouteStopId = cursor.getString(0);
		cursor.close();
		
		boolean timeCalculated;
		
		// Tables are tried in a fixed order: week_time, sat_time, sun_time, thu_time, then
		// fri_time. The first table that yields any time wins, and the later tables are not
		// searched for that route. If none matches, the route gets no entry.
		timeCalculated = calculateInTable("week_time", srcRouteStopId, dstRouteStopId, database,
				route);
		
		if (!timeCalculated)
			timeCalculated = calculateInTable("sat_time", srcRouteStopId, dstRouteStopId,
					database, route);
		
		if (!timeCalculated)
			timeCalculated = calculateInTable("sun_time", srcRouteStopId, dstRouteStopId,
					database, route);
		
		// Check Thursday Specific Time
		if (!timeCalculated)
			timeCalculated = calculateInTable("thu_time", srcRouteStopId, dstRouteStopId,
					database, route);
		
		// Check Friday Specific Time
		if (!timeCalculated)
			timeCalculated = calculateInTable("fri_time", srcRouteStopId, dstRouteStopId,
					database, route);
	}
	
	private boolean calculateInTable(String tableName, String srcRouteStopId, String dstRouteStopId,
			SQLiteDatabase database, String route)
	{
		// Set true as soon as any time pair is added, and returned so that calculateTime can stop
		// trying further tables.
		boolean timeCalculated = false;
		
		String[] columns = new String[] {"stop_time", "bus_seq"};
		String selection;
		String[] selectionArgs;
		
		selection = "route_stop_id=? and stop_time IS NOT NULL ";
		selectionArgs = new String[] {srcRouteStopId};
		
		// One row per bus run (bus_seq) that has a time at the source stop in this table.
		Cursor cursor = database.query(tableName, columns, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		
		// iterating first bus
		int rowCount = cursor.getCount();
		for (int x = 0; x < rowCount; x++)
		{
			int startTime = cursor.getInt(0);
			String bus_seq = cursor.getString(1);
			
			columns = new String[] {"stop_time"};
			// Looks for the destination time on the same bus run that is strictly later than the
			// start, comparing the hhmm values.
			selection = "route_stop_id=? and bus_seq = ? and stop_time > ? and stop_time IS NOT NULL ";
			selectionArgs = new String[] {dstRouteStopId, bus_seq, startTime + ""};
			
			Cursor stopCursor = database.query(tableName, columns, selection, selectionArgs, null, null, null);
			stopCursor.moveToFirst();
			
			while (stopCursor.isAfterLast() == false)
			{
				int stopTime = stopCursor.getInt(0);
				
				PossibleRoute possibleRoute = new PossibleRoute(route);
				// For example, 0650 and 0715 become 410 and 435 minutes after midnight, giving
				// "~25 mins".
				possibleRoute.setTravelTime(startTime, stopTime);
				possibleRoutesWithTime.add(possibleRoute);
				
				// Finding one matching source/destination time pair on a bus is sufficient,
				// so the outer loop is ended once this bus has been handled
				x = rowCount;
				timeCalculated = true;
				// This inner loop still runs over every remaining destination row for the bus, so
				// one bus can add several entries for the same route.
				stopCursor.moveToNext();
			}
			stopCursor.close();
			
			// After x is set to rowCount, the for condition ends the loop even though the cursor
			// has moved on.
			cursor.moveToNext();
		}
		
		cursor.close();
		return timeCalculated;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// onCalculationComplete replaces the activity's list and adapter with the computed
		// entries.
		AdjustmentActivity adjustmentActivity = (AdjustmentActivity) _context;
		adjustmentActivity.onCalculationComplete(possibleRoutesWithTime);
	}
}
