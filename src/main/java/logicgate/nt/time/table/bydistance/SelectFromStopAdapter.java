/*
 * Shows each StopAndDistance as a row with its stop name and display distance, reusing recycled
 * row views; the list given to the constructor backs both the base ArrayAdapter and getView.
 */
package logicgate.nt.time.table.bydistance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import logicgate.nt.time.table.lite.R;

public class SelectFromStopAdapter extends ArrayAdapter<StopAndDistance>
{
	 List<StopAndDistance> stopsAndDistances;

	  public SelectFromStopAdapter(Context context, List<StopAndDistance> stopsAndDistances)
	  {
	    super(context, R.layout.row_select_source_bydistance , stopsAndDistances);
	    this.stopsAndDistances=stopsAndDistances;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent)
	  {
	    View rowView = convertView;

	    // A null convertView means no recycled row is available, so a new one is inflated;
	    // otherwise the old row's text views are overwritten.
	    if (rowView == null)
	    {
	      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      rowView = inflater.inflate(R.layout.row_select_source_bydistance, null);
	    }

	    // The row layout must contain both ids, or setText below throws.
	    TextView txtStopName = (TextView) rowView.findViewById(R.id.txtStopName);
	    TextView txtStopDistance = (TextView) rowView.findViewById(R.id.txtStopDistance);
	    
	    txtStopName.setText(this.stopsAndDistances.get(position).getStopName());
	    txtStopDistance.setText(this.stopsAndDistances.get(position).getDisplayDistance());

	    return rowView;
	  }
}
