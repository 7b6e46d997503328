package logicgate.nt.time.table.database;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import logicgate.nt.time.table.lite.R;

public class DatabaseUpdateActivity extends SherlockActivity {

	public static final String VERSION_URL = "http://downloads.example/timetable.txt";
	private static boolean downloadingUpdateFile = false;
	private static boolean active = false;
	private static boolean aboutToProcessDownloadedFile = false;
	TextView txtStatus;
	Button btnDownload;
	
	@Override
	public void onStart() {
		super.onStart();
		
		active = true;
		
		// A download that finished while the screen was stopped is applied once it shows again
		if (aboutToProcessDownloadedFile)
			processDownloadedDatabase();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		active = false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_database_update);
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Set the TextView and Button
		txtStatus = (TextView) findViewById(R.id.txtStatus);		
		btnDownload = (Button) findViewById(R.id.btnDownload);
		
		// Hide the button
		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		relLayout.removeView(btnDownload);
		
		setCurrentVersionText();
		
		// Start checking the version of the database in the internet
		startCheckingAvailableVersion();
	}
	
	/**
	 * Gets the current version date and converts it to a better format to read
	 */
	private void setCurrentVersionText() {
		
		CurrentVersionDataSource cvDataSource = new CurrentVersionDataSource(this);
		String currentVersionDate = cvDataSource.getDatabaseDate();
		
		SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	    SimpleDateFormat myDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
	    
	    try
	    {
	        Date dateObject = iso8601Format.parse(currentVersionDate);
	        currentVersionDate = myDateFormat.format(dateObject);
	    }
	    catch (ParseException e) {}

		TextView txtYourVersion = (TextView) findViewById(R.id.txtYourVersion);
		
		txtYourVersion.setText(currentVersionDate);
	}
	
	/**
	 * Start checking for the current version of the timetable.
	 * If there is a connection and not doing anything already, run GetVersionAsync
	 */
	private void startCheckingAvailableVersion() {
		
		// Checks if there is connection
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// Gets the version string from the website
		if (networkInfo != null && networkInfo.isConnected() && !GetVersionAsync.isWorking()) {
			
			new GetVersionAsync(this).execute(VERSION_URL);
			
		} else {
			
			TextView txtStatus = (TextView) findViewById(R.id.txtStatus);
			txtStatus.setText("No network connection available.");
			
		}
	}
	
	/**
	 * After checking for the available version, this method is called
	 */
	public void afterAvailableVersionChecked(String result) {
		
		// If it's -1, that means the user should download the updater
		if (result.equals("-1")) {
			String message = "This version of NT Time Table is not supported anymore.\n\nPlease download a new version.";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message)
			       .setPositiveButton("OK", null);
			builder.show();
			
			txtStatus.setText(message);
		} else {
			txtStatus.setText("");
			
			// Gets teh version in the internet and converts it into a more readable format
    		SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    	    SimpleDateFormat myDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    	    
    	    String availableVersion = "...";
    	    
    	    try
    	    {
    	        Date dateObject = iso8601Format.parse(result);
    	        availableVersion = myDateFormat.format(dateObject);
    	    }
    	    catch (ParseException e)
    	    {
    	        txtStatus.setText("An error occurred when checking version.");
    	    }

    		TextView txtAvailableVersion = (TextView) findViewById(R.id.txtAvailableVersion);
    		txtAvailableVersion.setText(availableVersion);
			
    		try
    	    {
    	        // Compare the version in the internet with the version in the local database
    			Date dateAvailable = iso8601Format.parse(result);
    			
    			CurrentVersionDataSource cvDataSource = new CurrentVersionDataSource(getApplicationContext());
    			String currentVersionDate = cvDataSource.getDatabaseDate();
    			Date dateCurrent = iso8601Format.parse(currentVersionDate);
    			
    			// If they are the same, no updates are available
    			if (dateAvailable.equals(dateCurrent))
    				txtStatus.setText("No updates are available!");
    			// If the local is before the internet, then an update is available
    			else if (dateCurrent.before(dateAvailable)) {
    				txtStatus.setText("");
    				
    				// Add the button
    				RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
					relLayout.addView(btnDownload);
    			}
    	    }
    	    catch (ParseException e)
    	    {
    	        txtStatus.setText("Error checking updates. (104)");
    	    }
			
		}
		
		
	}
	
	/**
	 * btnDownload is clicked thus download the database
	 * @param view
	 */
	public void btnDownloadClicked(View view) {
		
		// Removes the button
		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		relLayout.removeView(btnDownload);
		
		// Checks if there is a connection
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		TextView txtStatus = (TextView) findViewById(R.id.txtStatus);
		
		// If there is a connection and there is no other "Downloading..." operation active
		if (networkInfo != null && networkInfo.isConnected() && !downloadingUpdateFile) {
			txtStatus.setText("Downloading...");
			downloadingUpdateFile = true;
			
			new DownloadUpdate().execute("http://downloads.example/timetable.db.zip");
		} else {
			txtStatus.setText("No network connection available.");
		}
		
	}
	
	/**
	 * Downloads the timetable zip file
	 */
	public class DownloadUpdate extends AsyncTask<String, String, Integer> {
        @Override
        protected Integer doInBackground(String... sUrl){
        	int result = 0;
        	
            try{
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.setReadTimeout(10000 /* milliseconds */);
                connection.setConnectTimeout(15000 /* milliseconds */);
                connection.connect();
	
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                
                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = openFileOutput("timetable.db.zip", Context.MODE_PRIVATE);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                
                while ((count = input.read(data)) != -1) {
                	total += count;

                	// downloaded total progress (in percent), when the server sent the length
                    publishProgress(fileLength > 0 ? "Downloading... (" + (int) (total * 100 / fileLength) + "%)" : "Downloading...");
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                
                // Extract the downloaded zip file.
                extractDownloadedFile();
                
                // A complete download returns 100 or more to signify success. Without a length
                // (-1), reading to the end is the whole file.
                result = fileLength > 0 ? (int) (total * 100 / fileLength) : 100;
            }
            catch(Exception e) {
            	// Throw away any exception.
            }
            return result;
        }
        
        /**
         * Unzip the downloaded database file
         */
        private void extractDownloadedFile() throws IOException {
        	ZipInputStream zis = new ZipInputStream(openFileInput("timetable.db.zip"));
        	ZipEntry ze;
        	
        	while ((ze = zis.getNextEntry()) != null) {
            	String filename = ze.getName();           	
                FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
                byte[] data = new byte[1024];	
                publishProgress("Extracting...");
                
                int count;
          	
            	while((count = zis.read(data)) != -1)
            	{ 
            		fos.write(data, 0, count); 
            	}             

            	zis.closeEntry();	
            	fos.close();
            }
        	
        	zis.close();
        	
        	// Delete the zip file
        	deleteFile("timetable.db.zip");
        }
        
        @Override
        protected void onProgressUpdate(String... status) {
            super.onProgressUpdate(status);
            txtStatus.setText(status[0]);
        }
        
        @Override
        protected void onPostExecute(Integer result) {
        	super.onPostExecute(result);
        	// Allow another download to be started
        	downloadingUpdateFile = false;
        	if (result <= 99)
        		txtStatus.setText("Error Occurred. Please try again later!");
        	else {
	        	aboutToProcessDownloadedFile = true;
        		processDownloadedDatabase();
        	}
        	
        }
	}
	
	private void processDownloadedDatabase() {
		txtStatus.setText("Updating database...");
    	
    	if (active) {
        	try {
				copyDatabase();
				
				txtStatus.setText("Indexing...");
				createIndices();
				
				txtStatus.setText("Updated successfully!");
				setCurrentVersionText();
			} catch (IOException e) {
				txtStatus.setText("Error loading database. (106)");
			}
        	
        	aboutToProcessDownloadedFile = false;
    	}
	}
	
	@SuppressLint("SdCardPath")
	public void copyDatabase() throws IOException {
		 
    	//Open the downloaded db as the input stream
		InputStream myInput = openFileInput("timetable.db");
 
    	// Path to the app's database
    	String outputFile = getDatabasePath("timetable.db").getPath();
 
    	//Open the app's db as the output stream
    	OutputStream myOutput = new FileOutputStream(outputFile);
 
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

    	// Delete the db file
    	deleteFile("timetable.db");
	}
	
	public void createIndices() {
		MainSQLiteHelper mHelper = new MainSQLiteHelper(this);
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
		mHelper.onUpgrade(db, 1, 2);
		db.close();
	}
}
