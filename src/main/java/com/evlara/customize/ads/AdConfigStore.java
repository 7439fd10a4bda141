package com.evlara.customize.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlara.customize.core.sdk.log.Logger;

/**
 * Ad config store.
 * 
 */
public class AdConfigStore {
	/**
	 * Holds the last loaded value. It is returned as-is when loading fails or the context is null.
	 */
	private static String adxConfig;
	private static int nextTime = 0;

	/**
	 * Caution, the load may case ANR, Please don't call in main thread.
	 * 
	 */
	public static String loadConfig(Context context, int slot) {
		try {
			// String literals are interned, so all loads and saves share one lock, along with any
			// other code that synchronizes on the same string.
			synchronized ("adxconfig") {
				adxConfig = readConfig(context, "adxconfig", slot);
				// Returned under the lock, so a load for another slot cannot change it first.
				return adxConfig;
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
		return adxConfig;
	}

	private static String readConfig(Context c, String file, int slot) {
		try {
			if (c == null) {
				return adxConfig;
			}
			SharedPreferences sp = c.getSharedPreferences(file, Context.MODE_PRIVATE);
			if (sp == null) {
				return adxConfig;
			}
			// The key is "adx" plus the slot, so slot 3 reads "adx3". A missing key gives a single
			// space, not null.
			adxConfig = sp.getString("adx" + slot, " ");
			return adxConfig;
		} catch (Exception e) {
		}
		return adxConfig;
	}

	/**
	 * Caution, the save may case ANR, please don't call in main thread.
	 * 
	 */
	public static void saveConfig(Context context, int slot, String config, int nt) {
		try {
			synchronized ("adxconfig") {
				writeConfig(context, "adxconfig", slot, config, nt);
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
	}

	/**
	 * Writes config under "adx"+slot and nt under "nt"+slot in one commit. commit blocks until
	 * written, hence the main-thread warning. Returns false on a null context or any error.
	 */
	private static boolean writeConfig(Context context, String file, int slot, String config, int nt) {
		if (context == null) {
			return false;
		}
		try {
			SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("adx" + slot, config);
			editor.putInt("nt" + slot, nt);
			return editor.commit();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Caution, the load may case ANR, Please don't call in main thread..
	 * 
	 */
	public static int loadType(Context context, int slot) {
		try {
			synchronized ("adxconfig") {
				nextTime = readType(context, "adxconfig", slot);
				return nextTime;
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
		return nextTime;
	}

	/**
	 * Returns 0 for a null context, a missing key or any error; loadType stores that 0 as well.
	 */
	private static int readType(Context context, String file, int slot) {
		if (context == null) {
			return 0;
		}
		try {
			SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
			if (sp == null) {
				return 0;
			}
			return sp.getInt("nt" + slot, 0);
		} catch (Exception e) {
		}
		return 0;
	}
}
