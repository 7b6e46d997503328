package logicgate.nt.time.table.timetable;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import logicgate.nt.time.table.database.MainSQLiteHelper;

/**
 * Finds a bus run (bus_seq) of a route and lists every stop of the route in order with that
 * bus's time, -1 where it has none.
 */
public class MapDetailDataSource {

	private MainSQLiteHelper opener;
	private SQLiteDatabase database;

	public MapDetailDataSource(Context context) {
		opener = new MainSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = opener.getReadableDatabase();
	}

	public void close() {
		database.close();
	}

	/**
	 * The tables that TimeTableDataSource reads for a day (1 = Sun to 7 = Sat): Thursday falls
	 * back to week_time, and Friday reads fri_time besides week_time.
	 */
	private String[] getTablesForDay(int day) {
		switch (day) {
		case 1:
			return new String[] { "sun_time" };
		case 5:
			return new String[] { "thu_time", "week_time" };
		case 6:
			return new String[] { "week_time", "fri_time" };
		case 7:
			return new String[] { "sat_time" };
		default:
			return new String[] { "week_time" };
		}
	}

	/**
	 * Returns the bus_seq of the bus that leaves source at sourceTime and reaches destination at
	 * destinationTime on the route, or null when there is none.
	 */
	public String getBusSeq(String route, int day, String source, String destination,
			String sourceTime, String destinationTime) {
		open();
		String busSeq = null;
		for (String table : getTablesForDay(day)) {
			Cursor cursor = database.rawQuery("select t1.bus_seq from " + table + " t1, " + table + " t2, "
					+ "route r1, route r2 where t1.bus_seq = t2.bus_seq and t1.route_stop_id = r1._id "
					+ "and t2.route_stop_id = r2._id and r1.route = ? and r2.route = ? and r1.stop = ? "
					+ "and r2.stop = ? and t1.stop_time = ? and t2.stop_time = ?", new String[] { route,
					route, source, destination, sourceTime, destinationTime });
			if (cursor.moveToFirst()) {
				busSeq = cursor.getString(0);
			}
			cursor.close();
			if (busSeq != null) {
				break;
			}
		}
		close();
		return busSeq;
	}

	/**
	 * Every stop of the route in order with the bus's time. A stop that the route passes twice
	 * (min_seq and max_seq) is listed at both places.
	 */
	public List<TimeTableMapData> getTimeTableMapData(String route, int day, String bus_seq) {
		open();
		TreeMap<Integer, TimeTableMapData> stops = new TreeMap<Integer, TimeTableMapData>();
		for (String table : getTablesForDay(day)) {
			Cursor cursor = database.rawQuery("select r.stop, r.min_seq, r.max_seq, t.stop_time, "
					+ "(select latitude from geolocation g where g.stop = r.stop), "
					+ "(select longitude from geolocation g where g.stop = r.stop) "
					+ "from route r left join " + table + " t on t.route_stop_id = r._id and t.bus_seq = ? "
					+ "where r.route = ? order by r.min_seq, t.stop_time", new String[] { bus_seq, route });
			boolean busFound = false;
			stops.clear();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int minSequence = cursor.getInt(1);
				int maxSequence = cursor.getInt(2);
				int stopTime = cursor.isNull(3) ? -1 : cursor.getInt(3);
				busFound |= stopTime != -1;

				TimeTableMapData mapData = new TimeTableMapData(cursor.getString(0), stopTime);
				mapData.setCoordinates((int) (cursor.getDouble(4) * 1E6), (int) (cursor.getDouble(5) * 1E6));
				// The first time of a stop passed twice is at min_seq, the second at max_seq
				if (stops.containsKey(minSequence)) {
					stops.put(maxSequence, mapData);
				} else {
					stops.put(minSequence, mapData);
					if (stopTime == -1 && maxSequence != minSequence) {
						stops.put(maxSequence, mapData);
					}
				}
				cursor.moveToNext();
			}
			cursor.close();
			if (busFound) {
				break;
			}
		}
		close();
		return new ArrayList<TimeTableMapData>(stops.values());
	}
}
