/*
 * Asks group A-user-add to create an order on a worker thread and hands the raw reply to the
 * handler.
 */
package com.net.miaoliao.redirect.ResolverD.interface3;

import android.os.Handler;

import com.net.miaoliao.classroot.interface4.util.ServerThread;

/**
 * 支付宝下单（zfbpay {userid, 会员卡 id, 价格, 支付方式, 数量}）的服务器请求：
 * 应答原文（含 orderInfo）以 300 发给 handler，失败时为 ""。
 */
public class PayThreadA extends ServerThread {
    public PayThreadA(String mode, String[] params, Handler handler) {
        super(mode, params, handler);
    }

    @Override
    protected void run() {
        // For example, {"1","3","30","0","1"} sends &userid=1&type=3&price=30&wz=0&num=1.
        String reply = request("A-user-add", "&userid=" + params[0] + "&type=" + params[1] + "&price=" + params[2]
                + "&wz=" + params[3] + "&num=" + params[4]);
        handler.sendMessage(handler.obtainMessage(300, reply));
    }
}
