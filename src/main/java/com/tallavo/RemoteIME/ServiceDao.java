/*
 * Stores ServiceInfo records as rows of the SQLite table ip_table through a DbHelper. Each method
 * opens a database handle, runs its statement and closes the handle before returning. Save and
 * update write the service ip into the name column, and getService and updateService match on
 * name, so a row is found by its ip. The mark flag is kept as the text "true" or "false". Only
 * getService, getAllServices and saveService are synchronized.
 */
package com.tallavo.RemoteIME;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDao {
	/**
	 * Gives each method its own readable or writable handle, which that method closes.
	 */
	private DbHelper dbHelper;
	
	public ServiceDao(Context context) {
		dbHelper = new DbHelper(context);
	}
	
	/**
	 * Returns null when no row has this name; if several rows match, the loop keeps the last. The
	 * resolution text goes through ServiceInfo, so one without two parts comes back as 800x600.
	 */
	public synchronized ServiceInfo getService(String serviceName) {
		ServiceInfo service = null;
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		
		Cursor c =
                db.rawQuery("select ip, resolution, mark, is_connected from ip_table where name=?",
						new String[] {serviceName });
		
		if (c.moveToFirst()) {
			// Column indexes are looked up once, before the loop reads any row.
			int indexIP = c.getColumnIndex("ip");
			int indexResolution = c.getColumnIndex("resolution");
			int indexState = c.getColumnIndex("is_connected");
			int indexMark = c.getColumnIndex("mark");
			
			do {
                String ip = c.getString(indexIP);
                String resolution = c.getString(indexResolution);
				String state = c.getString(indexState);
				String mark = c.getString(indexMark);
				Log.d("DataBases", "getData,ip:"+ip
                    		    +", resolution:"+resolution
								+", is_connected:"+state
								+", mark:"+mark);
				service = new ServiceInfo(ip, resolution, state, mark);
			} while (c.moveToNext());
		} else {
			Log.d("DataBases", "no data(name is " + serviceName +") on db!");
		}

		c.close();
		db.close();
		return service;
	}
	
	/**
	 * Each list entry is a map holding the ServiceInfo under the key "service".
	 * getMarkedServices lists ServiceInfo objects directly instead.
	 */
	public synchronized List getAllServices() {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		
        Cursor c =
        db.rawQuery("select name, ip, resolution, mark, is_connected from ip_table", null);
        
        // The list is never null; an empty table gives an empty list.
        List list = new ArrayList();
        
        if (c.moveToFirst()) {
        	int indexName = c.getColumnIndex("name");
            int indexIP = c.getColumnIndex("ip");
            int indexResolution = c.getColumnIndex("resolution");
			int indexState = c.getColumnIndex("is_connected");
			int indexMark = c.getColumnIndex("mark");
			
			do {
                String name = c.getString(indexName);
                String ip = c.getString(indexIP);
                String resolution = c.getString(indexResolution);
				String state = c.getString(indexState);
				String mark = c.getString(indexMark);
				Log.d("DataBases", "getDatas, name:"+name
                        			+", ip:"+ip
									+", resolution:"+resolution
									+", state:"+state
									+", resolution:"+resolution);
				
				// The name column is only logged; the entry carries ip, resolution, state and
				// mark.
				ServiceInfo service = new ServiceInfo(ip, resolution, state, mark);
				
				Map map = new HashMap<String, ServiceInfo>();
				map.put("service", service);
				list.add(map);
			} while (c.moveToNext());
		} else {
			Log.d("DataBases", "no data on db!");
		}

		c.close();
		db.close();
		return list;
	}
	
	/*
	 * add data
	 */
	public synchronized void saveService(ServiceInfo service) {
		SQLiteDatabase db = null;
		db = dbHelper.getWritableDatabase();
		
		// With a null service, name stays null, nothing is inserted, and the empty transaction
		// still commits.
		db.beginTransaction();
		String name = null;
		String ip = null;
		String resolution = null;
		String state = null;
		String mark = null;
		try {
			if (service != null) {
				// Name is set from the ip, so later lookups by name use the ip value.
				name = service.getIp();
				ip = service.getIp();
			    resolution = service.getResolution();
			    state = service.getConnected();
			    // Stored as text so that getMarkedServices can compare it with "true".
			    mark = service.isMark()?"true":"false";
			}
			Log.d("DataBases", "save, name:" + name
			+ ", ip:" + ip
			+ ", resolution:" + resolution
			+ ", is_connected:" + state);
			if (name != null) {
				db.execSQL("insert into ip_table(name, ip, resolution, mark, is_connected) " +
					"values(?,?,?,?,?)", new Object[]{name, ip, resolution,mark, state });
			}
			
			// Reached only without an SQLException; a caught one skips this line, so
			// endTransaction rolls the insert back.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("DataBases", "save, error:" + e.toString());
		} finally {
			db.endTransaction();
		}
			
		db.close();
	}
	
	/*
	 * delete Where
	 */
	public void deleteWhere(String key, String value){
		SQLiteDatabase db = null;
		db = dbHelper.getWritableDatabase();
		// key goes into the statement text as a column name while value is bound, so key must name
		// an ip_table column; every matching row is deleted.
		db.execSQL("delete from ip_table where " + key + "=?", new Object[]{value});
        db.close();
    }

	/*
	 * find all marked services
	 */
	public List getMarkedServices() {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		
        // All rows are read and filtered in Java rather than in the query.
        Cursor c =db.rawQuery("select name, ip, resolution, mark, is_connected from ip_table", null);
        
        List list = new ArrayList();
        
        if (c.moveToFirst()) {
        	int indexName = c.getColumnIndex("name");
            int indexIP = c.getColumnIndex("ip");
            int indexResolution = c.getColumnIndex("resolution");
			int indexState = c.getColumnIndex("is_connected");
			int indexMark = c.getColumnIndex("mark");
			
			do {
                String name = c.getString(indexName);
                String ip = c.getString(indexIP);
                String resolution = c.getString(indexResolution);
				String state = c.getString(indexState);
				String mark = c.getString(indexMark);
				Log.d("DataBases", "getDatas, name:"+name
                        			+", ip:"+ip
									+", resolution:"+resolution
									+", state:"+state
									+", resolution:"+resolution);
				// Only rows whose mark text is exactly "true" are kept, and they are listed as
				// ServiceInfo objects, not maps.
				if (mark.equals("true")) {
						ServiceInfo service = new ServiceInfo(ip, resolution, state, mark);
						list.add(service);
				}
			} while (c.moveToNext());
		} else {
			Log.d("DataBases", "no data on db!");
		}

		c.close();
		db.close();
		return list;
	}
	
	/*
	 * update data
	 */
	public void updateService(ServiceInfo service) {
		SQLiteDatabase db = null;
		db = dbHelper.getWritableDatabase();
		
		db.beginTransaction();
		String name = null;
		String ip = null;
		String resolution = null;
		String state = null;
		String mark = null;
		try {
			if (service != null) {
				name = service.getIp();
				ip = service.getIp();
			    resolution = service.getResolution();
			    state = service.getConnected();
			    mark = service.isMark()?"true":"false";
			}
			Log.d("DataBases", "update, name:" + name
			+ ", ip:" + ip
			+ ", resolution:" + resolution
			+ ", is_connected:" + state
			+ ", mark:" + mark);
			// The update runs only when name, ip, resolution and state are all set; a name with no
			// row changes nothing.
			if (name != null && ip != null && resolution != null && state != null) {
				db.execSQL("update ip_table set ip=?, resolution=?, mark=?, is_connected=? where name=?",
					new Object[]{ip, resolution, mark, state, name });
			}
			
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("DataBases", "update, error:" + e.toString());
		} finally {
			db.endTransaction();
		}
			
		db.close();
	}
	
	public void clearServices() {
		SQLiteDatabase db = null;
		db = dbHelper.getWritableDatabase();
		
		// Removes every row in one statement, with no transaction.
		db.execSQL("DELETE FROM ip_table");
		
		db.close();
	}
}
