/*
 * Writes ad request failures to the log, with a separate message for the ad server, the store
 * server, a provider, or a thrown exception.
 */
package com.evlara.customize.engine;

import com.evlara.customize.core.sdk.log.Logger;

/**
 * Logs the errors that end an ad request.
 */
public class ErrorReporter {
    public static void report(int errorCode) {
        Logger.error("Ad server answered error %d", errorCode);
    }

    public static void reportServerError(int errorCode) {
        Logger.error("Store server answered error %d", errorCode);
    }

    public static void reportProviderError(int errorCode) {
        Logger.error("Ad provider failed with error %d", errorCode);
    }

    public static void report(Throwable t) {
        Logger.error(t);
    }
}
