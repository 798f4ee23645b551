package com.net.miaoliao.redirect.ResolverB.interface3;

import android.os.Handler;

import com.net.aliao.redirect.ResolverD.interface4.wxapi.WXUtil;
import com.net.miaoliao.classroot.interface4.util.Util;

import java.nio.charset.StandardCharsets;

/**
 * 送礼（red_envelope {送礼人, 收礼人, 元宝, 礼物 id}）的服务器请求，runnable 在新线程里运行，
 * 应答原文以 101 发给 handler，失败时为 ""。
 */
public class UsersThread_01165B {
    private final String mode;
    private final String[] params;
    private final Handler handler;

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            byte[] buf = WXUtil.httpGet(Util.url + "/uiface/rp?mode=B-user-add&mode2=" + mode + "&from=" + params[0]
                    + "&to=" + params[1] + "&yuanbao=" + params[2] + "&giftid=" + params[3]);
            handler.sendMessage(handler.obtainMessage(101, buf == null ? "" : new String(buf, StandardCharsets.UTF_8)));
        }
    };

    public UsersThread_01165B(String mode, String[] params, Handler handler) {
        this.mode = mode;
        this.params = params;
        this.handler = handler;
    }
}
