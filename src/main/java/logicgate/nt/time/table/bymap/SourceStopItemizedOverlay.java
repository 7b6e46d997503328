/*
 * Shows one tappable marker per added stop and turns a tap into a request to choose a destination.
 * addOverlay stores items in a list that createItem and size read back by index, and onTap sends
 * the tapped marker's title to SelectDestinationActivity as the "source" extra.
 */
package logicgate.nt.time.table.bymap;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The stops' markers on the source map. Tapping one picks that stop as the source.
 */
public class SourceStopItemizedOverlay extends ItemizedOverlay<OverlayItem>
{
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	/**
	 * Protected so DestinationStopItemizedOverlay can reach the map's context when it handles its
	 * own taps.
	 */
	protected MapView mMapView;
	
	public SourceStopItemizedOverlay(Drawable defaultMarker, MapView mapView)
	{
		super(defaultMarker);
		mMapView = mapView;
	}
	
	public void addOverlay(OverlayItem overlay)
	{
		mOverlays.add(overlay);
		populate();
	}
	
	@Override
	protected OverlayItem createItem(int i)
	{
		return mOverlays.get(i);
	}
	
	@Override
	public int size()
	{
		return mOverlays.size();
	}
	
	@Override
	protected boolean onTap(int index)
	{
		Intent intent = new Intent(mMapView.getContext(), SelectDestinationActivity.class);
		intent.putExtra("source", mOverlays.get(index).getTitle());
		mMapView.getContext().startActivity(intent);
		return true;
	}
}
