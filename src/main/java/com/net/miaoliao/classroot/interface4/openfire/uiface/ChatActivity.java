/*
 * Shows one line of text built from the "name" and "id" Intent extras, as name (id). An absent
 * extra shows as null.
 */
package com.net.miaoliao.classroot.interface4.openfire.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 聊天界面属于更大的程序，不在这一部分里：这里只是打开它，并显示传进来的对方昵称和 id。
 */
public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("name") + " (" + getIntent().getStringExtra("id") + ")");
        setContentView(name);
    }
}
