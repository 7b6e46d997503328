/*
 * Loads every stop name, sorts the names and shows them in an indexed list with fast scroll;
 * tapping a row starts ToStopActivity with that name as the "source" extra. The up button closes
 * the screen.
 */
package logicgate.nt.time.table.bystop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.drabenix.android.widget.IndexableListView;

import java.util.ArrayList;
import java.util.Collections;

import logicgate.nt.time.table.lite.R;

/**
 * Lets the user choose the source stop among every stop of the timetable.
 */
public class FromStopActivity extends SherlockActivity
{
	/**
	 * Kept so the click listener can turn a row position back into its stop name; the adapter
	 * holds this same list, so positions line up.
	 */
	private ArrayList<String> mItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_stop);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		fillData();
	}
	
	private void fillData()
	{
		FromStopDataSource dataSource = new FromStopDataSource(this);
		
		mItems = dataSource.getAllStops();
		// Sorting must come before the adapter is built, since ToStopAdapter computes its letter
		// sections once, from the order it is given.
		Collections.sort(mItems);
		
		IndexableListView listView = (IndexableListView) findViewById(R.id.listview);
		listView.setAdapter(new ToStopAdapter(this, mItems));
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(FromStopActivity.this, ToStopActivity.class);
				intent.putExtra("source", mItems.get(position));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
