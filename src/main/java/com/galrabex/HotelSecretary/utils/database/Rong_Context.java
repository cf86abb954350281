/*
 * Stores chat users' names and portraits in a one-table SQLite database and answers lookups by
 * user id. init creates the single instance with the application context, and getInstance returns
 * it. Rows are keyed by id: inserted or replaced whole, or updated in place.
 */
package com.galrabex.HotelSecretary.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import io.rong.imlib.model.UserInfo;

/**
 * 聊天对象的用户信息(名称, 头像), 保存在本地数据库中
 */
public class Rong_Context {

    private static final String TABLE = "userinfo";

    /**
     * Null until init runs; every access goes through getInstance.
     */
    private static Rong_Context mRongContext;

    private final SQLiteOpenHelper mHelper;

    private Rong_Context(Context context) {
        mHelper = new SQLiteOpenHelper(context, "rong_userinfo.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id is the primary key, so there is one row per user; status is stored beside it
                // but never read in this class.
                db.execSQL("CREATE TABLE " + TABLE
                        + " (id TEXT PRIMARY KEY, name TEXT, portrait TEXT, status TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void init(Context context) {
        // The application context keeps no activity alive; calling init again replaces the
        // instance with a new helper.
        mRongContext = new Rong_Context(context.getApplicationContext());
    }

    public static Rong_Context getInstance() {
        return mRongContext;
    }

    /**
     * 用户信息, 没有保存过时为null
     */
    public UserInfo getUserInfoById(String userId) {
        // Only name and portrait are selected, so column 0 is the name and column 1 the portrait.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"name", "portrait"},
                "id = ?", new String[]{userId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String portrait = cursor.getString(1);
            // A null portrait stays null instead of being parsed into a Uri.
            return new UserInfo(userId, cursor.getString(0), portrait == null ? null : Uri.parse(portrait));
        } finally {
            cursor.close();
        }
    }

    public boolean hasUserId(String userId) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"id"},
                "id = ?", new String[]{userId}, null, null, null);
        try {
            // True when a row with this id exists; the cursor is closed before returning.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void insertOrReplaceUserInfo(UserInfo info, String status) {
        ContentValues values = toValues(info, status);
        // toValues leaves id out, so it is added here for the insert, while update leaves the
        // row's key untouched.
        values.put("id", info.getUserId());
        // replace deletes any row with the same primary key and inserts the new one, so a repeated
        // id overwrites rather than fails.
        mHelper.getWritableDatabase().replace(TABLE, null, values);
    }

    public void updateUserInfos(String userId, String status, UserInfo info) {
        // Changes name, portrait and status of an existing row only; an unknown id updates nothing
        // and adds no row.
        mHelper.getWritableDatabase().update(TABLE, toValues(info, status), "id = ?", new String[]{userId});
    }

    private static ContentValues toValues(UserInfo info, String status) {
        ContentValues values = new ContentValues();
        values.put("name", info.getName());
        values.put("portrait", info.getPortraitUri() == null ? null : info.getPortraitUri().toString());
        values.put("status", status);
        return values;
    }
}
