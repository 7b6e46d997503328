/*
 * Builds, in the background, a week of trips from a plan's source to its destination over each of
 * its routes, then picks the next one due. doInBackground opens the database and has processRoute
 * append a TimeTable for each matching pair of stop times on each day. It then sorts the shared
 * timeTables list by day and source time, finds the next bus from the current clock, and repeats
 * the list. onPostExecute hands the list and that index to the TimeTableActivity that started the
 * task.
 */
package logicgate.nt.time.table.timetable;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import logicgate.nt.time.table.database.MainSQLiteHelper;
import logicgate.nt.time.table.database.Plan;

public class TimeTableProcessor extends AsyncTask<Plan, Integer, Integer> {
	/**
	 * Must be a TimeTableActivity, since onPostExecute casts it to one.
	 */
	private Context _context;
	/**
	 * Filled on the background thread and handed as is to the activity once the work is done.
	 */
	private ArrayList<TimeTable> timeTables = new ArrayList<TimeTable>();

	public TimeTableProcessor(Context context) {
		_context = context;
	}

	@Override
	protected Integer doInBackground(Plan... params) {
		MainSQLiteHelper opener = new MainSQLiteHelper(_context);
		SQLiteDatabase database = opener.getReadableDatabase();

		Plan plan = params[0];

		String source = plan.getSource();
		String destination = plan.getDestination();
		ArrayList<String> routes = plan.getRoutes();

		int routeCount = routes.size();
		for (int i = 0; i < routeCount; i++) {
			processRoute(database, source, destination, routes.get(i));
		}
		sortTimeTable();
		// The index is taken before the list is repeated, so it points into the first copy.
		int nextBusIndex = findNextBus();
		timeTables.addAll(timeTables);
		// Replicate the timetables until there are at least 17 entries
		while (!timeTables.isEmpty() && timeTables.size() < 17) {
			// For example, 5 trips double to 10 above, then to 20 here; an empty list skips the
			// loop, which would otherwise never end.
			timeTables.addAll(timeTables);
		}

		try {
			// Closing comes after all queries; an SQLiteException here is ignored, so the index is
			// still returned.
			database.close();
		} catch (SQLiteException e) {
		}
		return nextBusIndex;
	}

	private void processRoute(SQLiteDatabase database, String source,
			String destination, String currentRoute) {
		// Both lookups read the route table's _id for this route and stop, and the day tables are
		// matched on these ids.
		String srcRouteStopId = getRouteStopId(database, currentRoute, source);
		String dstRouteStopId = getRouteStopId(database, currentRoute,
				destination);

		String[] selectionArgs = { srcRouteStopId, dstRouteStopId };

		// 1-Sun ,2-Mon,3-Tue,4-Wed,5-Thu,6-Fri,7-Sat
		for (int dayToCheck = 1; dayToCheck < 8; dayToCheck++) {
			String tableToCheck = getTableForDay(dayToCheck);
			// Pair source and destination stop times of the same bus
			Cursor cursor = database
					.rawQuery(
							"select t1.stop_time, t2.stop_time " + " from "
									+ tableToCheck + " t1, " + tableToCheck
									+ " t2 " + " where t1.bus_seq = t2.bus_seq "
									+ " and t1.route_stop_id =?"
									+ " and t2.route_stop_id = ? "
									+ " and t2.stop_time > t1.stop_time ",
							selectionArgs);

			if (dayToCheck == 5 && cursor.getCount() == 0) {
				// No Thursday-specific times, fall back to the weekday table
				cursor.close();
				cursor = database
						.rawQuery(
								"select t1.stop_time, t2.stop_time "
										+ " from week_time t1, week_time t2 "
										+ " where t1.bus_seq = t2.bus_seq "
										+ " and t1.route_stop_id =?"
										+ " and t2.route_stop_id = ? "
										+ " and t2.stop_time > t1.stop_time ",
								selectionArgs);

			}
			// Each row becomes one TimeTable tagged with the day number, so a week_time row yields
			// separate entries for every weekday that reads it; the later-time condition keeps
			// only trips that reach the destination after the source.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int startTime = cursor.getInt(0);
				int stopTime = cursor.getInt(1);

				TimeTable timetable = new TimeTable(startTime, stopTime,
						dayToCheck, currentRoute);
				timeTables.add(timetable);
				cursor.moveToNext();
			}
			// Close the cursor to avoid memory leaks
			cursor.close();

			// Friday also adds the times from fri_time
			if (dayToCheck == 6) {
				// Friday thus gets both week_time and fri_time trips, all tagged as day 6.
				cursor = database
						.rawQuery(
								"select t1.stop_time, t2.stop_time "
										+ " from fri_time t1, fri_time t2 "
										+ " where t1.bus_seq = t2.bus_seq "
										+ " and t1.route_stop_id =?"
										+ " and t2.route_stop_id = ? "
										+ " and t2.stop_time > t1.stop_time ",
								selectionArgs);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int startTime = cursor.getInt(0);
					int stopTime = cursor.getInt(1);

					TimeTable timetable = new TimeTable(startTime, stopTime,
							dayToCheck, currentRoute);
					timeTables.add(timetable);
					cursor.moveToNext();
				}
				// Close the cursor to avoid memory leaks
				cursor.close();
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Hand the result back to the activity
		TimeTableActivity timeTableActivity = (TimeTableActivity) _context;
		// Runs on the UI thread; a context that is not a TimeTableActivity throws
		// ClassCastException at the cast above.
		timeTableActivity.onCalculationComplete(timeTables, result);
	}

