/*
 * Reads the stop names of one route from the route table for the source stop list. open must run
 * before a query; getAllSourceStops opens and closes the database itself.
 */
package logicgate.nt.time.table.byroute;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class SelectSourceDataSource 
{

	private SQLiteDatabase database;
	private MainSQLiteHelper opener;

	public SelectSourceDataSource(Context context)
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

	public String[] getAllSourceStops(String route)
	{
		String[] projection = new String[] {"stop"};
		String selection = "route=?";
		String[] selectionArgs = {route};

		open();

		Cursor cursor = database.query("route", projection, selection, selectionArgs, null, null, null);

		// The array is sized from the row count, so each row fills one slot in query order. A
		// route with no rows gives an empty array.
		String[] sourceStops = new String[cursor.getCount()];
		cursor.moveToFirst();
		int i = 0;
		while(!cursor.isAfterLast())
		{
			sourceStops[i] = cursor.getString(0);
			i++;
			cursor.moveToNext();

		}

		cursor.close();
		close();

		return sourceStops;
	}

}
