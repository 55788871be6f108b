package javax.microedition.rms;

import android.database.Cursor;
import android.util.Base64;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import java.util.Arrays;
import java.util.TreeMap;

/**
 * A named list of byte records with ids from 1, kept in DB_Util's table: one row a record, with
 * the record id in data and "name:Base64 of the bytes" in data2. A store exists while it holds a
 * record.
 */
public class RecordStore {
	private final String name;
	private final DB_Util db;

	private RecordStore(String name) {
		this.name = name;
		db = new DB_Util(MainActivity.activity.getApplicationContext()).open_DB();
	}

	/** The store is there as soon as a record is added, so create changes nothing. */
	public static RecordStore openRecordStore(String name, boolean create) {
		return new RecordStore(name);
	}

	public static void deleteRecordStore(String name) {
		RecordStore rs = new RecordStore(name);
		for (long row : rs.rows().values()) {
			rs.db.delete(row);
		}
		rs.closeRecordStore();
	}

	public int getNumRecords() {
		return rows().size();
	}

	public byte[] getRecord(int id) {
		Cursor c = db.get(rows().get(id));
		String data2 = c.getString(2);
		c.close();
		return Base64.decode(data2.substring(data2.lastIndexOf(':') + 1), Base64.DEFAULT);
	}

	public void setRecord(int id, byte[] data, int offset, int len) {
		db.update(rows().get(id), id, text(data, offset, len));
	}

	/** Returns the new record's id: one more than the highest so far, 1 in an empty store. */
	public int addRecord(byte[] data, int offset, int len) {
		TreeMap<Integer, Long> rows = rows();
		int id = rows.isEmpty() ? 1 : rows.lastKey() + 1;
		db.create(id, text(data, offset, len));
		return id;
	}

	public void closeRecordStore() {
		db.close_DB();
	}

	private String text(byte[] data, int offset, int len) {
		return name + ":" + Base64.encodeToString(Arrays.copyOfRange(data, offset, offset + len), Base64.NO_WRAP);
	}

	/** Table rows of this store's records by record id. */
	private TreeMap<Integer, Long> rows() {
		TreeMap<Integer, Long> rows = new TreeMap<Integer, Long>();
		Cursor all = db.getall();
		while (all.moveToNext()) {
			Cursor c = db.get(all.getLong(0));
			String data2 = c.getString(2);
			if (data2.substring(0, data2.lastIndexOf(':')).equals(name)) {
				rows.put(c.getInt(1), c.getLong(0));
			}
			c.close();
		}
		all.close();
		return rows;
	}
}