	/**
	 * Exchange sort on getSourceTimeWithDay: each position x ends up holding the smallest value
	 * among itself and the later entries, giving ascending order across the week.
	 */
	private void sortTimeTable() {
		int lastIndex = timeTables.size() - 1;

		for (int x = 0; x < lastIndex; x++) {
			int count = timeTables.size();
			for (int i = x + 1; i < count; i++) {
				TimeTable temp1 = timeTables.get(x);
				TimeTable temp2 = timeTables.get(i);
				int srcTime1 = temp1.getSourceTimeWithDay();
				int srcTime2 = temp2.getSourceTimeWithDay();
				if (srcTime2 < srcTime1) {
					// Swap
					timeTables.set(x, temp2);
					timeTables.set(i, temp1);
				}
			}
		}
	}

	private int findNextBus() {
		Calendar rightNow = GregorianCalendar.getInstance();
		// 1-Sunday ,2-Monday
		int currentDayInNumber = rightNow.get(Calendar.DAY_OF_WEEK);
		// Hour should be between 0 to 23
		int currentTime = rightNow.get(Calendar.HOUR_OF_DAY) * 100
				+ rightNow.get(Calendar.MINUTE);
		// Encodes the moment as day*10000 + hhmm; for example, Tuesday 08:45 is 30845, the form
		// compared against getSourceTimeWithDay.
		int currentTimeWithWeekDay = currentDayInNumber * 10000 + currentTime;

		// Stays 0 when no trip is at or after now, so the week's earliest trip after sorting is
		// chosen.
		int nextBusIndex = 0;
		// Larger than any day and time value
		int lowestTime = 80000;

		// Calculate the next bus
		int count = timeTables.size();
		for (int x = 0; x < count; x++) {
			int srcTime = timeTables.get(x).getSourceTimeWithDay();
			if (srcTime >= currentTimeWithWeekDay) {
				if (srcTime < lowestTime) {
					lowestTime = srcTime;
					nextBusIndex = x;
				}
			}
		}

		return nextBusIndex;
	}

	private String getRouteStopId(SQLiteDatabase database, String route,
			String stop) {
		String[] requiredColumns = { "_id" };
		String selection = "route=? and stop=?";
		String[] selectionArgs = { route, stop };

		// Look up the _id of this stop on the route
		Cursor cursor = database.query("route", requiredColumns, selection,
				selectionArgs, null, null, null);
		cursor.moveToFirst();
		String routeStopId = cursor.getString(0);
		// Close the cursor to avoid memory leaks
		cursor.close();
		return routeStopId;
	}

	/**
	 * Maps Calendar day numbers to tables: 1 to sun_time, 5 to thu_time, 7 to sat_time, and any
	 * other value to week_time.
	 */
	private String getTableForDay(int dayInNumber) {
		String tableName;
		if (dayInNumber == 1) {
			tableName = "sun_time";
		} else if (dayInNumber == 5) {
			tableName = "thu_time";
		} else if (dayInNumber == 7) {
			tableName = "sat_time";
		} else {
			tableName = "week_time";
		}
		return tableName;
	}

}
