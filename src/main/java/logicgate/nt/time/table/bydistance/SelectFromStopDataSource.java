/*
 * Reads every stop's name and coordinates from the geolocation table into StopAndDistance objects.
 * getAllStopsWithCoordinates opens the readable database itself and closes it before returning, so
 * callers need not call open or close.
 */
package logicgate.nt.time.table.bydistance;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class SelectFromStopDataSource
{
	private SQLiteDatabase database;
	private MainSQLiteHelper opener;
	
	public SelectFromStopDataSource(Context context)
	{
		this.opener = new MainSQLiteHelper(context);
	}
	
	public void open() throws SQLException
	{
		database = opener.getReadableDatabase();
	}
	
	/**
	 * Needs a prior open, since database stays null until then.
	 */
	public void close()
	{
		database.close();
	}
	
	public ArrayList<StopAndDistance> getAllStopsWithCoordinates()
	{
		open();
		
		ArrayList<StopAndDistance> stopsAndDistances = new ArrayList<StopAndDistance>();
		
		Cursor cursor = database.rawQuery("select stop, latitude, longitude from geolocation ", null);
		
		cursor.moveToFirst();
		// With an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		while(cursor.isAfterLast() == false)
		{
			String stopName = cursor.getString(0);
			double latitude = cursor.getDouble(1);
			double longitude = cursor.getDouble(2);
			StopAndDistance stopAndDistance = new StopAndDistance(stopName, latitude, longitude);
			stopsAndDistances.add(stopAndDistance);
			cursor.moveToNext();
		}
		cursor.close();
		
		close();
		
		return stopsAndDistances;
	}
}
