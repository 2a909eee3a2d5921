/*
 * Stores JSON text keyed by a url_params string in the "luanger" table, with methods to insert,
 * look up, overwrite, test for and wipe entries. Each method opens a database through the
 * inherited mDetailDB, and closeDB closes it again.
 */
package com.dorraria.r2customer_escort.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CaCheDBManager extends DBManager {

    public CaCheDBManager(Context mContext) {
        super(mContext);
    }

    /**
     * Adds a row pairing url_params with json; no check for an existing row with that key is made
     * here.
     */
    public void saveCaChe(String url_params,String json){
        SQLiteDatabase db = mDetailDB.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url_params",url_params);
        values.put("json",json);
        db.insert("luanger", null, values);
    }

    public String getCachebyJson(String url_params){
        String result = null;
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        Cursor cursor = db.query("luanger", new String[]{"json"},"url_params=?",new String[]{url_params},null,null,null);
        // If several rows share the key, the json of the last row the cursor returns is kept; with
        // no match, null is returned.
        while (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex(("json")));
        }
        cursor.close();
        return result;
    }

    public void UpdateCachebyUrl(String url_params,String json){
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("json",json);
        // Overwrites json on every row whose url_params matches; nothing is added when no row
        // matches.
        db.update("luanger", values, "url_params=?", new String[]{url_params});
    }

    public boolean isExists(String url_params){
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        Cursor cursor = db.query("luanger", new String[]{"json"},"url_params=?",new String[]{url_params},null,null,null);
        int size = cursor.getCount();
        cursor.close();
        return size>0;
    }

    public void deleteCache(){
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        // The null where clause deletes every row in the table.
        db.delete("luanger",null,null);
    }

    public void closeDB(){
        SQLiteDatabase db = mDetailDB.getWritableDatabase();
        db.close();
    }
}
