/*
 * Keeps a process-wide cached MyUserInfo that is loaded lazily from user_login. Each static method
 * creates its own LoginDBManager, does one job and closes it. saveOrUpdate and modifyUserInfo
 * write first and then reload the cache from the table. The methods are synchronized on the class,
 * so cache and database access from different threads do not interleave.
 */
package com.dorraria.r2customer_escort.DB;

import android.content.Context;

import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.MyUserInfo;

public class LoginManager {

    //当前用户信息
    private static MyUserInfo sMyUserInfo;

    private LoginManager() {
    }

    public static MyUserInfo getUserInfo() {
        return getUserInfo(BaseApplication.getInstance());
    }

    /**
     * The table is read only while the cache is null. Later calls return the cached object until a
     * failed reload sets it back to null.
     */
    public static synchronized MyUserInfo getUserInfo(Context mContext) {
        if (sMyUserInfo == null) {
            LoginDBManager mUserInfoDBManager = new LoginDBManager(mContext);
            sMyUserInfo = getUserInfoDB(mUserInfoDBManager);
            mUserInfoDBManager.closeDB();
        }
        return sMyUserInfo;
    }
    /**
     * 存储user_login
     *
     * @param result
     */

    public static synchronized void saveOrUpdate(MyUserInfo result) {
        LoginDBManager mUserAllInfoDBManager = new LoginDBManager(BaseApplication.getInstance());
        mUserAllInfoDBManager.saveLogin(result);
        // The reload copies the new table contents into the existing cached object through
        // setUserInfo, so references that callers already hold see the change.
        getUserInfoDB(mUserAllInfoDBManager);
        mUserAllInfoDBManager.closeDB();
    }


    /**
     * update userlogin信息
     *
     * @param result
     */
    public static synchronized void modifyUserInfo(MyUserInfo result) {
        LoginDBManager mUserInfoDBManager = new LoginDBManager(BaseApplication.getInstance());
        mUserInfoDBManager.UpdateLogin(result);
        getUserInfoDB(mUserInfoDBManager);
        mUserInfoDBManager.closeDB();
    }

    public static synchronized boolean isExists() {
        LoginDBManager mUserInfoDBManager = new LoginDBManager(BaseApplication.getInstance());
        boolean exists = mUserInfoDBManager.isExists();
        mUserInfoDBManager.closeDB();
        return exists;
    }

    /**
     * Any exception while loading clears the cache and returns null, which makes the next
     * getUserInfo call read the table again.
     */
    public static synchronized MyUserInfo getUserInfoDB(LoginDBManager dbManager) {
        try {
            if (sMyUserInfo == null) {
                sMyUserInfo = dbManager.getUserInfo();
            } else {
                sMyUserInfo.setUserInfo(dbManager.getUserInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
            sMyUserInfo = null;
        }
        return sMyUserInfo;
    }

}
