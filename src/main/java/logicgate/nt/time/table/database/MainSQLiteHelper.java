package logicgate.nt.time.table.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This contains all the column and table definitions, as well as it copies
 * a local database from the assets if it doesn't already exist and creates
 * the indices 
 */
public class MainSQLiteHelper extends SQLiteOpenHelper {
	
	public static final String TABLE_VERSION = "version";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DATE = "dt";
	public static final String TABLE_ROUTE = "route";
	public static final String COLUMN_ROUTE = "route";
	public static final String COLUMN_STOP = "stop";
	public static final String COLUMN_BAY = "bay";
	public static final String COLUMN_ROUTE_STOP_ID = "route_stop_id";
	public static final String TABLE_WEEKTIME = "week_time";
	public static final String COLUMN_STOPTIME = "stop_time";
	public static final String COLUMN_BUSSN = "bus_seq";	
	public static final String COLUMN_BUSID = "bus_id";
	public static final String TABLE_THUTIME = "thu_time";
	public static final String TABLE_FRITIME = "fri_time";
	public static final String TABLE_SATTIME = "sat_time";
	public static final String TABLE_SUNTIME = "sun_time";
	public static final String TABLE_ROUTEDESC = "description";
	public static final String COLUMN_DESCRIPTION = "description";	
	public static final String TABLE_GEOLOCATION = "geolocation";
	public static final String COLUMN_LATITUDE = "latitude";
	public static final String COLUMN_LONGITUDE = "longitude";	
	public static final String COLUMN_MAPREF = "map_ref";

	private static String DB_NAME = "timetable.db";
    private String DB_BACKUP_PATH;
    private final Context myContext;
    
    public static final String COLUMN_MINSEQ = "min_seq";
    public static final String COLUMN_MAXSEQ = "max_seq";
    
    /**
     * Instantiate the database handler, checks if database exists and if not, copy the database from the assets
     * @param context mContext
     */
    @SuppressLint("SdCardPath")
	public MainSQLiteHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        
        // Get the internal path of databases
        DB_BACKUP_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
        
        boolean dbExist = checkDataBase();
        
        if(!dbExist) {
        	// Copy the bundled database from the assets into the databases path
        	try {
        		copyDataBase();
       		} catch (IOException e) {
       			// A partly written copy would be opened as the timetable, so none is kept
       			new File(DB_BACKUP_PATH + DB_NAME).delete();
       			throw new RuntimeException("Error copying database", e);
       		}
        }
    }

	/**
	 * Returns true or false depending if database exists
	 * @return True or false
	 */
    private boolean checkDataBase() {
    	//Assets will not allow opening as a normal database, so simply check if it exists, if it doesn't copy it
    	String backupDbPath = DB_BACKUP_PATH + DB_NAME;
    	File databaseFile = new File(backupDbPath);

    	return databaseFile.exists();
    }

    /**
     * Copies the database
     * @throws IOException
     */
    private void copyDataBase() throws IOException {
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
 
    	// Path of the database to write, in a folder that may not exist yet
    	String outFileName = DB_BACKUP_PATH + DB_NAME;
    	new File(DB_BACKUP_PATH).mkdirs();
 
    	//Open the db file as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Route
		db.execSQL("create index route_route ON " + TABLE_ROUTE + "(" + COLUMN_ROUTE + " ASC);");
		db.execSQL("create index route_stop ON " + TABLE_ROUTE + "(" + COLUMN_STOP + " ASC);");
		
		// Week
		db.execSQL("create index week_time_route_stop_id ON " + TABLE_WEEKTIME + "(" + COLUMN_ROUTE_STOP_ID + " ASC);");
		db.execSQL("create index week_time_stop_time ON " + TABLE_WEEKTIME + "(" + COLUMN_STOPTIME + " ASC);");
		db.execSQL("create index week_time_bus_seq ON " + TABLE_WEEKTIME + "(" + COLUMN_BUSSN + " ASC);");
		
		// Thu
		db.execSQL("create index thu_time_route_stop_id ON " + TABLE_THUTIME + "(" + COLUMN_ROUTE_STOP_ID + " ASC);");
		db.execSQL("create index thu_time_stop_time ON " + TABLE_THUTIME + "(" + COLUMN_STOPTIME + " ASC);");
		db.execSQL("create index thu_time_bus_seq ON " + TABLE_THUTIME + "(" + COLUMN_BUSSN + " ASC);");
		
		// Fri
		db.execSQL("create index fri_time_route_stop_id ON " + TABLE_FRITIME + "(" + COLUMN_ROUTE_STOP_ID + " ASC);");
		db.execSQL("create index fri_time_stop_time ON " + TABLE_FRITIME + "(" + COLUMN_STOPTIME + " ASC);");
		db.execSQL("create index fri_time_bus_seq ON " + TABLE_FRITIME + "(" + COLUMN_BUSSN + " ASC);");
		
		// Sat
		db.execSQL("create index sat_time_route_stop_id ON " + TABLE_SATTIME + "(" + COLUMN_ROUTE_STOP_ID + " ASC);");
		db.execSQL("create index sat_time_stop_time ON " + TABLE_SATTIME + "(" + COLUMN_STOPTIME + " ASC);");
		db.execSQL("create index sat_time_bus_seq ON " + TABLE_SATTIME + "(" + COLUMN_BUSSN + " ASC);");
		
		// Sun
		db.execSQL("create index sun_time_route_stop_id ON " + TABLE_SUNTIME + "(" + COLUMN_ROUTE_STOP_ID + " ASC);");
		db.execSQL("create index sun_time_stop_time ON " + TABLE_SUNTIME + "(" + COLUMN_STOPTIME + " ASC);");
		db.execSQL("create index sun_time_bus_seq ON " + TABLE_SUNTIME + "(" + COLUMN_BUSSN + " ASC);");
	}
}
