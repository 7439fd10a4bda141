/*
 * Holds the fixed colors and the run-time view IDs shared by the store screens. ColorPalette
 * parses its colors once when the class loads. ResourceIds takes one value from IdGenerator per
 * field in its static block. Layout code assigns these values with setId and later finds views
 * with findViewById, so the same constant must be used on both sides.
 */
package com.evlara.customize.store;

import android.graphics.Color;

import com.evlara.customize.ads.IdGenerator;

public final class StoreResources
{

    /**
     * Color.parseColor runs once per field at class load, so reading these constants does no
     * parsing later. colorText styles the footer loading text in StoreFragment.
     */
    public static final class ColorPalette
    {

        public static final int colorPrimary;
        public static final int colorAccent;
        public static final int colorText;

        static
        {
            colorPrimary = Color.parseColor("#212121");
            colorAccent = Color.parseColor("#0099CC");
            colorText = Color.parseColor("#757575");
        }

        public ColorPalette()
        {
        }
    }

    /**
     * These IDs come from IdGenerator at run time rather than from compiled resources, so code
     * must read these fields instead of hard-coding numbers. For example, containerId is set on
     * the row container in StoreAdapter.onCreateViewHolder and looked up again in
     * ContainerViewHolder, and footerId anchors the recycler's ABOVE rule in StoreFragment.
     */
    public static final class ResourceIds
    {

        public static final int adRoot;
        public static final int contentId;
        public static final int headerId;
        public static final int adHeader;
        public static final int adFooter;
        public static final int adActionArea;
        public static final int refreshButtonId;
        public static final int hotTitleId;
        public static final int hotDividerId;
        public static final int hotListId;
        public static final int tabRowId;
        public static final int progressBarId;
        public static final int loadingOverlayId;
        public static final int appTabId;
        public static final int itemIconId;
        public static final int gameTabId;
        public static final int pagerId;
        public static final int toolbarId;
        public static final int containerId;
        public static final int adSponsor;
        public static final int itemTitleId;
        public static final int iconId;
        public static final int coverId;
        public static final int titleId;
        public static final int ratingId;
        public static final int sizeId;
        public static final int backButtonId;
        public static final int storeNameId;
        public static final int adCaption;
        public static final int adPlaceholder;
        public static final int loadingTextId;
        public static final int footerId;

        /**
         * Each field is assigned exactly once here, as a static final field must be. Adding a
         * field means adding its generateId call to this block.
         */
        static
        {
            adRoot = IdGenerator.generateId();
            contentId = IdGenerator.generateId();
            headerId = IdGenerator.generateId();
            adHeader = IdGenerator.generateId();
            adFooter = IdGenerator.generateId();
            adActionArea = IdGenerator.generateId();
            refreshButtonId = IdGenerator.generateId();
            hotTitleId = IdGenerator.generateId();
            hotDividerId = IdGenerator.generateId();
            hotListId = IdGenerator.generateId();
            tabRowId = IdGenerator.generateId();
            progressBarId = IdGenerator.generateId();
            loadingOverlayId = IdGenerator.generateId();
            appTabId = IdGenerator.generateId();
            itemIconId = IdGenerator.generateId();
            gameTabId = IdGenerator.generateId();
            pagerId = IdGenerator.generateId();
            toolbarId = IdGenerator.generateId();
            containerId = IdGenerator.generateId();
            adSponsor = IdGenerator.generateId();
            itemTitleId = IdGenerator.generateId();
            iconId = IdGenerator.generateId();
            coverId = IdGenerator.generateId();
            titleId = IdGenerator.generateId();
            ratingId = IdGenerator.generateId();
            sizeId = IdGenerator.generateId();
            backButtonId = IdGenerator.generateId();
            storeNameId = IdGenerator.generateId();
            adCaption = IdGenerator.generateId();
            adPlaceholder = IdGenerator.generateId();
            loadingTextId = IdGenerator.generateId();
            footerId = IdGenerator.generateId();
        }

        public ResourceIds()
        {
        }
    }


    public StoreResources()
    {
    }
}
