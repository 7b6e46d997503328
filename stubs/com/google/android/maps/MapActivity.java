/*
 * Stand-in for the Maps v1 add-on's MapActivity (a map renderer and Google's service, served by
 * no registry): a plain Activity, so the project's map screens run.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
