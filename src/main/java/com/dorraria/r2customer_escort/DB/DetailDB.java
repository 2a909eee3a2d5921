/*
 * Defines the local SQLite schema of four all-TEXT tables and opens it under a file name taken
 * from the app package name. SQLiteOpenHelper calls onCreate once for a fresh file to build all
 * four tables. It calls onUpgrade when VERSION is higher than the stored version, and onUpgrade
 * drops all four tables with their rows and then builds them again empty through onCreate.
 */
package com.dorraria.r2customer_escort.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorraria.r2customer_escort.util.CommonUtil;

public class DetailDB extends SQLiteOpenHelper {
    /**
     * The table names are public so the managers in this package can use the same constants in
     * their queries and updates.
     */
    public static final String TABLE_USER_LOGIN="user_login";
    public static final String TABLE_COMPANY_AUTH="company_auth";
    public static final String TABLE_RELEASE_CONFERENCE="release_conference";
    public static final String TABLE_LUANGER="luanger";


    /**
     * The file name is resolved once, when the class loads, from CommonUtil.getAppPackageName().
     */
    private static final String DB_NAME = CommonUtil.getAppPackageName();
    /**
     * Raising this number makes existing installs run onUpgrade, which deletes every stored row in
     * all four tables.
     */
    private static final int VERSION = 208;

    /**
     * No column has a key or constraint, so the table accepts any number of identical rows.
     */
    String user_login="create table "+TABLE_USER_LOGIN+ "(phonenumber TEXT,certification TEXT,customerId TEXT,token TEXT,logoimage TEXT," +
            "logo TEXT,companyname TEXT,companyphonenumber TEXT,companynameslim TEXT,cardNumber TEXT,cardStatus TEXT,cardType TEXT,bind TEXT," +
            "invitationCode TEXT,redPacket TEXT,havePasswd TEXT,haveWx TEXT,haveQq TEXT)";

    String company_auth="create table "+TABLE_COMPANY_AUTH+ "(id TEXT,page TEXT,rows TEXT,companyphonenumber TEXT,userphonenumber TEXT," +
            "username TEXT,companyname TEXT,companyimage TEXT,companynameslim TEXT,email TEXT,flag TEXT,logo TEXT,time TEXT," +
            " isPicUpload TEXT,isLogoUpload TEXT)";


    /**
     * Column names are split across the joined literals, such as "on" and "e_meetingendtime" which
     * become one_meetingendtime, so an edit must keep each pair joined.
     */
    String release_conference="create table "+TABLE_RELEASE_CONFERENCE+"(one_meetingname Text,one_meetingnumber Text,one_meetingstarttime Text,on" +
            "e_meetingendtime Text,one_meetingtag Text,one_meetingcity Text,one_meetingcontact Text,one_meetingphone Text,one_meetingaddress Text,on" +
            "e_meetingiszhusu Text,one_meetingjoinendtime Text,one_meetingcontent Text,language_json TEXT,is_kouyi TEXT,home TEXT,address TEXT,size" +
            " TEXT,people_count TEXT,number TEXT,starttime TEXT,endtime Text,dajiantime TEXT,kaifang TEXT,isxianchang Text,needpeoplecount Text,needd" +
            "aycount Text)";

    String luanger="create table "+TABLE_LUANGER+"(url_params TEXT,json Text)";


    public DetailDB(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * The name and version arguments are ignored, and DB_NAME and VERSION are passed instead, so
     * every instance opens the same file.
     */
    public DetailDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, DB_NAME, factory, VERSION);
    }

    /**
     * The four statements run in the order listed, inside the transaction that SQLiteOpenHelper
     * opens around onCreate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(user_login);
        db.execSQL(company_auth);
        db.execSQL(release_conference);
        db.execSQL(luanger);
    }

    /**
     * IF EXISTS lets each drop succeed even when that table is missing, so the later onCreate
     * starts from a schema with none of the four tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS "+TABLE_USER_LOGIN;
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS "+TABLE_COMPANY_AUTH;
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS "+TABLE_RELEASE_CONFERENCE;
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS "+TABLE_LUANGER;
        db.execSQL(sql);

        onCreate(db);
    }
}
