/*
 * Works out which stops can be reached from a source stop. For each route that serves the source,
 * every stop on that route with a later sequence becomes a candidate destination. Results are
 * collected in a HashSet, so duplicates are removed and the order is unspecified. The database is
 * opened and closed inside getAllStops.
 */
package logicgate.nt.time.table.bystop;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class ToStopDataSource
{
	private MainSQLiteHelper opener;
	private SQLiteDatabase database;
	
	public ToStopDataSource(Context ctx)
	{
		opener = new MainSQLiteHelper(ctx);
	}
	
	public void open() throws SQLException
	{
		database = opener.getReadableDatabase();
	}
	
	public void close()
	{
		database.close();
	}
	
	public ArrayList<String> getAllStops(String source)
	{
		String columns[] = {"route", "min_seq"};
		String selection = "stop=?";
		String selectionArgs[] = {source};
		
		open();
		Cursor cursor = database.query("route", columns, selection, selectionArgs, null, null,
				null);
		
		ArrayList<String> possibleRoutes = new ArrayList<String>();
		ArrayList<Integer> minSequences = new ArrayList<Integer>();
		
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false)
		{
			possibleRoutes.add(cursor.getString(0));
			minSequences.add(cursor.getInt(1));
			
			cursor.moveToNext();
		}
		cursor.close();
		
		HashSet<String> destinationStops = new HashSet<String>();
		
		String route;
		int minSequence;
		int routeCount = possibleRoutes.size();
		for (int i = 0; i < routeCount; i++)
		{
			route = possibleRoutes.get(i);
			minSequence = minSequences.get(i);
			
			// Reads every stop on the route, the source stop included, with the route bound as a
			// parameter.
			cursor = database.rawQuery("select stop, max_seq from route where route = ?", new String[] {route});
			
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false)
			{
				String stop = cursor.getString(0);
				int maxSequence = cursor.getInt(1);
				
				// A stop with a different name passes when its max_seq is above the source's
				// min_seq. The source name itself needs at least two steps, the same rule
				// AdjustmentDataSource uses. For example, with min_seq 2, stop X at max_seq 3 is
				// kept, while the source name at max_seq 3 is dropped.
				if (maxSequence > minSequence + (stop.equals(source) ? 1 : 0))
				{
					destinationStops.add(stop);
				}
				
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		// The copy keeps the HashSet's iteration order, which the caller sorts.
		ArrayList<String> arlDestinationStops = new ArrayList<String>(destinationStops);
		
		close();
		return arlDestinationStops;
	}
}
