package com.evlara.customize.store.widget.scroll;

/**
 * Follows an ObservableRecyclerView's scroll and touches.
 */
public interface ScrollCallbacks {
    /**
     * scrollY is how far the list is scrolled from its top.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onTouchStarted();

    void onTouchFinished(ItemClickInfo info);
}
