/*
 * Builds its two children in code, so it is placed as a single view, and screens reach the list
 * and the refresher through the getters.
 */
package com.pelbelor.math.aphone.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A list container: a RecyclerView inside a SwipeRefreshLayout. Pull to refresh is off
 * until a screen turns it on.
 */
public class ShadowListLayout extends FrameLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    public ShadowListLayout(Context context) {
        this(context, null);
    }

    public ShadowListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setEnabled(false);
        // No LayoutManager is set here, and RecyclerView lays out nothing until the screen sets
        // one.
        recyclerView = new RecyclerView(context);
        // Turns off the edge glow at the ends of the list.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // The RecyclerView is the refresher's only child, which SwipeRefreshLayout uses to tell
        // whether the list can still scroll up.
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
