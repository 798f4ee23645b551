/*
 * Base class for the request classes. A subclass keeps a mode and its params, and its run builds a
 * query, fetches it through WXUtil and posts the outcome to the handler from the worker thread.
 */
package com.net.miaoliao.classroot.interface4.util;

import android.os.Handler;

import com.net.aliao.redirect.ResolverD.interface4.wxapi.WXUtil;

import java.nio.charset.StandardCharsets;

/**
 * 服务器请求线程的共同部分：调用方把 runnable 放进新线程，它调用 run()，run() 把结果发给 handler。
 */
public abstract class ServerThread {
    protected final String mode;
    protected final String[] params;
    protected final Handler handler;

    /**
     * Gives a Thread something to run, because run itself is protected.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ServerThread.this.run();
        }
    };

    protected ServerThread(String mode, String[] params, Handler handler) {
        this.mode = mode;
        this.params = params;
        this.handler = handler;
    }

    protected abstract void run();

    protected String request(String group, String query) {
        return request(group, mode, query);
    }

    /**
     * GET {Util.url}/uiface/rp?mode=group&amp;mode2=mode 加上 query，返回应答原文，失败时为 ""。
     */
    public static String request(String group, String mode, String query) {
        // For example, group A-user-search, mode isvip and query &userid=7 request
        // /uiface/rp?mode=A-user-search&mode2=isvip&userid=7 under Util.url. Values are pasted in
        // as given.
        byte[] buf = WXUtil.httpGet(Util.url + "/uiface/rp?mode=" + group + "&mode2=" + mode + query);
        return buf == null ? "" : new String(buf, StandardCharsets.UTF_8);
    }
}
