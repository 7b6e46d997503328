/*
 * Stores and reads saved plans through a SQLiteOpenHelper over plans.db, which creates the plans
 * table on first open. savePlan inserts one row, while getPlan and getAllPlans share getPlans,
 * which turns each row back into a Plan by splitting the routes text on commas. Each call opens
 * the database and closes it before returning.
 */
package logicgate.nt.time.table.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's saved plans. They live in their own database file beside timetable.db, since an
 * update replaces timetable.db whole. A plan's routes are kept joined by commas.
 */
public class PlansDataSource {
	
	private static final String TABLE_PLANS = "plans";
	private static final String[] allColumns = { "_id", "source", "destination", "routes" };
	
	private SQLiteOpenHelper opener;
	
	public PlansDataSource(Context context) {
		opener = new SQLiteOpenHelper(context, "plans.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE_PLANS + " (_id integer primary key autoincrement, "
						+ "source text not null, destination text not null, routes text not null);");
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}
	
	public void close() {
		opener.close();
	}
	
	public long savePlan(String source, String destination, ArrayList<String> routes) {
		ContentValues values = new ContentValues();
		values.put("source", source);
		values.put("destination", destination);
		values.put("routes", TextUtils.join(",", routes));
		
		SQLiteDatabase database = opener.getWritableDatabase();
		// insert returns the new row's _id, or -1 when the insert fails.
		long id = database.insert(TABLE_PLANS, null, values);
		database.close();
		return id;
	}
	
	/**
	 * Returns the plan with this id, or null when there is none
	 */
	public Plan getPlan(long id) {
		// Matching on _id, the primary key, yields at most one row.
		List<Plan> plans = getPlans("_id=?", new String[] { String.valueOf(id) });
		return plans.isEmpty() ? null : plans.get(0);
	}
	
	/**
	 * Returns every plan, oldest first
	 */
	public List<Plan> getAllPlans() {
		return getPlans(null, null);
	}
	
	private List<Plan> getPlans(String selection, String[] selectionArgs) {
		SQLiteDatabase database = opener.getReadableDatabase();
		// Ordering by the autoincrement _id lists plans in the order they were saved.
		Cursor cursor = database.query(TABLE_PLANS, allColumns, selection, selectionArgs, null, null, "_id");
		
		List<Plan> plans = new ArrayList<Plan>();
		// On an empty result moveToFirst fails and isAfterLast is true at once, so an empty list
		// comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Plan plan = new Plan();
			plan.setId(cursor.getLong(0));
			plan.setSource(cursor.getString(1));
			plan.setDestination(cursor.getString(2));
			// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to give the
			// plan a list that allows adding and removing.
			plan.setRoutes(new ArrayList<String>(Arrays.asList(cursor.getString(3).split(","))));
			plans.add(plan);
			cursor.moveToNext();
		}
		
		cursor.close();
		database.close();
		return plans;
	}
}
