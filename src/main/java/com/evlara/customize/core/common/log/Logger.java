/*
 * Sends tagged messages to the Android log at the requested priority. Any arguments are formatted
 * into the message under the default locale. The static flag switches it off, and failures are
 * printed rather than thrown.
 */
package com.evlara.customize.core.common.log;

import android.util.Log;

import java.util.Locale;

public class Logger {

	protected static boolean enabled = true;

	protected static synchronized void log(int priority, String tag, Throwable tr, String msg,
			Object... args) {
		if (!enabled)
			return;
		try {
			if (tag == null || "".equals(tag.trim()))
				tag = "debug";

			if (args.length != 0)
				msg = String.format(Locale.getDefault(), msg, args);

			switch (priority) {
			case Log.DEBUG:
				Log.d(tag, msg, tr);

				break;
			case Log.ERROR:
				Log.e(tag, msg, tr);
				break;
			case Log.INFO:
				Log.i(tag, msg, tr);
				break;
			case Log.VERBOSE:
				Log.v(tag, msg, tr);
				break;
			case Log.WARN:
				Log.w(tag, msg, tr);
				break;
			// Unknown priorities are logged as verbose.
			default:
				Log.v(tag, msg, tr);

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
