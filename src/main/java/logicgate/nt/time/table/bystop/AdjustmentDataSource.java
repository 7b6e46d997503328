/*
 * Finds the routes that pass through a source stop and reach a destination stop later in their
 * stop sequence, reading the "route" table through MainSQLiteHelper. getPossibleRoutes opens the
 * database itself and closes it before it returns, so callers do not call open or close.
 */
package logicgate.nt.time.table.bystop;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class AdjustmentDataSource
{
	private MainSQLiteHelper opener;
	private SQLiteDatabase database;
	
	public AdjustmentDataSource(Context ctx)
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
	
	public ArrayList<PossibleRoute> getPossibleRoutes(String source, String destination)
	{
		open();
		
		String columns[] = {"route", "min_seq"};
		String selection = "stop=?";
		String selectionArgs[] = {source};
		
		Cursor cursor = database.query("route", columns, selection, selectionArgs, null, null, null);
		
		// Both arrays are sized from the row count and filled side by side, so index i of each
		// describes the same source row.
		String[] residingRoutes = new String[cursor.getCount()];
		Integer[] minSequences = new Integer[cursor.getCount()];
		
		cursor.moveToFirst();
		
		for (int i = 0; cursor.isAfterLast() == false; i++)
		{
			residingRoutes[i] = cursor.getString(0);
			minSequences[i] = cursor.getInt(1);
			
			cursor.moveToNext();
		}
		
		cursor.close();
		
		ArrayList<PossibleRoute> possibleRoutes = new ArrayList<PossibleRoute>();
		
		// When the two names are equal, the destination must lie at least two sequence steps past
		// the source. For example, with min_seq 3, a destination at max_seq 4 is accepted for a
		// different stop name but rejected for the same name, which needs 5.
		boolean sameStopName = source.equals(destination);
		
		int routeCount = residingRoutes.length;
		for (int i = 0; i < routeCount; i++)
		{
			String route = residingRoutes[i];
			int minSequence = minSequences[i];
			
			String seqColumns[] = {"max_seq"};
			selection = "route=? and stop=?";
			String[] routeStopArgs = {route, destination};
			
			// A route can have several rows for the destination stop, and each row that passes the
			// check adds another PossibleRoute, so one route may appear more than once.
			cursor = database.query("route", seqColumns, selection, routeStopArgs, null, null, null);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false)
			{
				int maxSequence = cursor.getInt(0);
				
				if (maxSequence > minSequence + (sameStopName ? 1 : 0))
				{
					PossibleRoute possibleRoute = new PossibleRoute(route);
					possibleRoutes.add(possibleRoute);
				}
				
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		close();
		return possibleRoutes;
	}
}
