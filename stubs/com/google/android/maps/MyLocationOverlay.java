/*
 * Stand-in for the Maps v1 add-on's MyLocationOverlay: while enabled it follows the
 * LocationManager's fixes; it draws nothing.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private final LocationManager locationManager;
	private boolean enabled;
	private GeoPoint myLocation;
	private Runnable firstFixRunnable;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Returns true even when no provider is enabled, unlike the Maps add-on, whose
	 * enableMyLocation reports whether any provider could be enabled.
	 */
	public boolean enableMyLocation() {
		for (String provider : locationManager.getProviders(true)) {
			locationManager.requestLocationUpdates(provider, 0, 0, this);
		}
		enabled = true;
		return true;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
		enabled = false;
	}

	public boolean isMyLocationEnabled() {
		return enabled;
	}

	public GeoPoint getMyLocation() {
		return myLocation;
	}

	/**
	 * Runs the runnable at once when a fix is known, else on the first fix.
	 */
	public boolean runOnFirstFix(Runnable runnable) {
		if (myLocation != null) {
			runnable.run();
			return true;
		}
		firstFixRunnable = runnable;
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		if (firstFixRunnable != null) {
			Runnable runnable = firstFixRunnable;
			firstFixRunnable = null;
			runnable.run();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
