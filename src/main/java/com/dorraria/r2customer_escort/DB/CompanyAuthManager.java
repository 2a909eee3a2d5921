/*
 * Keeps one process-wide CompanyInfo and reloads it from the company_auth table through
 * CompanyDBManager after each read, save or modify. Each static method opens a fresh
 * CompanyDBManager, runs one operation and closes it. getCompanyInfoDB is the shared step that
 * refreshes the cached object.
 */
package com.dorraria.r2customer_escort.DB;

import android.content.Context;

import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.CompanyInfo;

public class CompanyAuthManager {

    /**
     * Cached instance returned by the getters; once it is set, later loads pass the freshly read
     * row to its setCompanyInfo instead of replacing the reference.
     */
    private static CompanyInfo companyInfo;

    private CompanyAuthManager() {

    }

    public static CompanyInfo getCompanyInfo() {
        return getCompanyInfo(BaseApplication.getInstance());
    }

    public static synchronized CompanyInfo getCompanyInfo(Context mContext) {
        CompanyDBManager mCompanyDBManager = new CompanyDBManager(mContext);
        CompanyInfo info = getCompanyInfoDB(mCompanyDBManager);
        mCompanyDBManager.closeDB();
        return info;
    }

    public synchronized static void saveOrUpdate(CompanyInfo result) {
        CompanyDBManager mCompanyDBManager = new CompanyDBManager(BaseApplication.getInstance());
        mCompanyDBManager.saveCompany(result);
        // The returned value is ignored; the call only brings the cached companyInfo in line with
        // what was just written.
        getCompanyInfoDB(mCompanyDBManager);
        mCompanyDBManager.closeDB();
    }

    public static synchronized void modifyCompanyInfo(CompanyInfo companyInfo) {
        CompanyDBManager mCompanyDBManager = new CompanyDBManager(BaseApplication.getInstance());
        mCompanyDBManager.UpdateCompany(companyInfo);
        getCompanyInfoDB(mCompanyDBManager);
        mCompanyDBManager.closeDB();
    }

    public static synchronized boolean isExists() {
        CompanyDBManager mCompanyDBManager = new CompanyDBManager(BaseApplication.getInstance());
        boolean exists = mCompanyDBManager.isExists();
        mCompanyDBManager.closeDB();
        return exists;
    }

    public static synchronized void deleteAuthInfo() {
        CompanyDBManager mCompanyDBManager = new CompanyDBManager(BaseApplication.getInstance());
        mCompanyDBManager.deleteAuthInfo();
        mCompanyDBManager.closeDB();
    }

    public synchronized static CompanyInfo getCompanyInfoDB(CompanyDBManager companyDBManager) {
        try {
            if (companyInfo == null) {
                companyInfo = companyDBManager.getCompanyInfo();
            } else {
                companyInfo.setCompanyInfo(companyDBManager.getCompanyInfo());
            }
        } catch (Exception e) {
            // Any failure while reading clears the cache and returns null, so the next call loads
            // a new object instead of refilling the old one.
            e.printStackTrace();
            companyInfo = null;
        }
        return companyInfo;
    }
}
