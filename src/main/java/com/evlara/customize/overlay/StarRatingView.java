/*
 * Draws a horizontal row of star images: the first filledCount use the filled bitmap and the rest,
 * up to count, use the empty one. Instances come only from RateViewBuilder, since the constructor
 * is private. refresh rebuilds every child after construction and after each setRate.
 */
package com.evlara.customize.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarRatingView extends LinearLayout {
    private int count;
    private int filledCount;
    private Bitmap filledBitmap;
    private Bitmap emptyBitmap;
    private int size;
    private int margin;

    private StarRatingView(Context context, int count, int filledCount, int size, int margin, Bitmap filledBitmap, Bitmap emptyBitmap) {
        super(context);
        this.count = count;
        this.filledCount = filledCount;
        this.filledBitmap = filledBitmap;
        this.emptyBitmap = emptyBitmap;
        this.size = size;
        this.margin = margin;
        this.setOrientation(LinearLayout.HORIZONTAL);
        refresh();
    }

    /**
     * Discards all children and recreates them, each size by size pixels with a right margin;
     * count 5 and filledCount 3 give three filled images and two empty ones.
     */
    public void refresh() {
        this.removeAllViews();
        for (int i = 0; i < this.filledCount; i++) {
            ImageView filled = new ImageView(getContext());
            LayoutParams filledParams = new LayoutParams(this.size, this.size);
            filledParams.setMargins(0, 0, margin, 0);
            filled.setLayoutParams(filledParams);
            filled.setImageBitmap(filledBitmap);
            this.addView(filled);
        }
        // Because this loop starts at filledCount, a filledCount above count adds no empty images,
        // and a negative one makes every image empty.
        for (int i = this.filledCount; i < this.count; i++) {
            ImageView empty = new ImageView(getContext());
            LayoutParams filledParams = new LayoutParams(this.size, this.size);
            filledParams.setMargins(0, 0, this.margin, 0);
            empty.setLayoutParams(filledParams);
            empty.setImageBitmap(this.emptyBitmap);
            this.addView(empty);
        }
    }

    public void setRate(int rate) {
        // Caps the rate at count, so count 5 with rate 7 shows five filled stars; a negative rate
        // is kept and shows all empty.
        this.filledCount = rate > this.count ? this.count : rate;
        refresh();
    }

    /**
     * Fields left unset stay 0 or null and go to the view unchanged; filled is not capped here,
     * unlike in setRate.
     */
    public static class RateViewBuilder {
        private int total;
        private int filled;
        private Bitmap filledBitmap;
        private Bitmap emptyBitmap;
        private int size;
        private int margin;

        private Context mContext;
        public RateViewBuilder(Context context) {
            this.mContext = context;
        }

        public RateViewBuilder setTotal(int total) {
            this.total = total;
            return RateViewBuilder.this;
        }

        public RateViewBuilder setFilled(int filled) {
            this.filled = filled;
            return RateViewBuilder.this;
        }

        public RateViewBuilder setFilledBitmap(Bitmap filledr) {
            this.filledBitmap = filledr;
            return RateViewBuilder.this;
        }

        public RateViewBuilder setEmptyBitmap(Bitmap emptyBitmap) {
            this.emptyBitmap = emptyBitmap;
            return RateViewBuilder.this;
        }

        public RateViewBuilder setSize(int size) {
            this.size = size;
            return RateViewBuilder.this;
        }

        public RateViewBuilder setMargin(int margin) {
            this.margin = margin;
            return RateViewBuilder.this;
        }

        public StarRatingView build() {
            return new StarRatingView(this.mContext, this.total, this.filled, this.size, this.margin, this.filledBitmap, this.emptyBitmap);
        }
    }
}
