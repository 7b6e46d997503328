package logicgate.nt.time.table.database;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import logicgate.nt.time.table.main.MainActivity;

/**
 * Asynchronous Task class, which gets the version available online of the timetable.
 */
public class GetVersionAsync extends AsyncTask<String, Integer, String> {
	
	private Context mContext;
	private static boolean working = false;
	
	/**
	 * Constructor method
	 * @param context mContext
	 */
	public GetVersionAsync(Context context) {
		this.mContext = context;
	}
	
    @Override
    protected String doInBackground(String... sUrl) {
    	working = true;
    	
        String availableVersion = "...";
        InputStream is = null;
        try {
        	
        	// Generates a URL
            URL url = new URL(sUrl[0]);
            
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            
            conn.connect();
            
            is = conn.getInputStream();
            
            // Read the online version date
            Scanner s = new Scanner(is);

            if (s.hasNextLine()) {
            	availableVersion = s.nextLine();
            }
           
        } catch (MalformedURLException e) {
        	
        } catch (IOException e) {

        }
        finally {
        	if (is != null) {
        		try {
        			is.close();
        		} catch (IOException e) { }
        	}
        }
        
        return availableVersion;
    
    }

	@Override
    // onPostExecute passes the results of the AsyncTask to the calling activity.
	protected void onPostExecute(String result) { 
		super.onPostExecute(result);

		// Check what activity called it and process the string differently
		if (mContext instanceof MainActivity) {
			MainActivity mActivity = (MainActivity)mContext;
			mActivity.afterAvailableVersionChecked(result);
		} else if (mContext instanceof DatabaseUpdateActivity) {
			DatabaseUpdateActivity mActivity = (DatabaseUpdateActivity)mContext;
			mActivity.afterAvailableVersionChecked(result);
		}
		
		working = false;
	}
	
	
	/**
	 * Returns a boolean whether this class is working or not
	 * @return True if working, false if it's not
	 */
	public static boolean isWorking() {
		return working;
	}
}
