/*
 * Keeps chat messages in a local SQLite table and marks them read one conversation at a time. Each
 * call opens the database through the single helper and closes it afterwards.
 */
package com.net.miaoliao.classroot.interface4.openfire.infocenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地聊天消息库。
 */
public class ChatMsgDao {
    private final SQLiteOpenHelper helper;

    public ChatMsgDao(Context context) {
        // Because the version is 1, onCreate builds the table only when the database file is new.
        // Raising the number would call the empty onUpgrade.
        helper = new SQLiteOpenHelper(context, "chat_msg.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE chat_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_from TEXT,"
                        + " msg_to TEXT, content TEXT, msg_time TEXT, isread INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 只有第 1 版，没有要升级的
            }
        };
    }

    /**
     * 把 from 发给 userid 的消息全部标为已读
     */
    public void toberead(String from, String userid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        // A row matches only when both columns equal the arguments exactly. If nothing matches,
        // zero rows are updated and no error is raised.
        db.update("chat_msg", values, "msg_from = ? AND msg_to = ?", new String[]{from, userid});
        db.close();
    }
}
