/*
 * Item decoration that reserves the divider's intrinsic height below each row and paints the
 * divider into that gap. getItemOffsets and onDraw use the same rule: they skip the last adapter
 * item and rows with no adapter position, so the space and the drawing line up. With a null
 * divider, it neither reserves space nor draws.
 */
package com.sellarel.android.driver.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable under each item of a vertical list but the last, inset from the
 * left and right by the given pixels.
 */
public class ItemDividerUtil extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int paddingLeft;
    private final int paddingRight;

    public ItemDividerUtil(Drawable divider, int paddingLeft, int paddingRight) {
        this.divider = divider;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 5 items, positions 0 to 3 get the gap and position 4 does not, so no line
        // trails the list.
        if (divider != null && position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + paddingLeft;
        // Example: width 1080, no list padding and paddingRight 16 give a right edge of 1064.
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows with NO_POSITION, such as rows being removed, get no line.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The line starts below the row's bottom margin, where the offset from getItemOffsets
            // begins, so it fills exactly the reserved gap.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
