/*
 * Stand-in for the Maps v1 add-on's MapController: it keeps the zoom level and the centre that
 * the map is asked for.
 */
package com.google.android.maps;

public class MapController {

	private int zoomLevel;
	private GeoPoint center;

	public int setZoom(int zoomLevel) {
		this.zoomLevel = zoomLevel;
		return zoomLevel;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
