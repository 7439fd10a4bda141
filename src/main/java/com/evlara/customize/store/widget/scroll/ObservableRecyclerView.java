package com.evlara.customize.store.widget.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView that tells its ScrollCallbacks how far it is scrolled and when a touch starts and
 * ends. The touch interception group is the ScrollLayout that may take its drags.
 */
public class ObservableRecyclerView extends RecyclerView {
    private ScrollCallbacks callbacks;
    private ViewGroup touchInterceptionViewGroup;
    private boolean firstScroll = true;
    private boolean dragging;

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        this.touchInterceptionViewGroup = viewGroup;
    }

    /**
     * Scrolls to a row; a negative position (an empty list) does nothing.
     */
    public void scrollToItem(int position) {
        if (position >= 0) {
            scrollToPosition(position);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (callbacks != null) {
            callbacks.onScrollChanged(computeVerticalScrollOffset(), firstScroll, dragging);
            firstScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (callbacks != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    firstScroll = true;
                    callbacks.onTouchStarted();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    View child = findChildViewUnder(e.getX(), e.getY());
                    callbacks.onTouchFinished(new ItemClickInfo(child == null ? -1 : getChildAdapterPosition(child)));
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }
}
