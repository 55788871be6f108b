/*
 * Wraps one SQLite table named save, holding an integer _id key, an integer data column and a text
 * data2 column, through a private SQLiteOpenHelper. open_DB must be called before any query or
 * write, because db is null until then. The db_opened flag makes repeated open calls harmless
 * until close_DB clears it. Rows are addressed by their _id, which is concatenated into each where
 * clause as a number.
 */
package javax.microedition.rms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB_Util {

	private final String DB_NAME = "FantancyFish";
	private final String DB_FILE_NAME = "FantancyFish.db";
	private final String DB_TABLE_NAME = "save";
	private final int DB_VERSION = 1;

	private SQLiteDatabase db = null;
	private Cursor cursor;
	private DatabaseHelper db_helper = null;
	private boolean db_opened = false;

	public final String KEY_ID1 = "_id";
	public final String KEY_ID2 = "data";
	public final String KEY_ID3 = "data2";

	public final String KEY_CREATE = "create table save(_id INTEGER PRIMARY KEY,data INTEGER,data2 TEXT NOT NULL);";
	private Context ctx = null;

	public DB_Util(Context ctx) {
		this.ctx = ctx;
		db_opened = false;
	}

	public DB_Util open_DB() throws SQLException {
		if (!db_opened) {
			db_helper = new DatabaseHelper(ctx);
			db = db_helper.getWritableDatabase();
			db_opened = true;
		}
		return this;
	}

	/**
	 * Calling this before open_DB throws NullPointerException, because db_helper is still null.
	 */
	public void close_DB() {
		db_helper.close();
		db_opened = false;
	}

	public Cursor getall() {
		// Returns only _id and data; data2 is left out.
		return db.query(DB_TABLE_NAME, new String[] { KEY_ID1, KEY_ID2 }, null,
				null, null, null, null);
	}

	public long create(int id, String data2) {
		ContentValues args = new ContentValues();
		// The int argument is stored in data, not in _id. As an INTEGER PRIMARY KEY, _id is
		// assigned by SQLite, and insert returns that row id, or -1 on failure.
		args.put(KEY_ID2, String.valueOf(id));
		args.put(KEY_ID3, data2);
		return db.insert(DB_TABLE_NAME, null, args);
	}

	public boolean delete(long rowId) {
		return db.delete(DB_TABLE_NAME, KEY_ID1 + "=" + rowId, null) > 0;
	}

	public Cursor get(long rowId) throws SQLException {
		// A query on the primary key returns at most one row. If nothing matches, moveToFirst
		// fails, so callers must check the cursor before reading.
		Cursor mCursor = db.query(
				true, // true:不重复的查询
				DB_TABLE_NAME, // Table
				new String[] { KEY_ID1, KEY_ID2, KEY_ID3 }, // Columns
				KEY_ID1 + "=" + rowId, // where
				null, // where Value
				null, // group by
				null, // having
				null, // order by
				null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean update(long rowId, int id, String data2) {
		ContentValues args = new ContentValues();
		args.put(KEY_ID2, String.valueOf(id));
		args.put(KEY_ID3, data2);
		// Returns true only if a row with that _id was changed.
		return db.update(DB_TABLE_NAME, args, KEY_ID1 + "=" + rowId, null) > 0;
	}

	public void deleteAll() {
		db.execSQL("DELETE FROM " + DB_TABLE_NAME);
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(KEY_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// On a version upgrade the table is dropped and recreated, so every saved row is lost.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME);
			onCreate(db);
		}
	}
}
