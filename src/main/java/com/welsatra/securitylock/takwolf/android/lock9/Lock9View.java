/*
 * Draws nine circles in a 3x3 grid sized to the view and tracks a single finger across them. A
 * node is joined when the finger lands inside its circle and it is not joined yet. The view draws
 * lines between joined nodes in order, plus a trailing line to the finger. On release, it builds a
 * digit string from the joined nodes, clears the selection, and passes the string to the callback
 * if it is not empty. A cancelled gesture is dropped without a callback.
 */
package com.welsatra.securitylock.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3x3 pattern view. The finger joins each node it passes over, at most once; on release the
 * joined nodes, numbered 1 to 9 row by row, go to the CallBack and the view clears.
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    /**
     * May be null. The release handler checks for null, so a pattern drawn before setCallBack is
     * simply discarded.
     */
    CallBack callBack;
    /**
     * Node centres, indexed 0 to 8 row by row (0 to 2 top row, 3 to 5 middle row). They are only
     * filled in by onSizeChanged, so before the first layout every node sits at 0,0.
     */
    float[] nodeX = new float[9];
    float[] nodeY = new float[9];
    float nodeRadius;
    /**
     * Indices in the order they were joined. No index appears twice, because JoinNodeUnderFinger
     * checks contains before adding.
     */
    ArrayList<Integer> selectedNodes = new ArrayList<>();
    /**
     * The latest touch point, kept for onDraw's trailing line and for the hit test in
     * JoinNodeUnderFinger.
     */
    float fingerX, fingerY;
    Paint nodePaint, selectPaint, linePaint;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodePaint.setStyle(Paint.Style.STROKE);
        nodePaint.setColor(Color.WHITE);
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setColor(Color.parseColor("#2E7D32"));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.parseColor("#2E7D32"));
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 300x600 view gives cells of 100x200 and a radius of 25. Index 4 is centred at
        // 150,300 and index 5 at 250,300. The stroke widths come out at about 4.2 for the outline
        // and 8.3 for the line.
        float cellWidth = w / 3f;
        float cellHeight = h / 3f;
        // A radius of a quarter of the shorter cell side keeps neighbouring circles apart, so one
        // touch point can hit at most one node.
        nodeRadius = Math.min(cellWidth, cellHeight) / 4f;
        for (int i = 0; i < 9; i++) {
            nodeX[i] = cellWidth * (i % 3) + cellWidth / 2f;
            nodeY[i] = cellHeight * (i / 3) + cellHeight / 2f;
        }
        nodePaint.setStrokeWidth(nodeRadius / 6f);
        linePaint.setStrokeWidth(nodeRadius / 3f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the switch, because JoinNodeUnderFinger and onDraw both read these fields
        // instead of the event.
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any selection left from an earlier gesture that was not ended by an up or
                // cancel event.
                selectedNodes.clear();
                JoinNodeUnderFinger();
                break;
            case MotionEvent.ACTION_MOVE:
                JoinNodeUnderFinger();
                break;
            case MotionEvent.ACTION_UP:
                // Joins the node under the release point too, so a node reached on the last event
                // still counts.
                JoinNodeUnderFinger();
                String password = "";
                for (int node : selectedNodes) {
                    // Stores each index as a digit one higher. For example, selected 0,3,6,7,8
                    // gives "14789".
                    password = password + (node + 1);
                }
                // Cleared before the callback runs, so the view is already empty when the callback
                // is called, and the redraw below shows no pattern.
                selectedNodes.clear();
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                selectedNodes.clear();
                break;
        }
        invalidate();
        // Returning true for the down event is what makes the view keep receiving the move and up
        // events of that gesture.
        return true;
    }

    private void JoinNodeUnderFinger() {
        for (int i = 0; i < 9; i++) {
            float dx = fingerX - nodeX[i];
            float dy = fingerY - nodeY[i];
            // Compares squared distances, so no square root is needed. Only points that land
            // inside a circle count, so a move jumping past a node in one step does not join it.
            if (dx * dx + dy * dy <= nodeRadius * nodeRadius && !selectedNodes.contains(i)) {
                selectedNodes.add(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws one segment between each pair of consecutive joined nodes, in the order they were
        // joined.
        for (int i = 1; i < selectedNodes.size(); i++) {
            int from = selectedNodes.get(i - 1);
            int to = selectedNodes.get(i);
            canvas.drawLine(nodeX[from], nodeY[from], nodeX[to], nodeY[to], linePaint);
        }
        if (selectedNodes.size() > 0) {
            int last = selectedNodes.get(selectedNodes.size() - 1);
            // The trailing line is drawn only while a selection exists. After release or cancel
            // the list is empty, so it disappears.
            canvas.drawLine(nodeX[last], nodeY[last], fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            if (selectedNodes.contains(i)) {
                // The fill is drawn first and the outline over it, so joined nodes get the same
                // white ring as the others.
                canvas.drawCircle(nodeX[i], nodeY[i], nodeRadius, selectPaint);
            }
            canvas.drawCircle(nodeX[i], nodeY[i], nodeRadius, nodePaint);
        }
    }
}
