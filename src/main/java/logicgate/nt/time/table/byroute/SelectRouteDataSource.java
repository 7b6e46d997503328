/*
 * Loads every route code and description from the description table into Route objects for the
 * route list. open must run before a query; getAllRoutes opens and closes the database itself.
 */
package logicgate.nt.time.table.byroute;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import logicgate.nt.time.table.database.MainSQLiteHelper;

public class SelectRouteDataSource 
{

	private SQLiteDatabase database;
	private MainSQLiteHelper opener;

	public SelectRouteDataSource(Context context)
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

	public List<Route> getAllRoutes()
	{
		List<Route> allRoutes = new ArrayList<Route>();
		String[] projection;
		Cursor cursor;
		
		projection = new String[] {"route", "description"};


		open();
		cursor = database.query("description", projection, null, null, null, null, null);

		// On an empty table moveToFirst finds no row, so isAfterLast is already true and an empty
		// list is returned.
		cursor.moveToFirst();

		while(!cursor.isAfterLast())
		{
			Route route = new Route();
			route.setRoute(cursor.getString(0));
			route.setDescription(cursor.getString(1));
			allRoutes.add(route);
			cursor.moveToNext();

		}

		cursor.close();

		close();

		return allRoutes;
	}

}
