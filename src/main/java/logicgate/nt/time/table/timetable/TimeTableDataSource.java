/*
 * Reads upcoming departures between a plan's source and destination stops from the SQLite
 * timetable and returns them ordered from now onward. getTimeTables takes a snapshot of the day
 * and the HHMM time, then opens the database. It runs processRoute for each route, which appends
 * to the shared timeTables list. sortTimeTable then rotates that list to start at the snapshot,
 * and the database is closed. The snapshot, the per-route count and the list are fields, so
 * processRoute and sortTimeTable depend on getTimeTables having set them.
 */
package logicgate.nt.time.table.timetable;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import logicgate.nt.time.table.database.MainSQLiteHelper;
import logicgate.nt.time.table.database.Plan;

public class TimeTableDataSource {

	// Database fields
	private MainSQLiteHelper opener;
	private SQLiteDatabase database;
	private ArrayList<TimeTable> timeTables = new ArrayList<TimeTable>();

	/**
	 * Target per route; with several routes it becomes 8 / count + 1, so 3 routes give 3 each.
	 */
	private int noOfNextBusesToShow = 8;

	/**
	 * Snapshot as HHMM and Calendar.DAY_OF_WEEK (1 is Sunday), set in getTimeTables.
	 */
	private int currentTime;
	private int currentDayInNumber;

	public TimeTableDataSource(Context context) {
		opener = new MainSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = opener.getReadableDatabase();
	}

