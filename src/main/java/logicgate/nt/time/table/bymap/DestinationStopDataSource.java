/*
 * Finds the stops reachable from a given source stop along shared routes and returns them with map
 * coordinates. getTimeTableMapData opens the database, calls getPossibleDestinationStops, then
 * looks up each stop's coordinates in geolocation before closing. The private helper relies on
 * that open database.
 */
package logicgate.nt.time.table.bymap;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class DestinationStopDataSource
{
	private SQLiteDatabase database;
	private MainSQLiteHelper opener;
	
	public DestinationStopDataSource(Context context)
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
	
	public ArrayList<MapData> getTimeTableMapData(String source)
	{
		open();
		ArrayList<String> possibleStops = getPossibleDestinationStops(source);
		
		ArrayList<MapData> mapDataCollection = new ArrayList<MapData>();
		
		int ii = possibleStops.size();
		int i = 0;
		while(i < ii)
		{		
			String destinationStop = possibleStops.get(i);
			// A stop with no geolocation row is dropped; one with several rows yields one MapData
			// per row.
			Cursor cursor = database.rawQuery("select latitude, longitude from geolocation  where stop = ?", new String[] { destinationStop });
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false)
			{
				float latitude = cursor.getFloat(0);
				float longitude = cursor.getFloat(1);
				// Degrees are scaled to integer microdegrees, so -12.5 becomes -12500000.
				MapData mapData = new MapData(destinationStop, (int)(latitude * 1E6), (int)(longitude * 1E6));
				mapDataCollection.add(mapData);
				cursor.moveToNext();
			}
			cursor.close();
			i = i + 1;
		}
		
		close();
		
		return mapDataCollection;
	}
	
	private ArrayList<String> getPossibleDestinationStops(String source)
	{
		//get collection of routes that serve this source stop
		String[] requiredColumns = {"route","min_seq"};
 		String selection = "stop=?";
 		String[] selectionArgs = {source};
 		
 		// Each route row for the source gives one route name and its min_seq; a route listed twice
 		// is scanned twice.
 		Cursor cursor = database.query("route", requiredColumns, selection, selectionArgs, null, null, null);

 		ArrayList<String> possibleRoutes = new ArrayList<String>();
 		ArrayList<Integer> minSequences = new ArrayList<Integer>();
 		
		cursor.moveToFirst();
		while(cursor.isAfterLast() == false)
		{
			possibleRoutes.add(cursor.getString(0));
			minSequences.add(cursor.getInt(1));
			cursor.moveToNext();
		}
		cursor.close();
		
		HashSet<String> destinationStops = new HashSet<String>();
		int ii = possibleRoutes.size();
		String route, stop;
		int i = 0;
		int minSequence,maxSequence;
		while(i < ii)
		{
			route = possibleRoutes.get(i);
			minSequence = minSequences.get(i);  
			cursor = database.rawQuery("select stop, max_seq from route where route = ?", new String[] { route });
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false)
			{
				stop = cursor.getString(0);
				maxSequence = cursor.getInt(1);
				// Keeps stops whose max_seq exceeds the source's min_seq on that route, and the
				// source itself needs one more. With min_seq 3, a stop at max_seq 4 is kept, but
				// the source at 4 is not, since 4 is not above 4.
				if(maxSequence>minSequence + (stop.equals(source)?1:0))
				{
					destinationStops.add(stop);
				}
				cursor.moveToNext();
			}
			cursor.close();
			
			i = i + 1;
		}
		
		// The HashSet drops stops reached by several routes, so the order of the result is not
		// defined.
		return new ArrayList<String> (destinationStops);
	}
}
