package logicgate.nt.time.table.bymap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;

import logicgate.nt.time.table.bystop.AdjustmentActivity;

/**
 * The reachable stops' markers on the destination map. Tapping one picks that stop as the
 * destination of the map screen's source.
 */
public class DestinationStopItemizedOverlay extends SourceStopItemizedOverlay
{
	public DestinationStopItemizedOverlay(Drawable defaultMarker, MapView mapView)
	{
		super(defaultMarker, mapView);
	}
	
	@Override
	protected boolean onTap(int index)
	{
		Activity activity = (Activity) mMapView.getContext();
		Intent intent = new Intent(activity, AdjustmentActivity.class);
		intent.putExtra("source", activity.getIntent().getStringExtra("source"));
		intent.putExtra("destination", createItem(index).getTitle());
		activity.startActivity(intent);
		return true;
	}
}
