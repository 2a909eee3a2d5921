/*
 * Static, synchronized front end to CaCheDBManager. Each call builds a fresh manager on the
 * context from BaseApplication.getInstance(), runs one operation and closes the database, so no
 * handle stays open between calls. The class lock serialises these calls against each other.
 */
package com.dorraria.r2customer_escort.DB;

import com.dorraria.r2customer_escort.base.BaseApplication;

public class CaCheManager {
    private CaCheManager() {

    }

    public static synchronized String getCachebyJson(String url_params){
        CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(BaseApplication.getInstance());
        try {
            return mUserAllInfoDBManager.getCachebyJson(url_params);
        } finally {
            mUserAllInfoDBManager.closeDB();
        }
    }

    public static synchronized void saveCaChe(String url_params,String json){
        CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(BaseApplication.getInstance());
        // The write and delete methods have no try/finally, so an exception thrown here skips
        // closeDB.
        mUserAllInfoDBManager.saveCaChe(url_params,json);
        // The handle is closed after each call.
        mUserAllInfoDBManager.closeDB();
    }

    public static synchronized void UpdateCachebyUrl(String url_params,String json){
        CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(BaseApplication.getInstance());
        mUserAllInfoDBManager.UpdateCachebyUrl(url_params,json);
        mUserAllInfoDBManager.closeDB();
    }


    public static synchronized boolean isExists( String url_params){
        CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(BaseApplication.getInstance());
        try {
            return mUserAllInfoDBManager.isExists(url_params);
        } finally {
            mUserAllInfoDBManager.closeDB();
        }
    }

    public static synchronized void deleteCache(){
        CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(BaseApplication.getInstance());
        mUserAllInfoDBManager.deleteCache();
        mUserAllInfoDBManager.closeDB();
    }
}
