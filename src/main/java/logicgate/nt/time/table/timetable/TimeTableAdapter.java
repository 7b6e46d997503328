/*
 * Binds each TimeTable to a row showing the departure, arrival, travel time, route and a time-left
 * label. Rows are inflated once and reused, and each bind reads the clock again through
 * getTimeDifference.
 */
package logicgate.nt.time.table.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import logicgate.nt.time.table.lite.R;

public class TimeTableAdapter extends ArrayAdapter<TimeTable> {
	
	/**
	 * The same list handed to ArrayAdapter; rows are read from this field.
	 */
	List<TimeTable> timeTable;

	public TimeTableAdapter(Context context, List<TimeTable> timeTable) {
		super(context, R.layout.row_timetable, timeTable);
		this.timeTable = timeTable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Inflates only when no recycled row is offered.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_timetable, null);
		}

		TextView sourceTime = (TextView) rowView.findViewById(R.id.txtSourceTime);
		TextView travelTime = (TextView) rowView.findViewById(R.id.txtTravelTime);
		TextView destinationTime = (TextView) rowView.findViewById(R.id.txtDestinationTime);
		TextView route = (TextView) rowView.findViewById(R.id.txtRoute);
		TextView timeLeft = (TextView) rowView.findViewById(R.id.txtTimeLeftOrDay);
		
		sourceTime.setText(timeTable.get(position).getSourceTime());
		destinationTime.setText(timeTable.get(position).getDestinationTime());
		travelTime.setText(timeTable.get(position).getTravelTime());
		route.setText(timeTable.get(position).getReadableRoute());
		
		// Must run before getTimeLeftOrDay, which depends on the difference stored here.
		int timeDifference = timeTable.get(position).getTimeDifference();
		timeLeft.setText(timeTable.get(position).getTimeLeftOrDay());
		// Departures up to a day in the past, such as -30, get the dim color; all others, future
		// ones included, get full red.
		if (timeDifference < 0 && timeDifference >= -1440) {
			timeLeft.setBackgroundResource(R.color.red_dim);
		} else {
			timeLeft.setBackgroundResource(R.color.red);
		}
		
		return rowView;
	}

}
