/*
 * Opens a screen whose only content is a text view reading 充值.
 */
package com.net.miaoliao.redirect.ResolverD.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 充值界面属于更大的程序，不在这一部分里：这里只是打开它。
 */
public class Chongzhi_01178 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("充值");
        setContentView(title);
    }
}
