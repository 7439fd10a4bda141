/*
 * Stores usage records, keyed by a string, in a local SQLite table. The key, package name and
 * version name are encoded before storage, while use time, use count and the two flags stay plain
 * integers. getInstance hands out one shared instance. saveRecord inserts new rows, updateRecord
 * changes the counters and flags of an existing row, and findRecord and listKeys read rows back
 * through decodeValue. Every call takes the "lock" monitor, opens the database through the static
 * helper and closes it before returning. Errors are swallowed and reported as false or null.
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
import java.util.ArrayList;
import java.util.List;

/**
 * <br>功能简述: 信息记录存储
 */
public class RecordStore {

	private static RecordStore instance;
	/**
	 * Static, and set once when getInstance first builds the instance.
	 */
	private static RecordDbHelper dbHelper;

	/**
	 * 获取实例
	 */
	public static synchronized RecordStore getInstance(Context context) {
		if(null == instance) {
			instance = new RecordStore(context.getApplicationContext());

		}

		return instance;
	}

	private RecordStore(Context context) {
		if(null == context) {
			throw new NullPointerException("Context must not be null");

		}
		dbHelper = new RecordDbHelper(context);

	}

	/**
	 * 保存
	 * 
	 * @param cacheRecord
	 * @return 是否插入成功
	 */
	public boolean saveRecord(CacheRecord cacheRecord) {
		boolean result = false;

		// A null record or null key returns false without touching the database.
		if(null == cacheRecord || null == cacheRecord.getKey()) {
			return result;
		}

		synchronized("lock") {
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getWritableDatabase();
				if(!isDatabaseOpen(database)) {
					return result;
				}

				ContentValues values = new ContentValues();
				// Only these three text fields pass through encodeValue; d to g are written
				// exactly as the record holds them.
				values.put("a", encodeValue(cacheRecord.getKey()));
				values.put("b", encodeValue(cacheRecord.getPackageName()));
				values.put("c", encodeValue(cacheRecord.getVersionName()));
				values.put("d", cacheRecord.getUseTime());
				values.put("e", cacheRecord.getUseCount());
				values.put("f", cacheRecord.getValidFlag());
				values.put("g", cacheRecord.getNewInstallFlag());
				long ret = -1;
				try {
					// Insert only. If the encoded key already exists in primary key column a,
					// insertOrThrow throws, ret stays -1 and the method returns false. Existing
					// rows have to be changed through updateRecord.
					ret = database.insertOrThrow("b5I3kl9i", null, values);

				} catch (java.lang.Throwable e) {}
				if(-1 != ret) {
					result = true;
				}
			} catch (Throwable t) {
			} finally {
				closeDatabase(database);
			}
		}

