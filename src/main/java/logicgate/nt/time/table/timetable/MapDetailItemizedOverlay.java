/*
 * Holds the markers of one run in a list that createItem and size read by index; a tap opens a
 * dialog titled with the marker's title and showing its snippet.
 */
package logicgate.nt.time.table.timetable;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The stops of a bus run on the map. Tapping one shows its name and time.
 */
public class MapDetailItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private MapView mMapView;

	public MapDetailItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		mMapView = mapView;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// ItemizedOverlay needs populate() after its items change before it draws or hit-tests
		// them.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		new AlertDialog.Builder(mMapView.getContext()).setTitle(item.getTitle())
				.setMessage(item.getSnippet()).show();
		// Returning true tells the map the tap was handled.
		return true;
	}
}
