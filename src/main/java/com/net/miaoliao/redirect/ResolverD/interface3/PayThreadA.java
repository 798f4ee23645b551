package com.net.miaoliao.redirect.ResolverD.interface3;

import android.os.Handler;

import com.net.aliao.redirect.ResolverD.interface4.wxapi.WXUtil;
import com.net.miaoliao.classroot.interface4.util.Util;

import java.nio.charset.StandardCharsets;

/**
 * 支付宝下单（zfbpay {userid, 会员卡 id, 价格, 支付方式, 数量}）的服务器请求，runnable 在新线程里运行，
 * 应答原文（含 orderInfo）以 300 发给 handler，失败时为 ""。
 */
public class PayThreadA {
    private final String mode;
    private final String[] params;
    private final Handler handler;

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            byte[] buf = WXUtil.httpGet(Util.url + "/uiface/rp?mode=A-user-add&mode2=" + mode + "&userid=" + params[0]
                    + "&type=" + params[1] + "&price=" + params[2] + "&wz=" + params[3] + "&num=" + params[4]);
            handler.sendMessage(handler.obtainMessage(300, buf == null ? "" : new String(buf, StandardCharsets.UTF_8)));
        }
    };

    public PayThreadA(String mode, String[] params, Handler handler) {
        this.mode = mode;
        this.params = params;
        this.handler = handler;
    }
}
