/*
 * Lets the user pick a destination stop that can be reached from the "source" stop in the
 * launching Intent, then opens AdjustmentActivity with both stops. fillData loads the reachable
 * stops, sorts them and binds them to an indexable list with fast scroll.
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

public class ToStopActivity extends SherlockActivity
{
	private ArrayList<String> mItems;
	private IndexableListView mListView;
	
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
		ToStopDataSource dataSource = new ToStopDataSource(this);
		
		String source = getIntent().getStringExtra("source");
		
		mItems = dataSource.getAllStops(source);
		
		// ToStopDataSource returns its stops in HashSet order, so sorting gives the list a stable
		// alphabetical order. The click handler indexes mItems by row position, so the adapter
		// must receive this same sorted list.
		Collections.sort(mItems);
		
		ToStopAdapter adapter = new ToStopAdapter(this, mItems);
		
		mListView = (IndexableListView) findViewById(R.id.listview);
		mListView.setAdapter(adapter);
		mListView.setFastScrollEnabled(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String destinationStop = mItems.get(position);
				
				Intent i = getIntent();
				Intent intent = new Intent(ToStopActivity.this, AdjustmentActivity.class);
				
				intent.putExtra("destination", destinationStop);
				// The source is forwarded from this activity's own Intent, because
				// AdjustmentActivity reads both extras by these names.
				intent.putExtra("source", i.getStringExtra("source"));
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
