package com.evlara.customize;

/**
 * What an ad shows: its title, images, call to action, size and rating.
 */
public class Campaign {
    protected String title;
    protected String callToAction;
    protected String size;
    protected float starRating;
    protected Image icon;
    protected Image image;

    public String getTitle() {
        return title;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getSize() {
        return size;
    }

    public float getStarRating() {
        return starRating;
    }

    public Image getIcon() {
        return icon;
    }

    public Image getImage() {
        return image;
    }

    /**
     * An image of the ad by its URL and size.
     */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
