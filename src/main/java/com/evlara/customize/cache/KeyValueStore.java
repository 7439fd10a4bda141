/*
 * Keeps string values in a local SQLite table, addressed by a key and a group. Each value goes
 * through encodeValue on the way in and decodeValue on the way out. Callers get the shared
 * instance from getInstance, then write batches with saveAll and read single values with
 * findValue. Each of those calls takes the "lock" monitor, opens the database through the static
 * helper and closes it again before returning. Failures are swallowed and come back as null or
 * false.
 */
package com.evlara.customize.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlara.customize.core.common.crypto.Crypto;
import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.b.b.util.Codecs;
import com.evlara.customize.crypto.StringCipher;
import com.evlara.customize.device.PrefsCache;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class KeyValueStore {

	private static KeyValueStore instance;
	/**
	 * Static, but only assigned in the constructor, which getInstance runs once per process.
	 */
	private static KeyValueDbHelper dbHelper;

	/**
	 * 获取实例
	 */
	public static synchronized KeyValueStore getInstance(Context context) {
		if(null == instance) {
			// The application context is stored, so the singleton does not keep an activity alive.
			instance = new KeyValueStore(context.getApplicationContext());

		}

		return instance;
	}

	private KeyValueStore(Context context) {
		if(null == context) {
			throw new NullPointerException("Context must not be null");

		}
		dbHelper = new KeyValueDbHelper(context);

	}

	/**
	 * 指定key获取
	 * 
	 * @param key 索引值
	 * @param group 所属分组
	 */
	public String findValue(String key, String group) {
		String result = null;
		// A string literal is interned, so this monitor is the same object RecordStore locks on.
		// Calls to either store therefore run one at a time.
		synchronized("lock") {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			try {
				database = dbHelper.getReadableDatabase();
				if(!isDatabaseOpen(database)) {
					return result;
				}

				long time = System.currentTimeMillis();
				// Matches column c against key and column b against group, and reads only the
				// first row. The result is null when no row matches, the database is not open or
				// anything throws.
				cursor = database.rawQuery(
						String.format("select %s from %s where %s=? and %s = ?", "a", "b5I3klfg",
								"c", "b"), new String[] { key , group });
				if(null != cursor) {
					if(0 != cursor.getCount()) {
						if(cursor.moveToNext()) {
							result = decodeValue(cursor.getString(cursor.getColumnIndex("a")));
							return result;
						}
					} else {
						return result;
					}
				}
			} catch (Exception e) {} finally {
				// 关闭结果集
				closeCursor(cursor);
				// 关闭数据库
				closeDatabase(database);
			}
		}
		return result;
	}

	/**
	 * 保存
	 * 
	 * @param list
	 * @return 是否保存成功
	 */
	public boolean saveAll(List<KeyEntry> list) {
		boolean result = false;

		// A null or empty list returns false without opening the database.
		if(null == list || 0 >= list.size()) {
			return result;
		}

		synchronized("lock") {
			SQLiteDatabase database = null;

			long time = System.currentTimeMillis();
			try {
				database = dbHelper.getWritableDatabase();
				if(!isDatabaseOpen(database)) {
					return result;
				}
				database.beginTransaction();// 开启事务
				for(KeyEntry cacheNode : list) {
					// Entries with a null value are skipped and write nothing.
					if(null == cacheNode || null == cacheNode.getValue()) {
						continue;
					}

					ContentValues values = new ContentValues();
					values.put("a", encodeValue(cacheNode.getValue()));
					values.put("c", cacheNode.getKey());
					values.put("b", cacheNode.getGroup());
					values.put("d", cacheNode.getId());

					long ret = -1;
					// Tries an insert first. If it throws, for example because column d, the
					// primary key, already holds this id, ret stays -1 and the row is updated by
					// id instead. An update that matches no row is simply passed over.
					try {
						ret = database.insertOrThrow("b5I3klfg", null, values);

					} catch (java.lang.Throwable e) {}
					if(-1 != ret) {
						continue;
					} else {
						int rets = database.update("b5I3klfg", values, "d=?",
								new String[] { cacheNode.getId() });
						if(0 == rets) {
							continue;
						}
					}
				}
				// Reached only when the loop finishes without throwing. The result is then true
				// even if some entries were skipped or matched nothing.
				database.setTransactionSuccessful();// 有效果提交事务

				result = true;
			} catch (java.lang.Throwable e) {} finally {
				// Without setTransactionSuccessful, endTransaction rolls the batch back. The open
				// check comes first so a failed open does not throw here.
				if(isDatabaseOpen(database) && database.inTransaction()) {
					database.endTransaction();// 结束事务
				}
				closeDatabase(database);
			}
		}

		return result;
	}

	// 编码
	private String encodeValue(String value) {
		String result;
		try {
			// Runs the value through Codecs.Decoder.decode and then StringCipher.encrypt with
			// "android". On UnsupportedEncodingException it stores StringUtils.normalize of the
			// raw value instead; decodeValue mirrors this with decrypt.
			result = StringCipher.encrypt(Codecs.Decoder.decode(value), "android");
		} catch (UnsupportedEncodingException e) {
			result = StringUtils.normalize(value);
		}
		return result;
	}

	// 解码
	private String decodeValue(String value) {
		String result;
		try {
			result = StringCipher.decrypt(Codecs.Decoder.decode(value), "android");
		} catch (UnsupportedEncodingException e) {
			result = StringUtils.normalize(value);
		}
		return result;
	}

	// 关闭Cursor
	private void closeCursor(Cursor cursor) {
		if(null != cursor) {
			try {
				cursor.close();
			} catch (Throwable t) {}
		}
	}

	// 数据库是否打开
	private boolean isDatabaseOpen(SQLiteDatabase database) {
		return null == database ? false : database.isOpen();
	}

	// 关闭数据库
	private void closeDatabase(SQLiteDatabase database) {
		try {
			if(isDatabaseOpen(database)) {
				database.close();
			}
		} catch (Throwable t) {}
	}

	// key value类型的数据库帮助者
	static class KeyValueDbHelper extends SQLiteOpenHelper {
		public KeyValueDbHelper(Context context) {
			// Version 2; raising this number makes onUpgrade run on existing databases.
			super(context, getDatabaseName(context), null, 2);
		}

		// 数据库名称
		private static final String getDatabaseName(final Context context) {
			// The file name is a digest of the device id plus a fixed suffix. It differs from
			// RecordStore's suffix, so the two stores use separate files.
			return Crypto.digest(PrefsCache.getDeviceId(context) + "b4He8gfg");
		}

		// 创建表
		@Override
		public void onCreate(SQLiteDatabase database) {
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("create table if not exists ").append("b5I3klfg");

			sbSql.append(" (");
			sbSql.append("d").append(" varchar primary key, ");
			sbSql.append("a").append(" varchar, ");
			sbSql.append("b").append(" integer, ");
			sbSql.append("c").append(" integer ");
			sbSql.append(" );");
			database.execSQL(sbSql.toString());
		}

		// 更新表
		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			// Every stored value is lost on upgrade, because the table is dropped and rebuilt
			// empty.
			database.execSQL("drop table if exists b5I3klfg");
			onCreate(database);
		}

	}
}
