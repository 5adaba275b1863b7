/*
 * Decorates a RecyclerView grid with spacing and an optional divider. The constructor reads the
 * theme's listDivider drawable once and stores the inset, getItemOffsets pads every item from that
 * inset, and onDrawOver paints nothing. When given a canvas, the two draw methods place the
 * divider below or to the right of each visible child, pushed out by the child's margins and the
 * inset.
 */
package com.welsatra.securitylock.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only one attribute is requested, so the resolved drawable sits at index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private int mInsets;

    public GridDividerDecoration(Context context, int insets) {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled only after the drawable has been taken out of it.
        styledAttributes.recycle();
        this.mInsets = insets;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        if(parent.getChildCount()==0)return;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin - mInsets;
            final int right = child.getRight() + params.rightMargin + mInsets;
            // Example: a child bottom of 200, a bottom margin of 0, an inset of 10 and a 2 px
            // divider give bounds from top 210 to bottom 212. The divider spans the child's width
            // plus the inset on each side.
            final int top = child.getBottom() + params.bottomMargin + mInsets;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin + mInsets;
            final int right = left + mDivider.getIntrinsicWidth();
            final int top = child.getTop() - params.topMargin - mInsets;
            final int bottom = child.getBottom() + params.bottomMargin + mInsets;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: an inset of 10 gives left 10, top 5, right 10, bottom 10. An inset of 0 gives a
        // top of -3, which pulls each item 3 px upward.
        if(mInsets>0)
            outRect.set(mInsets, mInsets/2, mInsets, mInsets);
        else
            outRect.set(mInsets, mInsets-3, mInsets, mInsets);
    }


}
