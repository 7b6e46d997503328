/*
 * Builds three lookup lists in one pass over the names and answers the SectionIndexer queries from
 * them by index.
 */
package logicgate.nt.time.table.bystop;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Locale;

import logicgate.nt.time.table.lite.R;

/**
 * One row per stop name, indexed by the names' first letters for the list's fast scroll. The
 * stops must be sorted.
 */
public class ToStopAdapter extends ArrayAdapter<String> implements SectionIndexer
{
	private ArrayList<String> sections = new ArrayList<String>();
	private ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
	/**
	 * For each row, the index of its section in sections.
	 */
	private ArrayList<Integer> sectionOfPosition = new ArrayList<Integer>();
	
	public ToStopAdapter(Context context, ArrayList<String> stops)
	{
		super(context, R.layout.row_stop, R.id.txtStop, stops);
		
		int stopCount = stops.size();
		for (int i = 0; i < stopCount; i++)
		{
			// A fixed locale keeps upper-casing the same on any device; each name needs at least
			// one character for substring(0, 1).
			String letter = stops.get(i).substring(0, 1).toUpperCase(Locale.ENGLISH);
			if (!sections.contains(letter))
			{
				sections.add(letter);
				sectionPositions.add(i);
			}
			// For sorted names Casuarina, Cavenagh St, Darwin Interchange, Jingili this gives
			// sections C, D, J, sectionPositions 0, 2, 3 and sectionOfPosition 0, 0, 1, 2.
			sectionOfPosition.add(sections.size() - 1);
		}
	}
	
	@Override
	public Object[] getSections()
	{
		return sections.toArray();
	}
	
	@Override
	public int getPositionForSection(int section)
	{
		return sectionPositions.get(section);
	}
	
	@Override
	public int getSectionForPosition(int position)
	{
		return sectionOfPosition.get(position);
	}
}
