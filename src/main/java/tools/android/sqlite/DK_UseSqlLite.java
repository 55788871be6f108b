package tools.android.sqlite;

import java.io.File;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small SQLite helper: opens a database in the app's own storage or on external storage, makes
 * the tables it is given ({table name, column definitions...}) and runs inserts, queries and SQL.
 */
public class DK_UseSqlLite
{
	private Context mContext;
	private SQLiteOpenHelper mHelper;
	private SQLiteDatabase mDB;

	public DK_UseSqlLite(Context context)
	{
		mContext = context;
	}

	/** Opens db under folder on external storage, or under the app's own files when there is none. */
	public void OpenDBFromSD(String folder, String db, int ver, String[][] tables)
	{
		File base = mContext.getExternalFilesDir(null);
		if (base == null)
			base = mContext.getFilesDir();
		File dir = new File(base, folder == null ? "" : folder);
		dir.mkdirs();
		mDB = Open(new File(dir, db).getAbsolutePath(), ver, tables).getWritableDatabase();
	}

	public void OpenReadDB(String db, int ver, String[][] tables)
	{
		mDB = Open(db, ver, tables).getReadableDatabase();
	}

	public void OpenWriteDB(String db, int ver, String[][] tables)
	{
		mDB = Open(db, ver, tables).getWritableDatabase();
	}

	private SQLiteOpenHelper Open(String name, int ver, final String[][] tables)
	{
		mHelper = new SQLiteOpenHelper(mContext, name, null, ver)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				for (String[] table : tables)
				{
					StringBuilder sql = new StringBuilder("create table if not exists ").append(table[0]).append(" (");
					for (int i = 1; i < table.length; i++)
						sql.append(i > 1 ? "," : "").append(table[i]);
					db.execSQL(sql.append(")").toString());
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
				onCreate(db);
			}
		};
		return mHelper;
	}

	public long AddDatatoDB(ContentValues values, String table)
	{
		return mDB.insert(table, null, values);
	}

	public void OperateSQL(String sql)
	{
		mDB.execSQL(sql);
	}

	public Cursor QueryDB(String table, String[] columns, String selection, String[] args,
			String groupBy, String having, String orderBy, String limit)
	{
		return mDB.query(table, columns, selection, args, groupBy, having, orderBy, limit);
	}

	public void CloseDB()
	{
		if (mHelper != null)
			mHelper.close();
		mHelper = null;
		mDB = null;
	}
}
