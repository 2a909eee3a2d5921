/*
 * Maps CompanyInfo to and from the company_auth table column by column, using the same fifteen
 * column names for insert, read and update. The table is treated as holding one company: reads
 * keep the last row, and updates and deletes apply to every row. mDetailDB from DBManager supplies
 * the database, and closeDB ends the session that CompanyAuthManager opens for each call.
 */
package com.dorraria.r2customer_escort.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorraria.r2customer_escort.bean.CompanyInfo;

public class CompanyDBManager extends DBManager {
    public CompanyDBManager(Context mContext) {
        super(mContext);
    }

    /**
     * Adds a new row on every call with no check for an existing one. The column names must match
     * those read in getCompanyInfo and written in UpdateCompany.
     */
    public void saveCompany(CompanyInfo companyInfo) {
        SQLiteDatabase db = mDetailDB.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", companyInfo.getId());
        values.put("page", companyInfo.getPage());
        values.put("rows", companyInfo.getRows());
        values.put("companyphonenumber", companyInfo.getCompanyphonenumber());
        values.put("userphonenumber", companyInfo.getUserphonenumber());
        values.put("username", companyInfo.getUsername());
        values.put("companyname", companyInfo.getCompanyname());
        values.put("companyimage", companyInfo.getCompanyimage());
        values.put("companynameslim", companyInfo.getCompanynameslim());
        values.put("email", companyInfo.getEmail());
        values.put("flag", companyInfo.getFlag());
        values.put("logo", companyInfo.getLogo());
        values.put("time", companyInfo.getTime());
        values.put("isPicUpload", companyInfo.getIsPicUpload());
        values.put("isLogoUpload", companyInfo.getIsLogoUpload());

        db.insert("company_auth", null, values);
    }


    /**
     * Always returns the object created here. With an empty table, no setter is called and every
     * field keeps the value a new CompanyInfo starts with. With several rows, the fields come from
     * the last row the cursor yields.
     */
    public CompanyInfo getCompanyInfo() {
        CompanyInfo companyInfo = new CompanyInfo();
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        Cursor cursor = db.query("company_auth", new String[]{
                "id",
                "page",
                "rows",
                "companyphonenumber",
                "userphonenumber",
                "username",
                "companyname",
                "companyimage",
                "companynameslim",
                "email",
                "flag",
                "logo",
                "time",
                "isPicUpload",
                "isLogoUpload"

        }, null, null, null, null, null);

        // Each pass overwrites all fifteen fields, so only the final row's values remain.
        while (cursor.moveToNext()) {
            companyInfo.setId(cursor.getString(cursor.getColumnIndex(("id"))));
            companyInfo.setPage(cursor.getString(cursor.getColumnIndex(("page"))));
            companyInfo.setRows(cursor.getString(cursor.getColumnIndex(("rows"))));
            companyInfo.setCompanyphonenumber(cursor.getString(cursor.getColumnIndex(("companyphonenumber"))));
            companyInfo.setUserphonenumber(cursor.getString(cursor.getColumnIndex(("userphonenumber"))));
            companyInfo.setUsername(cursor.getString(cursor.getColumnIndex(("username"))));
            companyInfo.setCompanyname(cursor.getString(cursor.getColumnIndex(("companyname"))));
            companyInfo.setCompanyimage(cursor.getString(cursor.getColumnIndex(("companyimage"))));
            companyInfo.setCompanynameslim(cursor.getString(cursor.getColumnIndex(("companynameslim"))));
            companyInfo.setEmail(cursor.getString(cursor.getColumnIndex(("email"))));
            companyInfo.setFlag(cursor.getString(cursor.getColumnIndex(("flag"))));
            companyInfo.setLogo(cursor.getString(cursor.getColumnIndex(("logo"))));
            companyInfo.setTime(cursor.getString(cursor.getColumnIndex(("time"))));
            companyInfo.setIsPicUpload(cursor.getString(cursor.getColumnIndex(("isPicUpload"))));
            companyInfo.setIsLogoUpload(cursor.getString(cursor.getColumnIndex(("isLogoUpload"))));
        }
        cursor.close();

        return (companyInfo == null) ? null : companyInfo;
    }

    public void deleteAuthInfo() {
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        // The null where clause clears every row of company_auth.
        db.delete("company_auth", null, null);
    }


    /**
     * Only the row count is used, so the selected columns do not affect the result; one or more
     * rows gives true.
     */
    public boolean isExists() {
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        Cursor cursor = db.query("company_auth", new String[]{
                "id",
                "page",
                "rows",
                "companyphonenumber",
                "userphonenumber",
                "username",
                "companyname",
                "companyimage",
                "companynameslim",
                "email",
                "flag",
                "logo",
                "time",
                "isPicUpload",
                "isLogoUpload"
        }, null, null, null, null, null);

        int size = cursor.getCount();
        cursor.close();
        return size > 0;
    }

    /**
     * With no where clause, all fifteen fields, id included, are written to every row. With an
     * empty table nothing changes and no row is created.
     */
    public void UpdateCompany(CompanyInfo companyInfo) {
        SQLiteDatabase db = mDetailDB.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", companyInfo.getId());
        values.put("page", companyInfo.getPage());
        values.put("rows", companyInfo.getRows());
        values.put("companyphonenumber", companyInfo.getCompanyphonenumber());
        values.put("userphonenumber", companyInfo.getUserphonenumber());
        values.put("username", companyInfo.getUsername());
        values.put("companyname", companyInfo.getCompanyname());
        values.put("companyimage", companyInfo.getCompanyimage());
        values.put("companynameslim", companyInfo.getCompanynameslim());
        values.put("email", companyInfo.getEmail());
        values.put("flag", companyInfo.getFlag());
        values.put("logo", companyInfo.getLogo());
        values.put("time", companyInfo.getTime());
        values.put("isPicUpload", companyInfo.getIsPicUpload());
        values.put("isLogoUpload", companyInfo.getIsLogoUpload());
        db.update("company_auth", values, null, null);
    }

    /**
     * Closes the database obtained from mDetailDB; CompanyAuthManager does not use a manager again
     * after calling this.
     */
    public void closeDB() {
        SQLiteDatabase db = mDetailDB.getWritableDatabase();
        db.close();
    }
}
