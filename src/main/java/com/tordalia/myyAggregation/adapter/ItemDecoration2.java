/*
 * Gives every RecyclerView item a gap of dx on its left and bottom and none on top or right, e.g.
 * dx 8 leaves 8 px left of and below each item.
 */
package com.tordalia.myyAggregation.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecoration2 extends RecyclerView.ItemDecoration {
    int dx;

    public ItemDecoration2(int dx) {
        super();
        this.dx = dx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(dx, 0, 0, dx);
    }
}
