/*
 * Keeps the drag state in selectedPosition and floatingRow, which the touch, scroll and draw
 * callbacks share. onInterceptTouchEvent starts a drag only on an ACTION_DOWN inside the handle,
 * snapshots the row into floatingRow and claims the gesture. onTouchEvent then moves fingerY,
 * scrolls near the edges and ends the drag on up or cancel. onDrawOver paints the snapshot at the
 * finger, and the real row stays in place until the listener reorders the data.
 */
package com.caldeno.music.ui.adapters.holders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drag-to-reorder for a RecyclerView; register it as item decoration, item touch listener and
 * scroll listener. A drag starts when a row is pressed on its handle view; a picture of the row
 * follows the finger, and on release the row under the finger gives the target position.
 * onItemMoved(from, to) means: remove the item at from, then insert it at to.
 */
public class DragSortRecycler extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    private int viewHandleId = -1;
    private OnItemMovedListener onItemMovedListener;

    /**
     * -1 while no drag runs; each callback checks it to tell a drag from normal scrolling.
     */
    private int selectedPosition = -1;
    private Bitmap floatingRow;
    private int floatingLeft;
    /**
     * touchOffsetY is the finger's distance below the row's top at the press. The snapshot uses it
     * to keep the grabbed point under the finger.
     */
    private float touchOffsetY, fingerY;
    private final Paint floatingPaint = new Paint();

    public DragSortRecycler() {
        // Alpha 200 of 255 lets the rows beneath show through the snapshot.
        floatingPaint.setAlpha(200);
    }

    public void setViewHandleId(int viewHandleId) {
        this.viewHandleId = viewHandleId;
    }

    public void setOnItemMovedListener(OnItemMovedListener onItemMovedListener) {
        this.onItemMovedListener = onItemMovedListener;
    }

    /**
     * Redraws the floating row while the list scrolls under a drag.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (selectedPosition != -1) {
                    recyclerView.invalidate();
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // RecyclerView 28 drops the listener that took the ACTION_DOWN and asks again with the next
        // event, so a running drag handles that event here and keeps the gesture.
        if (selectedPosition != -1) {
            onTouchEvent(rv, e);
            return true;
        }
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
            return false;
        }
        View handle = row.findViewById(viewHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect handleRect = new Rect();
        handle.getDrawingRect(handleRect);
        // getDrawingRect is in the handle's own coordinates. Converting it to the RecyclerView's
        // coordinates lets it be compared with the event's x and y.
        rv.offsetDescendantRectToMyCoords(handle, handleRect);
        int position = rv.getChildAdapterPosition(row);
        // A row without an adapter position, such as one being animated out, cannot be dragged.
        if (!handleRect.contains((int) e.getX(), (int) e.getY()) || position == RecyclerView.NO_POSITION) {
            return false;
        }
        selectedPosition = position;
        floatingRow = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatingRow));
        floatingLeft = row.getLeft();
        // Example: with the row's top at 200 and the press at 230, the offset is 30; when the
        // finger is at 400, the snapshot is drawn from 370.
        touchOffsetY = e.getY() - row.getTop();
        fingerY = e.getY();
        rv.invalidate();
        // Returning true sends the rest of this gesture to onTouchEvent instead of letting the
        // list scroll.
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                fingerY = e.getY();
                // Near the top or bottom edge the list scrolls so rows off screen can be reached.
                int edge = rv.getHeight() / 8;
                // Example: an 800-pixel list has a 100-pixel edge zone and scrolls 25 pixels per
                // move event inside it.
                if (fingerY < edge) {
                    rv.scrollBy(0, -edge / 4);
                } else if (fingerY > rv.getHeight() - edge) {
                    rv.scrollBy(0, edge / 4);
                }
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // from is read before endDrag resets selectedPosition to -1.
                int from = selectedPosition;
                int to = targetPosition(rv, e.getY());
                endDrag(rv);
                // Dropping on the same row, or where no row has a position, calls no listener.
                if (to != RecyclerView.NO_POSITION && to != from && onItemMovedListener != null) {
                    onItemMovedListener.onItemMoved(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(rv);
                break;
        }
    }

    /**
     * The adapter position of the row under y; above the first row it is the first row's, below
     * the last row the last row's.
     */
    private int targetPosition(RecyclerView rv, float y) {
        // Example with rows 3, 4 and 5 ending at 100, 200 and 300: y 150 stops at row 4, y 350
        // runs past all of them and keeps 5, and y -10 stops at 3.
        int target = RecyclerView.NO_POSITION;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int position = rv.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            target = position;
            if (y < child.getBottom()) {
                break;
            }
        }
        return target;
    }

    private void endDrag(RecyclerView rv) {
        selectedPosition = -1;
        floatingRow = null;
        rv.invalidate();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (floatingRow != null) {
            // onDrawOver runs after the rows are drawn, so the snapshot appears on top of them.
            c.drawBitmap(floatingRow, floatingLeft, fingerY - touchOffsetY, floatingPaint);
        }
    }

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }
}
