/*
 * Sends one gift to group B-user-add on a worker thread and forwards the raw reply unchanged.
 */
package com.net.miaoliao.redirect.ResolverB.interface3;

import android.os.Handler;

import com.net.miaoliao.classroot.interface4.util.ServerThread;

/**
 * 送礼（red_envelope {送礼人, 收礼人, 元宝, 礼物 id}）的服务器请求：应答原文以 101 发给 handler，失败时为 ""。
 */
public class UsersThread_01165B extends ServerThread {
    public UsersThread_01165B(String mode, String[] params, Handler handler) {
        super(mode, params, handler);
    }

    @Override
    protected void run() {
        // For example, {"1","2","10","5"} sends &from=1&to=2&yuanbao=10&giftid=5.
        String reply = request("B-user-add", "&from=" + params[0] + "&to=" + params[1] + "&yuanbao=" + params[2]
                + "&giftid=" + params[3]);
        handler.sendMessage(handler.obtainMessage(101, reply));
    }
}
