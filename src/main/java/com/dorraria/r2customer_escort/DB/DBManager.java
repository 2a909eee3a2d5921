/*
 * Base class for the table managers; it gives each subclass its own DetailDB on the passed
 * context, plus a Gson instance.
 */
package com.dorraria.r2customer_escort.DB;

import android.content.Context;

import com.google.gson.Gson;

public class DBManager {
    public DetailDB mDetailDB;
    public Gson mGson;

    public DBManager(Context mContext) {
        mDetailDB = new DetailDB(mContext);
        mGson = new Gson();
    }
}