	/**
	 * Returns the _id of the first route row matching route and stop; if none matches, reading the
	 * empty cursor throws.
	 */
	private String getRouteStopId(String route, String stop) {
		String[] requiredColumns = new String[] { "_id" };
		String selection = "route=? and stop=?";

		String[] selectionArgs = new String[] { route, stop };
		Cursor cursor = database.query("route",
				requiredColumns, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		String routeStopId = cursor.getString(0);
		cursor.close();
		return routeStopId;
	}

	/**
	 * Sunday, Thursday and Saturday have their own tables; every other day, Friday included, reads
	 * week_time, and processRoute adds fri_time on Friday.
	 */
	private String getTableForDay(int dayInNumber) {
		String table;
		if (dayInNumber == 1) {
			table = "sun_time";
		} else if (dayInNumber == 5) {
			table = "thu_time";
		} else if (dayInNumber == 7) {
			table = "sat_time";
		} else {
			table = "week_time";
		}
		return table;
	}

	public void close() {
		database.close();
	}

	public ArrayList<TimeTable> getTimeTables(Plan plan) {

		String source = plan.getSource();
		String destination = plan.getDestination();
		ArrayList<String> routes = plan.getRoutes();

		Calendar rightNow = GregorianCalendar.getInstance();
		currentDayInNumber = rightNow.get(Calendar.DAY_OF_WEEK);
		currentTime = rightNow.get(Calendar.HOUR_OF_DAY) * 100
				+ rightNow.get(Calendar.MINUTE);
		// The database is opened here and closed before each return, so processRoute only runs
		// inside this window.
		open();

		if (routes.size() != 1) {
			noOfNextBusesToShow = (noOfNextBusesToShow / routes.size()) + 1;
			for (int i = 0, ii = routes.size(); i < ii; i++) {
				processRoute(source, destination, routes.get(i));
			}
			sortTimeTable();
			close();
			return timeTables;
		} else {
			processRoute(source, destination, routes.get(0));
			// Friday's fri_time trips come after its week_time trips, so one route is sorted too
			sortTimeTable();
			close();
			return timeTables;
		}
	}

	private void sortTimeTable() {

		// A swap sort, ascending by day*10000 + time, so all Sunday trips come before Monday's.
		for (int x = 0, xx = timeTables.size() - 1; x < xx; x++) {
			for (int i = x + 1, ii = timeTables.size(); i < ii; i++) {
				TimeTable temp1 = timeTables.get(x);
				TimeTable temp2 = timeTables.get(i);

				int srcTime1 = temp1.getSourceTimeWithDay();
				int srcTime2 = temp2.getSourceTimeWithDay();
				if (srcTime2 < srcTime1) {
					timeTables.set(x, temp2);
					timeTables.set(i, temp1);
				}
			}
		}

		// Finds the first trip at or after now and rotates the list to start there. With keys
		// 10800, 30900, 31500 and now at 31000, the result is 31500, 10800, 30900. If no trip is
		// that late, the sorted order stays.
		int currentTimeWithWeekDay = currentDayInNumber * 10000 + currentTime;
		int startingPoint = 0;
		for (int x = 0, xx = timeTables.size(); x < xx; x++) {
			int srcTime1 = timeTables.get(x).getSourceTimeWithDay();
			if (srcTime1 >= currentTimeWithWeekDay) {
				startingPoint = x;
				x = xx;
			}
		}

		ArrayList<TimeTable> arrangedTimeTable = new ArrayList<TimeTable>();
		for (int x = startingPoint, xx = timeTables.size(); x < xx; x++) {
			arrangedTimeTable.add(timeTables.get(x));
		}
		for (int x = 0, xx = startingPoint; x < xx; x++) {
			arrangedTimeTable.add(timeTables.get(x));
		}
		timeTables = arrangedTimeTable;
	}

	private void processRoute(String source, String destination,
			String currentRoute) {
		String src_id = getRouteStopId(currentRoute, source);
		String dst_id = getRouteStopId(currentRoute, destination);
		// Walks forward day by day from today until enough rows are found, or until it is back at
		// today for the trips before now.
		int items = 0;
		int dayToCheck = currentDayInNumber;
		// Today's first query keeps only departures at or after now. The limit argument caps each
		// query on its own, so one day can add up to noOfNextBusesToShow rows and the total can
		// pass it.
		String stopTimeGreaterThanCurrentTime = " and t1.stop_time >= ?";
		String[] selectionArgs = { src_id, dst_id, currentTime + "",
				noOfNextBusesToShow + "" };

		boolean lastRun = false;
		Cursor cursor;
		while (items < noOfNextBusesToShow) {
			String tableToCheck = getTableForDay(dayToCheck);
			cursor = database.rawQuery("select t1.stop_time, t2.stop_time "
					+ " from " + tableToCheck + " t1, " + tableToCheck + " t2 "
					+ " where t1.bus_seq = t2.bus_seq "
					+ " and t1.route_stop_id =? and t2.route_stop_id = ? "
					+ stopTimeGreaterThanCurrentTime
					+ " and t2.stop_time > t1.stop_time " + " limit ?",
					selectionArgs);

			// On Thursday, an empty thu_time result falls back to week_time with the same filters.
			if (dayToCheck == 5 && cursor.getCount() == 0) {
				cursor.close();
				cursor = database
						.rawQuery(
								"select t1.stop_time, t2.stop_time "
										+ " from week_time t1, week_time t2 "
										+ " where t1.bus_seq = t2.bus_seq "
										+ " and t1.route_stop_id =? and t2.route_stop_id = ?"
										+ stopTimeGreaterThanCurrentTime
										+ " and t2.stop_time > t1.stop_time "
										+ " limit ?", selectionArgs);
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int srcTime = cursor.getInt(0);
				int destiTime = cursor.getInt(1);

				// dayToCheck is stored so the sort places later days after today; times past 2359
				// move the day forward inside TimeTable.
				TimeTable timetable = new TimeTable(srcTime, destiTime,
						dayToCheck, currentRoute);
				timeTables.add(timetable);
				items++;
				cursor.moveToNext();
			}
			cursor.close();

			// taking care of friday buses
			if (dayToCheck == 6) {
				// fri_time rows are added on top of the week_time rows and count toward items,
				// with their own limit.
				cursor = database
						.rawQuery(
								"select t1.stop_time, t2.stop_time "
										+ " from fri_time t1, fri_time t2 "
										+ " where t1.bus_seq = t2.bus_seq "
										+ " and t1.route_stop_id = ? and t2.route_stop_id = ?"
										+ stopTimeGreaterThanCurrentTime
										+ " and t2.stop_time > t1.stop_time "
										+ " limit ?", selectionArgs);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int srcTime = cursor.getInt(0);
					int destiTime = cursor.getInt(1);

					TimeTable timetable = new TimeTable(srcTime, destiTime,
							dayToCheck, currentRoute);
					timeTables.add(timetable);
					items++;
					cursor.moveToNext();
				}
				cursor.close();
			}

			// The pass that wraps back to today is always the last one, even if the count is still
			// short.
			if (lastRun) {
				return;
			}
			// After today, later days take every departure, so the time filter and its argument
			// are dropped.
			if (dayToCheck == currentDayInNumber) {
				stopTimeGreaterThanCurrentTime = "";
				selectionArgs = new String[] { src_id, dst_id,
						noOfNextBusesToShow + "" };
			}
			dayToCheck++;
			// Wraps Saturday (7) to Sunday (1).
			if (dayToCheck > 7) {
				dayToCheck = dayToCheck - 7;
			}
			// Back at today after six days, only departures before now are taken, and the sort
			// puts them at the end. With today Tuesday at 1400, the queries run Tuesday from 1400,
			// Wednesday through Monday in full, then Tuesday before 1400.
			if (dayToCheck == currentDayInNumber) {
				lastRun = true;
				stopTimeGreaterThanCurrentTime = " and t1.stop_time < ?";
				selectionArgs = new String[] { src_id, dst_id, currentTime + "",
						noOfNextBusesToShow + "" };
			}

		}
	}

}
