/*
 * Loads every stop in the geolocation table as MapData for map markers. getTimeTableMapData opens
 * the readable database at its start and closes it before returning.
 */
package logicgate.nt.time.table.bymap;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class SourceStopDataSource
{
	private SQLiteDatabase database;
	private MainSQLiteHelper opener;
	
	public SourceStopDataSource(Context context)
	{
		opener = new MainSQLiteHelper(context);
	}
	
	public void open() throws SQLException
	{
		database = opener.getReadableDatabase();
	}
	
	public void close()
	{
		// Throws if open has not been called, because database is only set there.
		database.close();
	}
	
	public ArrayList<MapData> getTimeTableMapData()
	{
		open();
		
		ArrayList<MapData> mapDataCollection = new ArrayList<MapData>();
		
		Cursor cursor = database.rawQuery("select stop, latitude, longitude from geolocation ", null);
		
		cursor.moveToFirst();
		// An empty table skips the loop and yields an empty list.
		while(cursor.isAfterLast() == false)
		{
			String stopName = cursor.getString(0);
			float latitude = cursor.getFloat(1);
			float longitude = cursor.getFloat(2);
			// Coordinates are read as float and scaled to integer microdegrees, so 130.5 becomes
			// 130500000.
			MapData mapData = new MapData(stopName, (int)(latitude * 1E6), (int)(longitude * 1E6));
			mapDataCollection.add(mapData);
			cursor.moveToNext();
		}
		cursor.close();
		
		close();
		
		return mapDataCollection;
	}
}
