package net.youmi.android.libs.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * One SQLite database file per (name, version), holding one cache table for this helper. A row is
 * a key, an encrypted value, the save time and the validity; a row is found only while it is
 * valid. A version change drops the table, since it only holds a cache.
 */
public class Proxy_DB_Cache_Helper extends SQLiteOpenHelper {

	private static final String DEFAULT_TABLE_NAME = "cache";

	private static final String COLUMN_KEY = "cache_key";

	private static final String COLUMN_VALUE = "cache_value";

	private static final String COLUMN_SAVE_TIME = "save_time_ms";

	private static final String COLUMN_VALID_TIME = "valid_time_ms";

	private String mTableName;

	public Proxy_DB_Cache_Helper(Context ctx, String dbName, int version) {
		this(ctx, dbName, version, null);
	}

	/**
	 * The table is named tableNamePrefix + "_cache", or "cache" without a prefix. The application
	 * context is kept, whatever context is passed.
	 */
	public Proxy_DB_Cache_Helper(Context ctx, String dbName, int version, String tableNamePrefix) {
		super(ctx.getApplicationContext(), dbName, null, version);
		if (tableNamePrefix == null) {
			mTableName = DEFAULT_TABLE_NAME;
		} else {
			mTableName = tableNamePrefix + "_" + DEFAULT_TABLE_NAME;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + mTableName + "\" (" //
				+ COLUMN_KEY + " TEXT PRIMARY KEY, " //
				+ COLUMN_VALUE + " BLOB NOT NULL, " //
				+ COLUMN_SAVE_TIME + " INTEGER NOT NULL, " //
				+ COLUMN_VALID_TIME + " INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS \"" + mTableName + "\"");
		onCreate(db);
	}

	/**
	 * Saves or replaces one row; the save time is now.
	 */
	public boolean saveCache(Cache_Model model) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			return db.insertWithOnConflict(mTableName, null, toContentValues(model), SQLiteDatabase.CONFLICT_REPLACE) != -1;
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * Saves or replaces all rows in one transaction: true only if every row is written.
	 */
	public boolean saveCacheList(List<Cache_Model> models) {
		try {
			if (models == null || models.size() <= 0) {
				return false;
			}
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				for (int i = 0; i < models.size(); i++) {
					if (db.insertWithOnConflict(mTableName, null, toContentValues(models.get(i)), SQLiteDatabase.CONFLICT_REPLACE) == -1) {
						return false;
					}
				}
				db.setTransactionSuccessful();
				return true;
			} finally {
				db.endTransaction();
			}
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * Returns the row of the key, or null if there is none or it has expired. A hit needs
	 * now - save time <= the validity stored with the row; an expired row is deleted.
	 */
	public Cache_Model getCache(String key) {
		Cursor cursor = null;
		try {
			if (key == null) {
				return null;
			}
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.query(mTableName, new String[] { COLUMN_VALUE, COLUMN_SAVE_TIME, COLUMN_VALID_TIME }, COLUMN_KEY + "=?",
					new String[] { key }, null, null, null);
			if (!cursor.moveToFirst()) {
				return null;
			}
			byte[] value = cursor.getBlob(0);
			long saveTime_ms = cursor.getLong(1);
			long validTime_ms = cursor.getLong(2);

			if (validTime_ms >= 0 && System.currentTimeMillis() - saveTime_ms > validTime_ms) {
				removeCache(key);
				return null;
			}
			return new Cache_Model(key, value, validTime_ms);
		} catch (Throwable e) {

		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Throwable e) {
				}
			}
		}
		return null;
	}

	/**
	 * True if a row was deleted.
	 */
	public boolean removeCache(String key) {
		try {
			if (key == null) {
				return false;
			}
			return getWritableDatabase().delete(mTableName, COLUMN_KEY + "=?", new String[] { key }) > 0;
		} catch (Throwable e) {

		}
		return false;
	}

	private static ContentValues toContentValues(Cache_Model model) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_KEY, model.getKey());
		cv.put(COLUMN_VALUE, model.getValue());
		cv.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
		cv.put(COLUMN_VALID_TIME, model.getValidTime_ms());
		return cv;
	}
}
