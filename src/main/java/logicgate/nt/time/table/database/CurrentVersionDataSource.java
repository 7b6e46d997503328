/*
 * Reads the stored database date from the version table, opening the database through
 * MainSQLiteHelper and closing it again inside the same call, so callers need not call open first.
 */
package logicgate.nt.time.table.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class CurrentVersionDataSource {
	
	private SQLiteDatabase database;
	private MainSQLiteHelper opener;
	
	public CurrentVersionDataSource(Context context) {
		opener = new MainSQLiteHelper(context);

	}
	
	public void open() throws SQLException {
		database = opener.getReadableDatabase();
	}

	public void close() {
		database.close();
	}
	
	/**
	 * Retrieves the date when you last downloaded the database
	 */
	public String getDatabaseDate() {

		String[] allColumns = { MainSQLiteHelper.COLUMN_DATE };
		open();
		Cursor cursor = database.query(MainSQLiteHelper.TABLE_VERSION,
				allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		
		String dt = "Error 101!";
		// With no rows the placeholder stays; with several, each overwrites dt, so the last row's
		// date is returned.
		while (!cursor.isAfterLast()) {
			dt = cursor.getString(0);
			cursor.moveToNext();
		}
		
		cursor.close();
		close();
		return dt;
	}	
}
