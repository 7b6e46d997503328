/*
 * Reads the route table to find which stops on a route can be reached from a given source stop,
 * and returns their names. open must run before any query; getAllDestinationStops calls open and
 * close itself.
 */
package logicgate.nt.time.table.byroute;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class SelectDestinationDataSource 
{

	private SQLiteDatabase database;
	private MainSQLiteHelper opener;

	public SelectDestinationDataSource(Context context)
	{
		opener = new MainSQLiteHelper(context);
	}

	public void open() throws SQLException
	{		
		database = opener.getReadableDatabase();
	}

	public void close()
	{
		database.close();
	}

	/**
	 * Takes min_seq from the first route row for the source stop. It then walks every row of the
	 * route and keeps a stop whose max_seq is above that value; for the source stop's own row the
	 * bar is one higher. With minSequence 3, another stop with max_seq 4 is kept and one with 3 is
	 * dropped, while the source row needs at least 5 to stay. Stops keep the order the query
	 * returns.
	 */
	public String[] getAllDestinationStops(String route, String source)
	{
		String[] projection;
		Cursor cursor;
		
		projection = new String[] {"min_seq"};
		String selection = "route=? AND stop=?";
		String[] selectionArgs = {route, source};

		open();

		cursor = database.query("route", projection, selection, selectionArgs, null, null, null);

		cursor.moveToFirst();
		int minSequence = cursor.getInt(0);
		cursor.close();
		
		
		cursor = database.rawQuery("select stop, max_seq from route where route = ?", new String[]{route});
		cursor.moveToFirst();
		
		ArrayList<String> destStops = new ArrayList<String>();
		
		while(!cursor.isAfterLast())
		{
			String stop = cursor.getString(0);
			int maxSequence = cursor.getInt(1);
			
			int offset;
			if(stop.equals(source))
			{
				offset = 1;
			}
			else
			{
				offset = 0;
			}
			
			// the stop we start from should be removed from the list
			// if that sequence is the max sequence, so add one to the min sequence
			// to remove that one
			if(maxSequence > minSequence + offset)
			{
				destStops.add(stop);
			}
			
			cursor.moveToNext();

		}

		cursor.close();
		
		// Copied into an array because SelectSourceAdapter takes a String array.
		String[] destinationStops = new String[destStops.size()];
		int stopCount = destStops.size();
		for(int i = 0; i < stopCount; i++)
		{
			destinationStops[i] = destStops.get(i);
		}

		close();
		
		return destinationStops;
	}

}
