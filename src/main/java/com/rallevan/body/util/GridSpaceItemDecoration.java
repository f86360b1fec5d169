/*
 * Gives every grid cell a bottom gap of space, plus left and right gaps chosen by the cell's
 * column. In grids of two or more columns, outer edges get the full space and inner edges get half
 * from each neighbour.
 */
package com.rallevan.body.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int mNumCol;

    public GridSpaceItemDecoration(int space, int numCol) {
        this.space = space;
        mNumCol = numCol;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;

        // Add top margin only for the first row to avoid double space between rows
        int position = parent.getChildLayoutPosition(view);
        // With one or two columns, a position whose remainder by the column count is non-zero gets
        // left half and right full, and every other position gets left full and right half; with
        // one column the remainder is always zero.
        if (mNumCol <= 2) {
            if (position == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else if (position % mNumCol != 0) {
                outRect.left = space / 2;
                outRect.right = space;
            } else {
                outRect.left = space;
                outRect.right = space / 2;
            }
        } else {
            // Example with space 16 and three columns: position 3 (first column) gets left 16 and
            // right 8, position 4 (middle) gets 8 and 8, and position 5 (last column) gets 8 and
            // 16.
            if (position == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else if (position % mNumCol == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else if (position % mNumCol == mNumCol - 1) {
                outRect.left = space / 2;
                outRect.right = space;
            } else {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
        }

        if (position < mNumCol) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }
}
