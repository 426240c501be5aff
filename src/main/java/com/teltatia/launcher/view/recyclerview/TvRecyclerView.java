/*
 * Makes a RecyclerView with two helpers for D-pad use. An item decoration splits a given spacing
 * evenly around every item. When centring is on, each change of the focused child starts a smooth
 * scroll that moves that child's centre to the centre of the list.
 */
package com.teltatia.launcher.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for D-pad use: spacing between items, and the focused item scrolled to the centre.
 */
public class TvRecyclerView extends RecyclerView {
    private boolean selectedItemCentered;

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    public void setSpacingWithMargins(final int vertical, final int horizontal) {
        // Each call adds one more decoration, and RecyclerView adds up the offsets of all its
        // decorations.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Half of each gap goes on each side: with vertical 20 and horizontal 30, an item
                // gets 15 left and right and 10 top and bottom, so neighbours sit 30 and 20 apart.
                // Odd values lose one pixel to integer division.
                outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
            }
        });
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (selectedItemCentered && child != null) {
            // This is the distance from the child's centre to the list's centre: a child from 100
            // to 300 in a list 1000 wide gives (400 - 1000) / 2 = -300, which brings its centre of
            // 200 to 500.
            int dx = (child.getLeft() + child.getRight() - getWidth()) / 2;
            int dy = (child.getTop() + child.getBottom() - getHeight()) / 2;
            // Only an axis that the layout manager can scroll is moved; with no layout manager
            // both distances are zero.
            smoothScrollBy(getLayoutManager() != null && getLayoutManager().canScrollHorizontally() ? dx : 0,
                    getLayoutManager() != null && getLayoutManager().canScrollVertically() ? dy : 0);
        }
    }
}
