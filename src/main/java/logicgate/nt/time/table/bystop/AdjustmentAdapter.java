/*
 * Draws each PossibleRoute as a row with its readable route label and travel time, plus the same
 * source and destination stop names on every row. The list passed in goes to ArrayAdapter and is
 * also kept in a field. Changes the caller makes to that list therefore show up after
 * notifyDataSetChanged.
 */
package logicgate.nt.time.table.bystop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import logicgate.nt.time.table.lite.R;

public class AdjustmentAdapter extends ArrayAdapter<PossibleRoute>
{
	List<PossibleRoute> possibleRoutes;
	String source, destination;
	
	public AdjustmentAdapter(Context context, String source, String destination, List<PossibleRoute> possibleRoutes)
	{
		super(context, R.layout.row_adjustment, possibleRoutes);
		this.possibleRoutes = possibleRoutes;
		this.source = source;
		this.destination = destination;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		// A recycled row from the list view is reused; a new row is inflated only when none is
		// supplied.
		if (view == null)
		{
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.row_adjustment, null);
		}
		
		TextView route = (TextView) view.findViewById(R.id.txtRoute);
		TextView travelTime = (TextView) view.findViewById(R.id.txtTravelTime);
		
		TextView sourceStop = (TextView) view.findViewById(R.id.txtSource);
		TextView destinationStop = (TextView) view.findViewById(R.id.txtDestination);
		
		route.setText(possibleRoutes.get(position).getReadableRoute());
		// Shows "..." until a computed travel time replaces the entry.
		travelTime.setText(possibleRoutes.get(position).getTravelTime());
		
		sourceStop.setText(source);
		destinationStop.setText(destination);
		
		return view;
	}
}
