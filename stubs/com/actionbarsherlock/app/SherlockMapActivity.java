/*
 * Stand-in for ActionBarSherlock's maps plug-in (not on Maven Central): the MapActivity stand-in
 * joined to ActionBarSherlock as ABS's own activities are, with the members the map screens call.
 */
package com.actionbarsherlock.app;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.ActionBarSherlock.OnCreatePanelMenuListener;
import com.actionbarsherlock.ActionBarSherlock.OnMenuItemSelectedListener;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.google.android.maps.MapActivity;

public abstract class SherlockMapActivity extends MapActivity implements OnCreatePanelMenuListener,
		OnMenuItemSelectedListener {

	private ActionBarSherlock mSherlock;

	/**
	 * Unlike ActionBarSherlock's own activities, this stub forwards no lifecycle callbacks such as
	 * onPostCreate, onStop or onDestroy, and no options-menu preparation, to the wrapped instance.
	 */
	protected final ActionBarSherlock getSherlock() {
		if (mSherlock == null) {
			mSherlock = ActionBarSherlock.wrap(this, ActionBarSherlock.FLAG_DELEGATE);
		}
		return mSherlock;
	}

	public ActionBar getSupportActionBar() {
		return getSherlock().getActionBar();
	}

	public MenuInflater getSupportMenuInflater() {
		return getSherlock().getMenuInflater();
	}

	@Override
	public void setContentView(int layoutResId) {
		getSherlock().setContentView(layoutResId);
	}

	@Override
	public final boolean onCreateOptionsMenu(android.view.Menu menu) {
		return getSherlock().dispatchCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return getSherlock().dispatchOptionsItemSelected(item);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return featureId == Window.FEATURE_OPTIONS_PANEL && onCreateOptionsMenu(menu);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return featureId == Window.FEATURE_OPTIONS_PANEL && onOptionsItemSelected(item);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
