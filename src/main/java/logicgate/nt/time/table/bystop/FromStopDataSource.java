/*
 * Lists every distinct stop name in the "route" table. getAllStops opens the database and closes
 * it before returning.
 */
package logicgate.nt.time.table.bystop;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class FromStopDataSource
{
	private MainSQLiteHelper opener;
	private SQLiteDatabase database;
	
	public FromStopDataSource(Context ctx)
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
	
	public ArrayList<String> getAllStops()
	{
		String columns[] = {"stop"};
		
		open();
		// The leading true makes this a DISTINCT query, so each stop name appears once however
		// many routes serve it. With no ORDER BY, the order is whatever the database returns.
		Cursor cursor = database.query(true, "route", columns, null, null, null, null, null, null);
		ArrayList<String> allStops = new ArrayList<String>();
		
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false)
		{
			String stopName = cursor.getString(0);
			allStops.add(stopName);
			cursor.moveToNext();
		}
		
		cursor.close();
		close();
		
		return allStops;
	}
}
