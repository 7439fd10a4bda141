package com.evlara.customize.render;

/**
 * Follows the display of an ad's view.
 */
public interface AdViewController {
    void onDisplay();

    void release();
}