		return result;
	}

	/**
	 * 列出字段f为1的记录对应的key
	 */
	public List<String> listKeys() {
		List<String> result = null;
		synchronized("lock") {
			Cursor cursor = null;
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getReadableDatabase();
				if(!isDatabaseOpen(database)) {
					return result;
				}
				long time = System.currentTimeMillis();
				// Selects keys only from rows whose flag column f equals 1.
				cursor = database.rawQuery(
						String.format("select %s from %s where %s=?", "a", "b5I3kl9i", "f"),
						new String[] { "1" });

				if(null != cursor) {
					if(0 != cursor.getCount()) {
						// With no matching rows the method returns null, not an empty list, so
						// callers must check for null.
						result = new ArrayList<String>();

					} else {
						return result;
					}

					while(cursor.moveToNext()) {
						try {
							// A row whose key fails to decode is skipped, so the list can be
							// shorter than the cursor's row count.
							result.add(decodeValue(cursor.getString(cursor.getColumnIndex("a"))));

						} catch (Exception e) {
							continue;
						}
					}
				}
			} catch (Exception e) {
			} finally {
				closeCursor(cursor);
				closeDatabase(database);
			}
		}

		return result;
	}

	/**
	 * 根据key更新记录
	 * 
	 * @param cacheRecord
	 * @return 是否有记录被更新
	 */
	public boolean updateRecord(CacheRecord cacheRecord) {
		boolean result = false;
		if(null == cacheRecord || null == cacheRecord.getKey()) {
			return result;
		}

		synchronized("lock") {
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getWritableDatabase();
				if(!isDatabaseOpen(database)) {
					return result;
				}

				ContentValues values = new ContentValues();
				values.put("d", cacheRecord.getUseTime());
				values.put("e", cacheRecord.getUseCount());
				values.put("f", cacheRecord.getValidFlag());
				values.put("g", cacheRecord.getNewInstallFlag());

				// Changes only d, e, f and g; key, package name and version name stay as saved.
				// The row is found by the encoded key, so encodeValue must turn the same key into
				// the same stored text as it did in saveRecord. If no row matches, the method
				// returns false.
				int rets = database.update("b5I3kl9i", values, "a=?",
						new String[] { encodeValue(cacheRecord.getKey()) });
				if(0 == rets) {
					return result;
				}

				result = true;
			} catch (Throwable t) {
			} finally {
				closeDatabase(database);
			}
		}

		return result;
	}

	/**
	 * 根据指定的键查找缓存记录
	 * 
	 * @param key
	 */
	public CacheRecord findRecord(String key) {
		CacheRecord result = null;
		// A null or empty key returns null before the database is opened.
		if(StringUtils.isEmpty(key)) {
			return result;
		}

		synchronized("lock") {
			Cursor cursor = null;
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getReadableDatabase();
				if(!isDatabaseOpen(database)) {
					return result;
				}

				// Selecting every column lets readRecord find a to g by name.
				cursor = database.rawQuery("select * from b5I3kl9i where a=?",
						new String[] { encodeValue(key) });
				if(null != cursor) {
					if(0 != cursor.getCount()) {
						if(cursor.moveToNext()) {
							// Current position on the first row
							result = readRecord(cursor);
						}
					}
				}
			} catch (Exception e) {
			} finally {
				closeCursor(cursor);
				closeDatabase(database);
			}
		}

		return result;
	}

	/**
	 * Reads the cursor's current row. If any column read or decode throws, it returns null rather
	 * than a half-filled record.
	 */
	private CacheRecord readRecord(Cursor cursor) {
		CacheRecord result = null;
		if(null == cursor) {
			return result;
		}

		try {
			CacheRecord record = new CacheRecord();
			record.setKey(decodeValue(cursor.getString(cursor.getColumnIndex("a"))));
			record.setPackageName(decodeValue(cursor.getString(cursor.getColumnIndex("b"))));
			record.setVersionName(decodeValue(cursor.getString(cursor.getColumnIndex("c"))));
			record.setUseTime(cursor.getInt(cursor.getColumnIndex("d")));
			record.setUseCount(cursor.getInt(cursor.getColumnIndex("e")));
			record.setValidFlag(cursor.getInt(cursor.getColumnIndex("f")));
			record.setNewInstallFlag(cursor.getInt(cursor.getColumnIndex("g")));
			result = record;
		} catch (Exception e) {}

		return result;
	}

	// 编码
	private String encodeValue(String value) {
		String result;
		try {
			// Same pipeline as the value encoding in KeyValueStore: Codecs decode, then
			// StringCipher with "android", with StringUtils.normalize as the fallback.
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
		// The database is closed after every call; the helper reopens it on the next
		// getReadableDatabase or getWritableDatabase.
		try {
			if(isDatabaseOpen(database)) {
				database.close();
			}
		} catch (Throwable t) {}
	}

	// 数据库表的帮助者
	static class RecordDbHelper extends SQLiteOpenHelper {

		RecordDbHelper(Context context) {
			// Version 1; any higher version triggers onUpgrade.
			super(context, getDatabaseName(context), null, 1);
		}

		// 数据库名称
		private static final String getDatabaseName(final Context context) {
			return Crypto.digest(PrefsCache.getDeviceId(context) + "b4He8gdf");

		}

		// 创建表
		@Override
		public void onCreate(SQLiteDatabase database) {
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("create table if not exists ").append("b5I3kl9i");

			sbSql.append(" (");
			sbSql.append("a").append(" varchar primary key, ");
			sbSql.append("b").append(" varchar, ");
			sbSql.append("c").append(" varchar, ");
			sbSql.append("d").append(" integer, ");
			sbSql.append("e").append(" integer, ");
			sbSql.append("f").append(" integer, ");
			sbSql.append("g").append(" integer");
			sbSql.append(" );");
			database.execSQL(sbSql.toString());
		}

		// 更新表
		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			// Drops every record and recreates the empty table.
			database.execSQL("drop table if exists b5I3kl9i");
			onCreate(database);
		}
	}
}
