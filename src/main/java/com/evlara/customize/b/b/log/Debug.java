/*
 * Provides a logging entry point whose body ignores its arguments.
 */
package com.evlara.customize.b.b.log;

class Debug {

	protected static boolean enabled = false;

	public static void log(String tag, Object tr, String msg) {
	}
}
