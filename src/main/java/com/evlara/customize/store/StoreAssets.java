package com.evlara.customize.store;

/**
 * The app store screen's switches and images. The images are plain placeholders, one solid shape
 * each, as Base64 PNG data.
 */
public class StoreAssets {
    /** An ad slot every ninth row of the store's lists. */
    public static boolean showAds = true;
    /** The header's ad section. */
    public static boolean adEnabled = true;
    /** The caption block that holds the header's ad section. */
    public static boolean captionEnabled = true;

    public static String getDefaultIconData() {
        return "iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAIAAAC1eHXNAAAAM0lEQVR42u3OMQEAAAwCIPuHMKsZ9u2ABKQ/xMPDw8PDw8PDw8PDw8PDw8PDw8PDw8PjbJGFpj00I9xSAAAAAElFTkSuQmCC";
    }

    public static String getDefaultAdData() {
        return "iVBORw0KGgoAAAANSUhEUgAAAKAAAAA8CAIAAABuCSZCAAAAdUlEQVR42u3RAQ0AAAjDsEvFCAowjQ9oMgVrqkeHiwWABViABViABViAAQuwAAuwAAuwAAMWYAEWYAEWYAEWYMACLMACLMACLMCABViABViABViAAQuwAAuwAAuwAAswYAEWYAEWYAEWYMACLMACLMACLMDfW2Fnvw2SlZmdAAAAAElFTkSuQmCC";
    }

    public static String getCoverIconData() {
        return "iVBORw0KGgoAAAANSUhEUgAAAGQAAAA0CAIAAADzDgr0AAAAY0lEQVR42u3QMQ0AAAgDsMnDAGJwjwU+niZV0EwXR1EgS5YsWbJkKZAlS5YsWbIUyJIlS5YsWQpkyZIlS5YsBbJkyZIlS5YCWbJkyZIlS4EsWbJkyZKlQJYsWbJkyVIgS9a3BWGWECtiIPcsAAAAAElFTkSuQmCC";
    }

    public static String logoBase64() {
        return "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKElEQVR42u3NMQ0AAAgDsMlHAXqngoOkSf8mO7cEAoFAIBAIBALBl6ACeXg9jW1ElwAAAABJRU5ErkJggg==";
    }

    public static String hotIconBase64() {
        return "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP44mxGEmIY1TCqYfhqAADJ0W0Qpzn4MQAAAABJRU5ErkJggg==";
    }

    public static String refreshIconBase64() {
        return "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mP4TyJgGNUwqmH4agAAr639H23ooMoAAAAASUVORK5CYII=";
    }

    public static String tryIconBase64() {
        return "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4/9qaJMQwqmFUw/DVAACgVyUf+WBSMAAAAABJRU5ErkJggg==";
    }
}
