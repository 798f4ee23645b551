/*
 * Shows the nickname and content of the Dongtai passed in the Intent, as nickname：content in a
 * single text view.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.net.miaoliao.redirect.ResolverA.getset.Dongtai;

/**
 * 动态详情属于更大的程序，不在这一部分里：这里只是打开它，并显示传进来的 dongtai。
 */
public class ActivityDongTaiXiangQing_01215 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting Intent must carry a Dongtai under "dongtai". Without it, the getter calls
        // below throw.
        Dongtai dongtai = (Dongtai) getIntent().getSerializableExtra("dongtai");
        TextView content = new TextView(this);
        content.setText(dongtai.getNickname() + "：" + dongtai.getContent());
        setContentView(content);
    }
}
