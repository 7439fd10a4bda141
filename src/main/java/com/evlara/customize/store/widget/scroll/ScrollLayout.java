package com.evlara.customize.store.widget.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The store's scrolling frame. It asks its listener whether to take a drag from the list inside
 * it, and then hands the drag's distance from the touch-down to the listener, which moves the
 * header.
 */
public class ScrollLayout extends FrameLayout {
    /**
     * Decides on a drag and follows it; the distances are measured from the touch-down.
     */
    public interface ScrollInterceptionListener {
        boolean shouldIntercept(MotionEvent event, boolean hasConsumed, float diffX, float diffY);

        void onTouchDown(MotionEvent event);

        void onScroll(MotionEvent event, float diffX, float diffY);

        void onTouchUp(MotionEvent event);
    }

    private ScrollInterceptionListener listener;
    private float downX;
    private float downY;

    public ScrollLayout(Context context) {
        super(context);
    }

    public void setScrollInterceptionListener(ScrollInterceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                listener.onTouchDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return listener.shouldIntercept(ev, false, ev.getX() - downX, ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                listener.onScroll(ev, ev.getX() - downX, ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchUp(ev);
                break;
            default:
                break;
        }
        return true;
    }
}
