/*
 * Keeps a local SQLite store of people found over Bluetooth and the messages exchanged with them,
 * in two tables. The discovered-people table is keyed by a Bluetooth MAC address, and every
 * per-person read or write selects one row by that key. The messages table holds one row per
 * message, and a conversation is matched on the pair of MAC addresses in either order. Android
 * calls onCreate the first time the file is opened and onUpgrade when the version passed to the
 * constructor rises. Some methods close the shared handle when done; the next getReadableDatabase
 * or getWritableDatabase call reopens it.
 */
package com.tellavo.app.inspot.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tellavo.app.inspot.modelClasses.DiscoveredUser;
import com.tellavo.app.inspot.modelClasses.Message;
import com.tellavo.app.inspot.modelClasses.User_info;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper
{

    /**
     * File name handed to SQLiteOpenHelper, which keeps the file in the app's private database
     * directory.
     */
    public static final String INSPOT_SQL_LITE_DATABASE_NAME= "inspot_db.db";


    // users table names and columns names
    public static final String DISCOVERED_PEPOLE_TABLE_NAME= "discovered_pepole";
    /**
     * These column names are used in three places: the CREATE statement, the ContentValues keys
     * and the cursor lookups. Changing one alters the schema, and an existing file only picks that
     * up through onUpgrade, so the version number must rise too.
     */
    public static final String USER_NAME= "user_name";
    public static final String USER_AGE= "user_age";
    public static final String USER_GENDER= "user_gender";
    public static final String USER_BT_ADRESS="user_bt_adress";
    /**
     * Primary key of the people table, so at most one row exists per MAC. A second insertUser with
     * the same MAC fails and returns -1; an existing row is changed through updateDescoveredUser
     * instead.
     */
    public static final String USER_BT_MAC_ADRESS="user_bt_Mac_adress";
    public static final String USER_PROFILE_PHOTO="user_profile_photo";
    public static final String USER_FB_LINK="user_fb_link";
    public static final String USER_TWITTER_LINK="user_twitter_link";
    public static final String USER_GOOGLE_LINK="user_google_link";
    /**
     * Free text set by the caller; getAllDiscoveredInBackground selects only rows whose value is
     * exactly 'B'.
     */
    public static final String DISCOVERING_METHOD="dicovering_methode";
    /**
     * insertUser never puts this column, so SQLite fills it with CURRENT_TIMESTAMP in UTC, as in
     * 2000-01-31 14:05:09. That fixed-width text sorts in time order, which the DESC ordering in
     * getAllDiscoveredInBackground depends on.
     */
    public static final String DISCOVERING_DATE_TIME="dicovering_date_time";
    /**
     * Defaults to 'N' on insert; readers keep only its first character.
     */
    public static final String IS_VIWED="is_viewed";


    // message table names and colomns names
    public static final String MESSAGES_TABLE_NAME="messages";
    /**
     * getConvesation matches this pair of columns in both orders, so one conversation can be
     * stored under either order.
     */
    public static final String MESSAGE_FIRST_BT_MAC_ADDRESS="first_adress";
    public static final String MESSAGE_SECOND_BT_MAC_ADDRESS="second_adress";
    /**
     * AUTOINCREMENT ids only grow and are not reused after a delete; insertMessage returns the new
     * id.
     */
    public static final String MESSAGE_ID="id";
    public static final String MESSAGE_CONTENT="content";
    public static final String MESSAGE_TYPE="type";
    /**
     * Has a timestamp default, but insertMessage always puts this column. A null date from the
     * message is stored as NULL, because an explicit NULL overrides the default.
     */
    public static final String MESSAGE_DATE_TIME="date_time";




    public DataBaseHelper(Context context)
    {
        // Version 1 with the default cursor factory; raising this number makes Android run
        // onUpgrade on the next open.
        super(context,INSPOT_SQL_LITE_DATABASE_NAME,null,1);
    }

    /**
     * Runs only when the database file does not exist yet, so edits here reach existing installs
     * only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Only the MAC column is a key; every other column is TEXT except the timestamp, which
        // gets SQLite's DATETIME affinity.
        db.execSQL("CREATE TABLE " +
                DISCOVERED_PEPOLE_TABLE_NAME + "("
                + USER_NAME + " TEXT,"
                + USER_AGE + " TEXT,"
                + USER_GENDER + " TEXT,"
                + USER_BT_ADRESS + " TEXT,"
                + USER_BT_MAC_ADRESS + " TEXT PRIMARY KEY,"
                + USER_PROFILE_PHOTO + " TEXT,"
                + USER_FB_LINK + " TEXT,"
                + USER_TWITTER_LINK + " TEXT,"
                + USER_GOOGLE_LINK + " TEXT,"
                + DISCOVERING_METHOD + " TEXT,"
                + DISCOVERING_DATE_TIME+ " DATETIME DEFAULT CURRENT_TIMESTAMP,"
                + IS_VIWED + " TEXT DEFAULT 'N' )");


        // Message rows carry no foreign key to the people table, so messages stay when a person is
        // deleted.
        db.execSQL("CREATE TABLE " +
                MESSAGES_TABLE_NAME + "("
                + MESSAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MESSAGE_CONTENT + " TEXT,"
                + MESSAGE_TYPE + " TEXT,"
                + MESSAGE_DATE_TIME+ " TEXT DEFAULT CURRENT_TIMESTAMP,"
                + MESSAGE_FIRST_BT_MAC_ADDRESS + " TEXT,"
                + MESSAGE_SECOND_BT_MAC_ADDRESS + " TEXT)");

    }

    /**
     * Drops both tables and rebuilds them, so every stored person and message is lost on any
     * version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + DISCOVERED_PEPOLE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MESSAGES_TABLE_NAME);
        onCreate(db);
    }


    /**
     * Returns the new rowid, or -1 if the insert fails, for example on a MAC already present. The
     * birthday value goes into the USER_AGE column. The timestamp and viewed flag take their
     * defaults, so a new row starts as unviewed 'N'.
     */
    public long insertUser(User_info user_info,String discovering_methode)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(USER_NAME, user_info.getUser_name());
        cv.put(USER_AGE, user_info.getUser_birthday());
        cv.put(USER_GENDER, user_info.getUser_gender());
        cv.put(USER_BT_ADRESS, user_info.getUser_bt_adress());
        cv.put(USER_BT_MAC_ADRESS, user_info.getUser_bt_Mac_adress());
        cv.put(USER_PROFILE_PHOTO, user_info.getUser_profile_photo());
        cv.put(USER_FB_LINK, user_info.getUser_fb_link());
        cv.put(USER_TWITTER_LINK, user_info.getUser_twitter_link());
        cv.put(USER_GOOGLE_LINK, user_info.getUser_google_link());
        cv.put(DISCOVERING_METHOD, discovering_methode);


        return db.insert(DISCOVERED_PEPOLE_TABLE_NAME,null,cv);
    }

    /**
     * Returns the stored USER_BT_ADRESS for a MAC. The read assumes a matching row, so callers are
     * expected to check isExist first; on an empty cursor the read runs at position -1 and throws.
     */
    public String getUserEndPointAddres( String user_bt_mac)
    {
        SQLiteDatabase db=this.getWritableDatabase();


        String selectQuery = "SELECT  "+USER_BT_ADRESS +" FROM "+ DISCOVERED_PEPOLE_TABLE_NAME+" WHERE " + USER_BT_MAC_ADRESS + "=?";
        Cursor cursor=db.rawQuery(selectQuery, new String[]{String.valueOf(user_bt_mac)});

        if (cursor != null)
        {
            cursor.moveToFirst();
        }

        // The column index is looked up by name, so the select list and this name must stay the
        // same.
        String address = cursor.getString(cursor.getColumnIndex(USER_BT_ADRESS));
        cursor.close();


        return address;

    }

    /**
     * Same single-column lookup as getUserEndPointAddres, returning the stored photo text for the
     * MAC; it also expects the row to exist.
     */
    public String getUserPhoto(String user_bt_mac)
    {

        SQLiteDatabase db=this.getWritableDatabase();
        String selectQuery = "SELECT  "+USER_PROFILE_PHOTO+" " +
                "FROM "
                + DISCOVERED_PEPOLE_TABLE_NAME
                +" WHERE " +USER_BT_MAC_ADRESS + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(user_bt_mac)});




        if (cursor != null)
            cursor.moveToFirst();

        String photo = cursor.getString(cursor.getColumnIndex(USER_PROFILE_PHOTO));
        cursor.close();


        return photo;


    }


    /**
     * Same single-row pattern through a readable handle; it returns the stored name and expects a
     * matching MAC.
     */
    public String getUserName(String user_mac)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  "+USER_NAME+" FROM "+DISCOVERED_PEPOLE_TABLE_NAME+" WHERE "+USER_BT_MAC_ADRESS+"=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(user_mac)});
        if (cursor != null)
            cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex(USER_NAME));
        cursor.close();

        return name;

    }


    /**
     * Loads the full row for one MAC into a DiscoveredUser. The projection lists the timestamp
     * before the method while the constructor takes the method first; this works because each
     * value is fetched by column name, not by position.
     */
    public DiscoveredUser getUser( String user_bt_mac)
    {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                DISCOVERED_PEPOLE_TABLE_NAME,
                new String[]{
                        USER_NAME,
                        USER_AGE,
                        USER_GENDER,
                        USER_BT_ADRESS,
                        USER_BT_MAC_ADRESS,
                        USER_PROFILE_PHOTO,
                        USER_FB_LINK,
                        USER_TWITTER_LINK,
                        USER_GOOGLE_LINK,
                        DISCOVERING_DATE_TIME,
                        DISCOVERING_METHOD,
                        IS_VIWED,

                }, USER_BT_MAC_ADRESS + "=?",
                new String[]{String.valueOf(user_bt_mac)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();


        DiscoveredUser user=new DiscoveredUser(
               cursor.getString(cursor.getColumnIndex(USER_NAME)),
                cursor.getString(cursor.getColumnIndex(USER_AGE)),
                cursor.getString(cursor.getColumnIndex(USER_GENDER)),
                cursor.getString(cursor.getColumnIndex(USER_BT_ADRESS)),
                cursor.getString(cursor.getColumnIndex(USER_BT_MAC_ADRESS)),
                cursor.getString(cursor.getColumnIndex(USER_PROFILE_PHOTO)),
                cursor.getString(cursor.getColumnIndex(USER_FB_LINK)),
                cursor.getString(cursor.getColumnIndex(USER_TWITTER_LINK)),
                cursor.getString(cursor.getColumnIndex(USER_GOOGLE_LINK)),
                cursor.getString(cursor.getColumnIndex(DISCOVERING_METHOD)),
                cursor.getString(cursor.getColumnIndex(DISCOVERING_DATE_TIME)),
                cursor.getString(cursor.getColumnIndex(IS_VIWED)).charAt(0)
        );

        cursor.close();

        return  user;

    }


    /**
     * Builds every background-found person, newest first, using setters instead of the
     * constructor, then logs each one and closes the handle.
     */
    public List<DiscoveredUser> getAllDiscoveredInBackground()
    {

        List<DiscoveredUser> discoveredInBackground = new ArrayList<DiscoveredUser>();
        // The 'B' literal is built into the SQL text; only rows whose method is exactly 'B'
        // qualify.
        String selectQuery = "SELECT  * FROM "+DISCOVERED_PEPOLE_TABLE_NAME+" WHERE "+DISCOVERING_METHOD+"='B' ORDER BY "+DISCOVERING_DATE_TIME+" DESC";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false when nothing matches, so the loop and logging are skipped and an
        // empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                DiscoveredUser user = new DiscoveredUser();
                user.setUser_name(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                user.setUser_birthday(cursor.getString(cursor.getColumnIndex(USER_AGE)));
                user.setUser_gender(cursor.getString(cursor.getColumnIndex(USER_GENDER)));
                user.setUser_bt_adress(cursor.getString(cursor.getColumnIndex(USER_BT_ADRESS)));
                user.setUser_bt_Mac_adress(cursor.getString(cursor.getColumnIndex(USER_BT_MAC_ADRESS)));
                user.setUser_profile_photo(cursor.getString(cursor.getColumnIndex(USER_PROFILE_PHOTO)));
                user.setUser_fb_link(cursor.getString(cursor.getColumnIndex(USER_FB_LINK)));
                user.setUser_twitter_link(cursor.getString(cursor.getColumnIndex(USER_TWITTER_LINK)));
                user.setUser_google_link(cursor.getString(cursor.getColumnIndex(USER_GOOGLE_LINK)));
                user.setDiscoveringDateTime(cursor.getString(cursor.getColumnIndex(DISCOVERING_DATE_TIME)));
                user.setDiscoveringMethode(cursor.getString(cursor.getColumnIndex(DISCOVERING_METHOD)));
                user.setIsViewed(cursor.getString(cursor.getColumnIndex(IS_VIWED)).charAt(0));
                discoveredInBackground.add(user);
            } while (cursor.moveToNext());


            // log the loaded users
            for(int i=0;i<discoveredInBackground.size();i++)
            {
                Log.i("-----",i+"*****");
                Log.i("Name :",discoveredInBackground.get(i).getUser_name());
                Log.i("Date time :",discoveredInBackground.get(i).getDiscoveringDateTime());
                Log.i("Date time :",discoveredInBackground.get(i).getUser_bt_adress());
            }

        }

        cursor.close();
        db.close();

        return discoveredInBackground;
    }

    /**
     * True when any row has this MAC; because the MAC is the primary key, that means exactly one
     * row.
     */
    public boolean isExist(String user_bt_mac)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM "+DISCOVERED_PEPOLE_TABLE_NAME+" WHERE "+USER_BT_MAC_ADRESS+"=?";
        Cursor cursor=db.rawQuery(selectQuery, new String[]{String.valueOf(user_bt_mac)});
        boolean exists = cursor.moveToFirst();
        cursor.close();

        return exists;

    }

    /**
     * Removes the person's row only. Their messages stay, and a MAC with no row deletes nothing
     * without error.
     */
    public void deleteDiscovered(String bt_mac_Adress)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DISCOVERED_PEPOLE_TABLE_NAME, USER_BT_MAC_ADRESS+" = ?", new String[]{String.valueOf(bt_mac_Adress)});
        db.close();

    }


    /**
     * Overwrites every stored field except the MAC key, timestamp and viewed flag. The original
     * discovery time is therefore kept, and the flag is not reset to 'N'. If no row has the MAC,
     * nothing changes and no error is given.
     */
    public void updateDescoveredUser(String bt_mac_Adress, User_info user_info,String discovering_methode)
    {

        String strFilter = USER_BT_MAC_ADRESS+"=?";
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(USER_NAME, user_info.getUser_name());
        args.put(USER_AGE, user_info.getUser_birthday());
        args.put(USER_GENDER, user_info.getUser_gender());
        args.put(USER_BT_ADRESS, user_info.getUser_bt_adress());
        args.put(USER_PROFILE_PHOTO, user_info.getUser_profile_photo());
        args.put(USER_FB_LINK, user_info.getUser_fb_link());
        args.put(USER_TWITTER_LINK, user_info.getUser_twitter_link());
        args.put(USER_GOOGLE_LINK, user_info.getUser_google_link());
        args.put(DISCOVERING_METHOD, discovering_methode);

        db.update(DISCOVERED_PEPOLE_TABLE_NAME, args, strFilter, new String[]{String.valueOf(bt_mac_Adress)});

        db.close();

    }

    /**
     * Stores one message and returns its new id, or -1 if the insert fails; the id field of the
     * message object is not put.
     */
    public long insertMessage(Message message)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();

        cv.put(MESSAGE_CONTENT, message.getContent());
        cv.put(MESSAGE_TYPE, message.getType());
        cv.put(MESSAGE_DATE_TIME, message.getDate_time());
        cv.put(MESSAGE_FIRST_BT_MAC_ADDRESS, message.getFirst_bt_mac_address());
        cv.put(MESSAGE_SECOND_BT_MAC_ADDRESS, message.getSecond_bt_mac_address());

        return db.insert(MESSAGES_TABLE_NAME,null,cv);

    }


    /**
     * Returns every message. With no ORDER BY, the row order is whatever SQLite produces, so
     * callers that need time order must sort by date_time.
     */
    public ArrayList<Message> getAllMessages()
    {

        ArrayList<Message> allmessages = new ArrayList<Message>();
        String selectQuery = "SELECT  * FROM "+MESSAGES_TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);



        if (cursor.moveToFirst()) {
            do {
               Message message=new Message();
                message.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                message.setContent(cursor.getString(cursor.getColumnIndex(MESSAGE_CONTENT)));
                message.setType(cursor.getString(cursor.getColumnIndex(MESSAGE_TYPE)));
                message.setDate_time(cursor.getString(cursor.getColumnIndex(MESSAGE_DATE_TIME)));
                message.setFirst_bt_mac_address(cursor.getString(cursor.getColumnIndex(MESSAGE_FIRST_BT_MAC_ADDRESS)));
                message.setSecond_bt_mac_address(cursor.getString(cursor.getColumnIndex(MESSAGE_SECOND_BT_MAC_ADDRESS)));

                allmessages.add(message);

            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();

        return allmessages;
    }




    /**
     * Gets the messages between two addresses whatever their direction. The four bound values are
     * first, second, second, first, so with A and B both rows stored as (A,B) and rows stored as
     * (B,A) match.
     */
    public ArrayList<Message> getConvesation( String first_adress,String second_adress )
    {
        ArrayList<Message> conversation = new ArrayList<Message>();
        String selectQuery = "SELECT  * FROM "+MESSAGES_TABLE_NAME+" WHERE ("+MESSAGE_FIRST_BT_MAC_ADDRESS+"=? AND "+MESSAGE_SECOND_BT_MAC_ADDRESS+"=?) OR("+MESSAGE_FIRST_BT_MAC_ADDRESS+"=? AND "+MESSAGE_SECOND_BT_MAC_ADDRESS+"=?)";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{
                String.valueOf(first_adress), String.valueOf(second_adress),
                String.valueOf(second_adress), String.valueOf(first_adress)});



        // An empty result skips the loop and logging and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Message message=new Message();
                message.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                message.setContent(cursor.getString(cursor.getColumnIndex(MESSAGE_CONTENT)));
                message.setType(cursor.getString(cursor.getColumnIndex(MESSAGE_TYPE)));
                message.setDate_time(cursor.getString(cursor.getColumnIndex(MESSAGE_DATE_TIME)));
                message.setFirst_bt_mac_address(cursor.getString(cursor.getColumnIndex(MESSAGE_FIRST_BT_MAC_ADDRESS)));
                message.setSecond_bt_mac_address(cursor.getString(cursor.getColumnIndex(MESSAGE_SECOND_BT_MAC_ADDRESS)));
                conversation.add(message);
            } while (cursor.moveToNext());


            // Logs each loaded message's id, content and both addresses for debugging.
            for(int i=0;i<conversation.size();i++)
            {
                Log.i("Messages",i+"*****");
                Log.i("ID:",""+conversation.get(i).getId());
                Log.i("Content :",conversation.get(i).getContent());
                Log.i("first :",conversation.get(i).getFirst_bt_mac_address());
                Log.i("second:",conversation.get(i).getSecond_bt_mac_address());
            }


        }

        cursor.close();
        db.close();

        return conversation;

    }






}
