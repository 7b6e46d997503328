/*
 * Stand-in for the IndexableListView widget (served by no registry): a ListView, whose own fast
 * scroller shows the adapter's SectionIndexer.
 */
package com.drabenix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
