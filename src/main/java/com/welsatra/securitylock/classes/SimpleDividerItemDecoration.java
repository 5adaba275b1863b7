/*
 * Draws a line drawable under every visible row of a RecyclerView. It adds no item offsets, so the
 * line is painted over the content rather than given space of its own.
 */
package com.welsatra.securitylock.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        // The one-argument getDrawable form is deprecated on newer platforms but still
        // returns the drawable.
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    @Override

    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right come from the parent's padding, so each line spans the list's inner width
        // whatever the child's width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each line starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
