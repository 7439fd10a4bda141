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
            colorPrimary = Color.parseColor("");
            colorAccent = Color.parseColor("");
            colorText = Color.parseColor("");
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
            adRoot = IdGenerator.nextId();
            adLabel = IdGenerator.nextId();
            adBanner = IdGenerator.nextId();
            adHeader = IdGenerator.nextId();
            adFooter = IdGenerator.nextId();
            adActionArea = IdGenerator.nextId();
            adClickTarget = IdGenerator.nextId();
            adTimer = IdGenerator.nextId();
            adProgress = IdGenerator.nextId();
            adPrice = IdGenerator.nextId();
            adDescription = IdGenerator.nextId();
            adRating = IdGenerator.nextId();
            adBadge = IdGenerator.nextId();
            adDivider = IdGenerator.nextId();
            adStore = IdGenerator.nextId();
            adStar = IdGenerator.nextId();
            adCategory = IdGenerator.nextId();
            containerId = IdGenerator.nextId();
            adSponsor = IdGenerator.nextId();
            adLayout = IdGenerator.nextId();
            iconId = IdGenerator.nextId();
            coverId = IdGenerator.nextId();
            titleId = IdGenerator.nextId();
            ratingId = IdGenerator.nextId();
            sizeId = IdGenerator.nextId();
            adButton = IdGenerator.nextId();
            adExtra = IdGenerator.nextId();
            adCaption = IdGenerator.nextId();
            adPlaceholder = IdGenerator.nextId();
            loadingTextId = IdGenerator.nextId();
            footerId = IdGenerator.nextId();
        }

        public ResourceIds()
        {
        }
    }


    public StoreResources()
    {
    }
}
