/*
 * Shows an array of stop names, one per row_stop row, for both stop selection screens.
 */
package logicgate.nt.time.table.byroute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import logicgate.nt.time.table.lite.R;

public class SelectSourceAdapter extends ArrayAdapter<String>
{


	String[] sourceStops;

	public SelectSourceAdapter(Context context, String[] sourceStops) 
	{
		super(context, R.layout.row_stop, sourceStops);
		this.sourceStops = sourceStops;
	}

	/**
	 * Reuses the recycled row, or inflates row_stop when convertView is null. It sets the stop
	 * name and paints the txtSerialNum view green, but gives that view no text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		if(row == null)
		{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_stop, null);
		}

		TextView stop = (TextView)row.findViewById(R.id.txtStop);
		stop.setText(sourceStops[position]);

		TextView serialNumber = (TextView)row.findViewById(R.id.txtSerialNum);
		serialNumber.setBackgroundResource(R.color.green);


		return row;	
	}

}
