/*
 * Routes debug, info, warn and error calls to the inherited log method under one shared tag. Every
 * call is dropped while the inherited enabled flag is off. The tag is computed once, when the
 * class loads.
 */
package com.evlara.customize.core.sdk.log;

import android.util.Log;

import com.evlara.customize.crypto.StringCipher;

public class Logger extends com.evlara.customize.core.common.log.Logger {
    /**
     * Set once at class load and passed as the tag by every method below.
     */
    private static String tag = loadTag();

    private static String loadTag()
    {
        try
        {
            return StringCipher.decrypt("7851405559", "android");
        }
        catch (Throwable t)
        {
            // Used only if the decrypt call throws; a null result from decrypt is kept as the tag.
            return "Test";
        }
    }

    public static void setEnabled(boolean enabled)
    {
        // No enabled field is declared here, so this writes the inherited static flag that every
        // method below checks.
        Logger.enabled = enabled;
    }


    public static void debug(String log)
    {
        if (enabled)
            log(Log.DEBUG, tag, null, log);
    }


    public static void info(String log)
    {
        if (enabled)
            log(Log.INFO, tag, null, log);
    }

    public static void warn(String log)
    {
        if (enabled)
            log(Log.WARN, tag, null, log);
    }

    public static void error(String log)
    {
        if (enabled)
            log(Log.ERROR, tag, null, log);
    }

    public static void error(String log, Throwable throwable)
    {
        if (enabled)
            log(Log.ERROR, tag, throwable, log);
    }

    public static void error(Throwable throwable)
    {
        if (enabled)
            log(Log.ERROR, tag, throwable, null);
    }

    public static void error(String format, Object... args)
    {
        if (enabled)
        {
            // The format and its arguments are passed on unformatted; the inherited log method
            // receives both.
            log(Log.ERROR, tag, null, format, args);
        }
    }

    public static void info(String format, Object... args)
    {
        if (enabled)
        {
            log(Log.INFO, tag, null, format, args);
        }
    }

    public static void log(String log)
    {
        // Alias kept for callers: log goes to debug, and exception goes to error with no message.
        debug(log);
    }

    public static void exception(Throwable throwable)
    {
        error(throwable);
    }
}
