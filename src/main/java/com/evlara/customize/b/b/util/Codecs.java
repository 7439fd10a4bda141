/*
 * Re-encodes text by taking the string's bytes in a source charset, or the platform default when
 * none is given, and building a new string from those bytes in the target charset. The shorter
 * overloads end up in the byte-array form.
 */
package com.evlara.customize.b.b.util;

import com.evlara.customize.core.util.text.StringUtils;

import java.io.UnsupportedEncodingException;

public class Codecs {
	public static class Decoder {
		static public String decode(String src, String to)
				throws UnsupportedEncodingException {
			return decode(src, null, to);
		}

		static public String decode(String src) throws UnsupportedEncodingException {
			return decode(src, "UTF-8");
		}

		static public String decode(String src, String from, String to)
				throws UnsupportedEncodingException {
			// A null or empty source or target charset yields null instead of an exception.
			if (StringUtils.isEmpty(src) || StringUtils.isEmpty(to))
				return null;

			byte[] bytes = !StringUtils.isEmpty(from) ? src.getBytes(from)
					: src.getBytes();

			return decode(bytes, to);
		}

		static public String decode(byte[] bytes, String to)
				throws UnsupportedEncodingException {
			if (bytes == null || StringUtils.isEmpty(to))
				return null;

			String s = new String(bytes, to);

			return s;
		}
	}
}
