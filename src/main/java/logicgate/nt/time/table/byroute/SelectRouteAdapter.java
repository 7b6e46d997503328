/*
 * Binds each Route to a row_route row, showing its readable label and its description.
 */
package logicgate.nt.time.table.byroute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import logicgate.nt.time.table.lite.R;

public class SelectRouteAdapter extends ArrayAdapter<Route> 
{
	List<Route> allRoutes;
	
	public SelectRouteAdapter(Context context, List<Route> allRoutes) 
	{
		super(context, R.layout.row_route, allRoutes);
		this.allRoutes = allRoutes;

	}

	/**
	 * Reuses the recycled row when the list supplies one and inflates row_route only when
	 * convertView is null; the text views are looked up again on every call. allRoutes is the same
	 * list handed to the superclass, so positions match getItem.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		if(row == null)
		{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_route, null);
		}
		
		TextView description = (TextView)row.findViewById(R.id.txtDescription);
		TextView route = (TextView)row.findViewById(R.id.txtRoute);
		
		route.setText(allRoutes.get(position).getReadableRoute());
		description.setText(allRoutes.get(position).getDescription());
		
		
		return row;

	}
}
