/*
 * Stores seven-column text records in a SQLite table through DK_UseSqlLite, keeping one database
 * on the SD card under /brasaria/ssidinfo/ and one in phone storage. Writes and updates go to the
 * SD database when Brasaria_Statics.GetSDCardPath returns a path, and to the phone database
 * otherwise. Reads query the phone database first and, if a card path exists, the SD database too,
 * merging both into one array. Each operation opens and closes its own connection, so no database
 * handle is kept between calls.
 */
package brasaria.android.charging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import tools.android.logs.Logs;
import tools.android.sqlite.DK_UseSqlLite;

public class Brasaria_DB_SSID {

	/**
	 * table list 
	 * dk_id
	 * db_ctime -----000
	 * db_ssid ------001
	 * db_pdid ------002
	 * db_cdid ------003
	 * db_pbid ------004
	 * db_price ------005
	 * db_payres ------006
	 * */
	private final String Brasaria_SSID_DB_Name = "Brasaria_SSID.DB";
	private final String Brasaria_SSID_Table = "Brasaria_SSID_Table";
	private int Brasaria_SSID_DB_Version = 1;
	/**
	 * This order fixes the index layout of every ssid_info row: index 0 is db_ctime and index 6 is
	 * db_payres. Inserts and reads both walk this array, so a reorder changes how every caller's
	 * arrays are read and written.
	 */
	public static final String[] db_field =
	{
		"db_ctime",
		"db_ssid",
		"db_pdid",
		"db_cdid",
		"db_pbid",
		"db_price",
		"db_payres"
	};

	/**
	 * Passed to every open call with the name and version. dk_id is not in db_field, so reads
	 * never return it.
	 */
	private String [][] Brasaria_SSID_DB_Info = {
			{"Brasaria_SSID_Table","dk_id integer primary key autoincrement,db_ctime text,db_ssid text,db_pdid text,db_cdid text,db_pbid text,db_price text,db_payres text"},
	};	

	/**
	 * Writes to exactly one store, chosen by the card check. The returned id is always 0, because
	 * the insert's row id is not assigned to it.
	 */
	public long AddAllSSID(Context content,String[] ssid_info)
	{
		long id=0;
		String sdpath = Brasaria_Statics.GetSDCardPath();
		if(sdpath!=null)
		{
			//有卡的时候
			this.AddAllSSIDTOSD(content,ssid_info);
		}
		else
		{
			//无卡的时候
			this.AddAllSSIDTOPHONE(content,ssid_info);
		}
		return id;
	}

	/**
	 * Uses the same card check as AddAllSSID, so the update reaches only the store the current
	 * card state selects; a row added under a different card state is not touched.
	 */
	public void UpdateAllSSID_PAYRES(Context content,String ssidkey,String ssid,String payres)
	{
		String sdpath = Brasaria_Statics.GetSDCardPath();
		if(sdpath!=null)
		{
			//有卡的时候
			this.UpdateAllSSIDTOSD(content,ssidkey,ssid,payres);
		}
		else
		{
			//无卡的时候
			this.UpdateAllSSIDTOPHONE(content,ssidkey,ssid,payres);
		}
	}	
	
	
	/**
	 * ssid_info must hold at least seven values in db_field order. A shorter array throws
	 * ArrayIndexOutOfBoundsException, which the catch prints, so no row is written and 0 is
	 * returned.
	 */
	private long AddAllSSIDTOSD(Context content, String[] ssid_info)
	{
		long id = 0;
		DK_UseSqlLite dkarticleDBusesqlite = new DK_UseSqlLite(content);
		try {
			dkarticleDBusesqlite.OpenDBFromSD("/brasaria/ssidinfo/",Brasaria_SSID_DB_Name,Brasaria_SSID_DB_Version,Brasaria_SSID_DB_Info);

			ContentValues NewValues = new ContentValues();
			for(int i = 0;i<db_field.length;i++)
			{
				NewValues.put(db_field[i],ssid_info[i]);
			}
			// The result of AddDatatoDB becomes the return value; it stays 0 if any earlier step
			// throws.
			id = dkarticleDBusesqlite.AddDatatoDB(NewValues,Brasaria_SSID_Table);
			
			dkarticleDBusesqlite.CloseDB();
		}
		catch (Exception e) {
			// CloseDB runs on both the success path and the exception path, so the connection
			// opened above is released either way.
			e.printStackTrace();
			dkarticleDBusesqlite.CloseDB();
		}
		
		return id;	
	}

