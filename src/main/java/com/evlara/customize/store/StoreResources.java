package com.evlara.customize.store;

import android.graphics.Color;

import com.evlara.customize.ads.IdGenerator;

public final class StoreResources
{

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

    public static final class ResourceIds
    {

        public static final int adRoot;
        public static final int adLabel;
        public static final int adBanner;
        public static final int adHeader;
        public static final int adFooter;
        public static final int adActionArea;
        public static final int adClickTarget;
        public static final int adTimer;
        public static final int adProgress;
        public static final int adPrice;
        public static final int adDescription;
        public static final int adRating;
        public static final int adBadge;
        public static final int adDivider;
        public static final int adStore;
        public static final int adSecondTab;
        public static final int adStar;
        public static final int adCategory;
        public static final int containerId;
        public static final int adSponsor;
        public static final int adLayout;
        public static final int iconId;
        public static final int coverId;
        public static final int titleId;
        public static final int ratingId;
        public static final int sizeId;
        public static final int adButton;
        public static final int adExtra;
        public static final int adCaption;
        public static final int adPlaceholder;
        public static final int loadingTextId;
        public static final int footerId;

        static
        {
            adRoot = IdGenerator.generateId();
            adLabel = IdGenerator.generateId();
            adBanner = IdGenerator.generateId();
            adHeader = IdGenerator.generateId();
            adFooter = IdGenerator.generateId();
            adActionArea = IdGenerator.generateId();
            adClickTarget = IdGenerator.generateId();
            adTimer = IdGenerator.generateId();
            adProgress = IdGenerator.generateId();
            adPrice = IdGenerator.generateId();
            adDescription = IdGenerator.generateId();
            adRating = IdGenerator.generateId();
            adBadge = IdGenerator.generateId();
            adDivider = IdGenerator.generateId();
            adStore = IdGenerator.generateId();
            adSecondTab = IdGenerator.generateId();
            adStar = IdGenerator.generateId();
            adCategory = IdGenerator.generateId();
            containerId = IdGenerator.generateId();
            adSponsor = IdGenerator.generateId();
            adLayout = IdGenerator.generateId();
            iconId = IdGenerator.generateId();
            coverId = IdGenerator.generateId();
            titleId = IdGenerator.generateId();
            ratingId = IdGenerator.generateId();
            sizeId = IdGenerator.generateId();
            adButton = IdGenerator.generateId();
            adExtra = IdGenerator.generateId();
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
