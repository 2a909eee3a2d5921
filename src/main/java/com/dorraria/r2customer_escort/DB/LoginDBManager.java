/*
 * Stores and loads the signed-in user's profile in the user_login table through the inherited
 * mDetailDB helper. Each of eighteen MyUserInfo string fields maps to a column of the same name.
 * saveLogin inserts a row and UpdateLogin overwrites every row. getUserInfo folds the rows into
 * one object, isExists reports whether any row is present, and closeDB closes the database handle.
 */
package com.dorraria.r2customer_escort.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorraria.r2customer_escort.bean.MyUserInfo;

public class LoginDBManager extends DBManager{

    public LoginDBManager(Context mContext) {
        super(mContext);
    }

    /**
     * 存储user_login
     *
     * @param userinfo
     */
    public void saveLogin(MyUserInfo userinfo) {
        // Each call adds a new row, and nothing here checks whether a row already exists.
        SQLiteDatabase db = mDetailDB.getWritableDatabase();
        ContentValues cValue = new ContentValues();
        cValue.put("phonenumber", userinfo.getPhonenumber());
        cValue.put("certification", userinfo.getCertification());
        cValue.put("customerId",userinfo.getCustomerId());
        cValue.put("token",userinfo.getToken());
        cValue.put("logoimage",userinfo.getLogoimage());
        cValue.put("logo",userinfo.getLogo());
        cValue.put("companyname",userinfo.getCompanyname());
        cValue.put("companyphonenumber",userinfo.getCompanyphonenumber());
        cValue.put("companynameslim",userinfo.getCompanynameslim());
        cValue.put("cardNumber",userinfo.getCardNumber());
        cValue.put("cardStatus",userinfo.getCardStatus());
        cValue.put("cardType",userinfo.getCardType());
        cValue.put("bind",userinfo.getBind());
        cValue.put("invitationCode",userinfo.getInvitationCode());
        cValue.put("redPacket",userinfo.getRedPacket());
        cValue.put("havePasswd",userinfo.getHavePasswd());
        cValue.put("haveWx",userinfo.getHaveWx());
        cValue.put("haveQq",userinfo.getHaveQq());

        db.insert(DetailDB.TABLE_USER_LOGIN, null, cValue);
    }

    /**
     * 获取userlogin信息
     *
     */
    public MyUserInfo getUserInfo() {
        // The object is created before the query, so an empty table yields a MyUserInfo with no
        // fields set rather than null.
        MyUserInfo userinfo = new MyUserInfo();
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        Cursor cursor = db.query(
                DetailDB.TABLE_USER_LOGIN,
                new String[]{"phonenumber", "certification","customerId","token","logoimage",
                            "logo","companyname","companyphonenumber","companynameslim","cardNumber","cardStatus","cardType",
                             "bind","invitationCode","redPacket","havePasswd","haveWx","haveQq"},
                null, null, null, null, null);
        // Every row writes into the same object, so with several rows the result holds the last
        // row the cursor returns. The query has no ORDER BY, so SQLite decides that order.
        while (cursor.moveToNext()) {
            // Each getColumnIndex looks up a name from the projection above, so a column added to
            // the table must also be added there to be read.
            userinfo.setPhonenumber(cursor.getString(cursor.getColumnIndex("phonenumber")));
            userinfo.setCertification(cursor.getString(cursor.getColumnIndex("certification")));
            userinfo.setCustomerId(cursor.getString(cursor.getColumnIndex("customerId")));
            userinfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
            userinfo.setLogoimage(cursor.getString(cursor.getColumnIndex("logoimage")));
            userinfo.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
            userinfo.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
            userinfo.setCompanyphonenumber(cursor.getString(cursor.getColumnIndex("companyphonenumber")));
            userinfo.setCompanynameslim(cursor.getString(cursor.getColumnIndex("companynameslim")));
            userinfo.setCardNumber(cursor.getString(cursor.getColumnIndex("cardNumber")));
            userinfo.setCardStatus(cursor.getString(cursor.getColumnIndex("cardStatus")));
            userinfo.setCardType(cursor.getString(cursor.getColumnIndex("cardType")));
            userinfo.setBind(cursor.getString(cursor.getColumnIndex("bind")));
            userinfo.setInvitationCode(cursor.getString(cursor.getColumnIndex("invitationCode")));
            userinfo.setRedPacket(cursor.getString(cursor.getColumnIndex("redPacket")));
            userinfo.setHavePasswd(cursor.getString(cursor.getColumnIndex("havePasswd")));
            userinfo.setHaveQq(cursor.getString(cursor.getColumnIndex("haveQq")));
            userinfo.setHaveWx(cursor.getString(cursor.getColumnIndex("haveWx")));
        }
        cursor.close();
        // userinfo is never null at this point, so the built object is returned as it is.
        return userinfo == null ? null : userinfo;
    }

    /**
     * Returns true when user_login holds at least one row, whichever columns are projected. For
     * example, after one saveLogin the count is 1 and the result is true.
     */
    public boolean isExists() {
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        Cursor cursor = db.query(
                DetailDB.TABLE_USER_LOGIN,
                new String[]{"phonenumber", "certification","customerId","token","logoimage",
                        "logo","companyname","companyphonenumber","companynameslim","cardNumber","cardStatus","cardType",
                        "bind","invitationCode","redPacket"},
                null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * 更新user_login
     *
     * @param userinfo
     */

    public void UpdateLogin(MyUserInfo userinfo) {
        // All eighteen fields are copied, so a null getter value writes NULL over the stored
        // column.
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        ContentValues values = new ContentValues();

        values.put("phonenumber", userinfo.getPhonenumber());
        values.put("certification", userinfo.getCertification());
        values.put("customerId",userinfo.getCustomerId());
        values.put("token",userinfo.getToken());
        values.put("logoimage",userinfo.getLogoimage());
        values.put("logo",userinfo.getLogo());
        values.put("companyname",userinfo.getCompanyname());
        values.put("companyphonenumber",userinfo.getCompanyphonenumber());
        values.put("companynameslim",userinfo.getCompanynameslim());
        values.put("cardNumber",userinfo.getCardNumber());
        values.put("cardStatus",userinfo.getCardStatus());
        values.put("cardType",userinfo.getCardType());
        values.put("bind",userinfo.getBind());
        values.put("invitationCode",userinfo.getInvitationCode());
        values.put("redPacket",userinfo.getRedPacket());
        values.put("havePasswd",userinfo.getHavePasswd());
        values.put("haveWx",userinfo.getHaveWx());
        values.put("haveQq",userinfo.getHaveQq());

        // A null where clause updates every row. On an empty table nothing is changed or inserted,
        // so the data is stored only if a row was saved earlier.
        db.update(DetailDB.TABLE_USER_LOGIN, values, null, null);
    }

    //关闭数据库
    public void closeDB() {
        // getWritableDatabase opens the helper's database if it is not already open, and close
        // then releases it.
        SQLiteDatabase db = mDetailDB.getWritableDatabase();
        db.close();
    }
}