	/**
	 * Phone-storage twin of AddAllSSIDTOSD: the same field loop and error handling, but the
	 * database is opened with OpenWriteDB instead of from the SD path.
	 */
	private long AddAllSSIDTOPHONE(Context content, String[] ssid_info)
	{
		long id = 0;
		DK_UseSqlLite dkarticleDBusesqlite = new DK_UseSqlLite(content);
		try {
			dkarticleDBusesqlite.OpenWriteDB(Brasaria_SSID_DB_Name,Brasaria_SSID_DB_Version,Brasaria_SSID_DB_Info);
			
			ContentValues NewValues = new ContentValues();
			for(int i = 0;i<db_field.length;i++)
			{
				NewValues.put(db_field[i],ssid_info[i]);
			}
			id = dkarticleDBusesqlite.AddDatatoDB(NewValues,Brasaria_SSID_Table);
			
			dkarticleDBusesqlite.CloseDB();
		}
		catch (Exception e) {
			e.printStackTrace();
			dkarticleDBusesqlite.CloseDB();
		}
		
		return id;	
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value)
	{
		// Doubling each single quote keeps the value inside its quoted SQL literal, e.g. ab'c
		// becomes ab''c. A null value stays null, and concatenation then writes the text null
		// between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	private void UpdateAllSSIDTOSD(Context content, String ssidkey,String ssid,String payres)
	{
		DK_UseSqlLite dkarticleDBusesqlite = new DK_UseSqlLite(content);
		try {
			dkarticleDBusesqlite.OpenDBFromSD("/brasaria/ssidinfo/",Brasaria_SSID_DB_Name,Brasaria_SSID_DB_Version,Brasaria_SSID_DB_Info);
			
			// ssidkey is placed into the statement as a column name with no quoting or escaping,
			// so it must be one of the db_field names; only payres and ssid pass through
			// escapeSql. Example: ssidkey db_ssid, ssid ab'c and payres 1 give update
			// Brasaria_SSID_Table set db_payres='1' where db_ssid='ab''c'.
			String sql = "update "+Brasaria_SSID_Table+" set db_payres='"+
			escapeSql(payres)+"' where "+ssidkey+"='"+escapeSql(ssid)+"'";
			Logs.i("info","sql == "+sql);	
			dkarticleDBusesqlite.OperateSQL(sql);
			
			dkarticleDBusesqlite.CloseDB();
		}
		catch (Exception e) {
			e.printStackTrace();
			dkarticleDBusesqlite.CloseDB();
		}
	}

	/**
	 * Phone-storage twin of UpdateAllSSIDTOSD, opening the database with OpenWriteDB.
	 */
	private void UpdateAllSSIDTOPHONE(Context content, String ssidkey,String ssid,String payres)
	{
		DK_UseSqlLite dkarticleDBusesqlite = new DK_UseSqlLite(content);
		try {
			dkarticleDBusesqlite.OpenWriteDB(Brasaria_SSID_DB_Name,Brasaria_SSID_DB_Version,Brasaria_SSID_DB_Info);
			
			String sql = "update "+Brasaria_SSID_Table+" set db_payres='"+
			escapeSql(payres)+"' where "+ssidkey+"='"+escapeSql(ssid)+"'";
			Logs.i("info","sql == "+sql);	
			dkarticleDBusesqlite.OperateSQL(sql);
			
			dkarticleDBusesqlite.CloseDB();
		}
		catch (Exception e) {
			e.printStackTrace();
			dkarticleDBusesqlite.CloseDB();
		}
	}
	
	/**
	 * Returns null when neither store yields a row; otherwise it returns one String[7] per row in
	 * db_field order. A record stored in both databases appears twice.
	 */
	public String[][] GetSSIDAll(Context content)
	{
		ArrayList<HashMap<String, String>> projectList_ALL = new ArrayList<HashMap<String, String>>();
		String[][] ssid_info = null;
		DK_UseSqlLite dkarticleDBusesqlite = new DK_UseSqlLite(content);
		Cursor c;
		HashMap<String, String> map ;
		try {
			// The phone database is read whatever the card state is. A failure here is only
			// printed, and the SD read below still runs.
			dkarticleDBusesqlite.OpenReadDB(Brasaria_SSID_DB_Name,Brasaria_SSID_DB_Version,Brasaria_SSID_DB_Info);
			 c = dkarticleDBusesqlite.QueryDB(Brasaria_SSID_Table, null, 
					null, null, null, null, null, null);
			 if(c != null)
			 {
				 int count = c.getCount();
				 // Calling moveToFirst and then getCount moveToNext steps visits each row once. An
				 // empty cursor gives a count of 0, so the loop body never runs.
				 c.moveToFirst();
				 for(int i = 0;i<count;i++)
				 {
					 map = new HashMap<String, String>();
					 for(int j = 0;j<db_field.length;j++)
					 {
						 // Each column is found by name, so the column order in the table does not
						 // affect the result.
						 String value = c.getString(c.getColumnIndex(db_field[j]));
						 map.put(db_field[j], value);
					 }
					 projectList_ALL.add(map);
					 c.moveToNext();
				 }
				 
				c.close();	
			 }		
		} 
		catch (Exception e) {
			e.printStackTrace();	
		}
		// CloseDB sits outside the try, so it runs whether or not the read threw; the cursor is
		// closed only on the success path.
		dkarticleDBusesqlite.CloseDB();
		// 有卡的情况下：再读取SD卡上的数据
		String sdpath = Brasaria_Statics.GetSDCardPath();
		if(sdpath!=null)
		{
			//有卡
			dkarticleDBusesqlite = new DK_UseSqlLite(content);
			try {
				dkarticleDBusesqlite.OpenDBFromSD("/brasaria/ssidinfo/",Brasaria_SSID_DB_Name,Brasaria_SSID_DB_Version,Brasaria_SSID_DB_Info);
				 c = dkarticleDBusesqlite.QueryDB(Brasaria_SSID_Table, null, 
								null, null, null, null, null, null);
					 if(c != null)
					 {
						 int count = c.getCount();
						 c.moveToFirst();
						 for(int i = 0;i<count;i++)
						 {
							 map = new HashMap<String, String>();
							 for(int j = 0;j<db_field.length;j++)
							 {
								 String value = c.getString(c.getColumnIndex(db_field[j]));
								 map.put(db_field[j], value);
							 }
							 projectList_ALL.add(map);
							 c.moveToNext();
						 }
						c.close();	
					 }				 
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			dkarticleDBusesqlite.CloseDB();
		}	
		
		// Converts the merged maps into a rectangular array. For example, two phone rows and one
		// SD row give a 3-by-7 array with the phone rows first.
		if(projectList_ALL.size()>0)
		{
			String[][] KEY11 = new String[projectList_ALL.size()][db_field.length];
			for(int i = 0;i<projectList_ALL.size();i++)
			{
				map = projectList_ALL.get(i);
				
				String[] MM_GFL = new String[db_field.length];
				for(int j=0;j<MM_GFL.length;j++)
				{
					MM_GFL[j] = map.get(db_field[j]);
				}
				KEY11[i] = MM_GFL;	
			}
			ssid_info = KEY11;
		}		

		
		return ssid_info;
	}
	

	/**
	 * Uses the same two-store merge as GetSSIDAll, but each query keeps only rows whose db_payres
	 * equals payres. The value is bound as a selection argument rather than concatenated into the
	 * SQL.
	 */
	public String[][] GetSSIDFail(Context content,String payres)
	{
		ArrayList<HashMap<String, String>> projectList_ALL = new ArrayList<HashMap<String, String>>();
		String[][] ssid_info = null;
		
		DK_UseSqlLite dkarticleDBusesqlite = new DK_UseSqlLite(content);
		Cursor c;
		HashMap<String, String> map ;
		try {
			dkarticleDBusesqlite.OpenReadDB(Brasaria_SSID_DB_Name,Brasaria_SSID_DB_Version,Brasaria_SSID_DB_Info);
			 c = dkarticleDBusesqlite.QueryDB(Brasaria_SSID_Table, null, 
					"db_payres=?", new String[]{payres}, null, null, null, null);
			 if(c != null)
			 {
				 int count = c.getCount();
				 c.moveToFirst();
				 for(int i = 0;i<count;i++)
				 {
					 map = new HashMap<String, String>();
					 for(int j = 0;j<db_field.length;j++)
					 {
						 String value = c.getString(c.getColumnIndex(db_field[j]));
						 map.put(db_field[j], value);
					 }
					 projectList_ALL.add(map);
					 c.moveToNext();
				 }
				c.close();	
			 }			 		
		} 
		catch (Exception e) {
			e.printStackTrace();	
		}
		dkarticleDBusesqlite.CloseDB();

		// 有卡的情况下：再读取SD卡上的数据
		String sdpath = Brasaria_Statics.GetSDCardPath();
		if(sdpath!=null)
		{
			//有卡
			dkarticleDBusesqlite = new DK_UseSqlLite(content);
			try {
				dkarticleDBusesqlite.OpenDBFromSD("/brasaria/ssidinfo/",Brasaria_SSID_DB_Name,Brasaria_SSID_DB_Version,Brasaria_SSID_DB_Info);
				
				 c = dkarticleDBusesqlite.QueryDB(Brasaria_SSID_Table, null, 
						 "db_payres=?", new String[]{payres}, null, null, null, null);
					 if(c != null)
					 {
						 int count = c.getCount();
						 c.moveToFirst();
						 for(int i = 0;i<count;i++)
						 {
							 map = new HashMap<String, String>();
							 for(int j = 0;j<db_field.length;j++)
							 {
								 String value = c.getString(c.getColumnIndex(db_field[j]));
								 map.put(db_field[j], value);
							 }
							 projectList_ALL.add(map);
							 c.moveToNext();
						 }
						c.close();	
					 }			 			 
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			dkarticleDBusesqlite.CloseDB();
		}		
		
		
		// A null result, not an empty array, means that no row matched in either store.
		if(projectList_ALL.size()>0)
		{
			String[][] KEY11 = new String[projectList_ALL.size()][db_field.length];
			for(int i = 0;i<projectList_ALL.size();i++)
			{
				map = projectList_ALL.get(i);
				
				String[] MM_GFL = new String[db_field.length];
				for(int j=0;j<MM_GFL.length;j++)
				{
					MM_GFL[j] = map.get(db_field[j]);
				}
				KEY11[i] = MM_GFL;	
			}
			ssid_info = KEY11;
		}		
		return ssid_info;
	}

	
}
