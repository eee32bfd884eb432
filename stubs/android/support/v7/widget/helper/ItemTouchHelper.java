// Stand-in for the support library's ItemTouchHelper: a horizontal drag of an item, past half its width
// and in a direction that the callback allows, becomes the callback's onSwiped.
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    private final SimpleCallback callback;
    private RecyclerView.ViewHolder dragged;
    private float downX;

    public ItemTouchHelper(SimpleCallback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
            dragged = child == null ? null : recyclerView.getChildViewHolder(child);
            downX = event.getX();
            return false;
        }
        if (dragged == null || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        float dx = event.getX() - downX;
        int direction = dx > 0 ? RIGHT : LEFT;
        // Only distance counts, unlike the support library, which also swipes on a fast fling.
        if (Math.abs(dx) < dragged.itemView.getWidth() / 2f || (callback.getSwipeDirs(recyclerView, dragged) & direction) == 0) {
            return false;
        }
        callback.onSwiped(dragged, direction);
        return true;
    }

    public abstract static class SimpleCallback {
        private final int swipeDirs;

        /**
         * dragDirs is ignored here, unlike the support library, where it enables dragging items to
         * move them.
         */
        public SimpleCallback(int dragDirs, int swipeDirs) {
            this.swipeDirs = swipeDirs;
        }

        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return swipeDirs;
        }

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }
}
