/*
 * Performs a blocking HTTP GET and returns the whole response body as bytes. Every failure becomes
 * null, so callers only need to check for null.
 */
package com.net.aliao.redirect.ResolverD.interface4.wxapi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 访问服务器的 HTTP 工具。
 */
public class WXUtil {
    private static final String TAG = "WXUtil";

    /**
     * GET 请求 url（其中的中文按 UTF-8 编码），返回应答的内容；失败时返回 null。
     */
    public static byte[] httpGet(final String url) {
        try {
            // Going through URI.toASCIIString percent-encodes non-ASCII text. A character that URI
            // rejects, such as a space, throws here and ends in the catch, which returns null.
            HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Any final status other than 200 returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "httpGet fail, status code = " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            return out.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "httpGet exception, e = " + e.getMessage());
            return null;
        }
    }
}
