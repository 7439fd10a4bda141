/*
 * Two fixed errors, each its own instance, so listeners can compare them with ==; the private
 * constructor allows no others.
 */
package com.evlara.customize;

/**
 * An error reported to the ad listeners.
 */
public class AdError {
    public static final AdError INTERNAL_ERROR = new AdError("Internal error");
    public static final AdError NETWORK_ERROR = new AdError("Network error");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
