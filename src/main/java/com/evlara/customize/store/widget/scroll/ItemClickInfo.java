package com.evlara.customize.store.widget.scroll;

/**
 * Where a touch on a list ended: the adapter position under it, or -1.
 */
public class ItemClickInfo {
    public final int position;

    public ItemClickInfo(int position) {
        this.position = position;
    }
}
