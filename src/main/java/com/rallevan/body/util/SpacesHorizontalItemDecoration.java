/*
 * Spaces the items in a horizontal list: each item gets space on its right and the first item also
 * gets it on its left, so with space 8 both ends and every gap measure 8.
 */
package com.rallevan.body.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesHorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesHorizontalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.right = space;
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = space;
        } else {
            outRect.left = 0;
        }
    }
}
