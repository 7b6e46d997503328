/*
 * Adapts a list of Plan objects to list rows, filling each row's source, destination and route
 * text and numbering it from 1 with a colored badge. A recycled row passed back as convertView is
 * reused rather than inflated, so every field is set again on each call.
 */
package logicgate.nt.time.table.database;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import logicgate.nt.time.table.lite.R;

public class PlansAdapter extends ArrayAdapter<Plan> {
	
	List<Plan> plans;
	
	public PlansAdapter(Context context, List<Plan> plans) {
		super(context, R.layout.row_plan, plans);
		this.plans = plans;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	    View v = convertView;
	    if (v == null) {
	        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(R.layout.row_plan, null);
	    }	    
	    
	    // Get the views to edit
		TextView source = (TextView) v.findViewById(R.id.txtSource);
		TextView destination = (TextView) v.findViewById(R.id.txtDestination);
		TextView route = (TextView) v.findViewById(R.id.txtRoute);
		
		// Set them from teh plans data
		source.setText(plans.get(position).getSource());
		destination.setText(plans.get(position).getDestination());
		route.setText(plans.get(position).getRouteToDisplay());
		
		// Edit styles for position
		TextView serialNumber = (TextView) v.findViewById(R.id.txtSerialNum);
	    serialNumber.setText(String.valueOf(position + 1));
	    serialNumber.setTextColor(0xFFFFFFFF);
	    serialNumber.setTextSize(10);
	    // Red is reset first on every call so a recycled row never keeps an earlier badge color.
	    serialNumber.setBackgroundResource(R.color.red);			

	    // Later checks override earlier ones: number 12 (divisible by 2, 3 and 4) ends purple, 6
	    // blue, 5 stays red.
	    if ((position + 1) % 2 == 0)
	    	serialNumber.setBackgroundResource(R.color.yellow);
	    if ((position + 1) % 3 == 0)
	    	serialNumber.setBackgroundResource(R.color.blue);
	    if ((position + 1) % 4 == 0)
	    	serialNumber.setBackgroundResource(R.color.purple);
	    
	    
	    return v;
	}
}
