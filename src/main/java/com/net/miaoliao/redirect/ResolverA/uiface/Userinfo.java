/*
 * Displays the "id" string extra from the starting Intent as its only content. An absent extra
 * leaves the text empty.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 用户主页属于更大的程序，不在这一部分里：这里只是打开它，并显示传进来的用户 id。
 */
public class Userinfo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView id = new TextView(this);
        id.setText(getIntent().getStringExtra("id"));
        setContentView(id);
    }
}
