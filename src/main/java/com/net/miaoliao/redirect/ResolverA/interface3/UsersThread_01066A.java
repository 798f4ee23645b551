/*
 * Runs the two comment-notice calls on a worker thread. Both go to group A-user-search with userid
 * read from Util.userid at run time. The reply is then either parsed into a Page or checked for
 * success.
 */
package com.net.miaoliao.redirect.ResolverA.interface3;

import android.os.Handler;

import com.net.miaoliao.classroot.interface4.LogDetect;
import com.net.miaoliao.classroot.interface4.util.ServerThread;
import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverA.getset.Dongtai;
import com.net.miaoliao.redirect.ResolverA.getset.Page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论通知的服务器请求（当前用户 Util.userid），runnable 在新线程里运行，结果发给 handler：
 * comment_notify {类型, 页码} → 201，Page，失败时为 null；
 * commentnotify_del {类型, cid, "1" 全部/"0" 一条} → 成功时 1000（全部）或 1001（一条）。
 */
public class UsersThread_01066A extends ServerThread {
    public UsersThread_01066A(String mode, String[] params, Handler handler) {
        super(mode, params, handler);
    }

    @Override
    protected void run() {
        if ("comment_notify".equals(mode)) {
            // For example, params {"0","2"} with Util.userid "1" send &userid=1&type=0&page=2.
            Page page = parsePage(request("&type=" + params[0] + "&page=" + params[1]));
            // The message is posted even when parsing failed, so the handler must accept a null
            // obj.
            handler.sendMessage(handler.obtainMessage(201, page));
        } else if ("commentnotify_del".equals(mode)) {
            try {
                JSONObject json = new JSONObject(request("&type=" + params[0] + "&cid=" + params[1] + "&all=" + params[2]));
                if ("1".equals(json.getString("success"))) {
                    // Nothing is posted when success is not "1" or when the reply is not JSON,
                    // which includes the empty reply of a failed request.
                    handler.sendEmptyMessage("1".equals(params[2]) ? 1000 : 1001);
                }
            } catch (JSONException e) {
                LogDetect.send(LogDetect.DataType.specialType, "UsersThread_01066A", "删除失败 " + e.getMessage());
            }
        }
    }

    // 当前用户 Util.userid 的请求
    private String request(String query) {
        return request("A-user-search", "&userid=" + Util.userid + query);
    }

    private Page parsePage(String reply) {
        try {
            // An empty reply from a failed request, or a reply lacking list, current or totlePage,
            // throws JSONException, and the method returns null.
            JSONObject json = new JSONObject(reply);
            JSONArray array = json.getJSONArray("list");
            List<Dongtai> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Every list element needs all four keys. A single missing key discards the whole
                // page.
                list.add(new Dongtai(item.getInt("cid"), item.getString("nickname"),
                        item.getString("content"), item.getString("time")));
            }
            return new Page(json.getInt("current"), json.getInt("totlePage"), list);
        } catch (JSONException e) {
            LogDetect.send(LogDetect.DataType.specialType, "UsersThread_01066A", "通知读取失败 " + e.getMessage());
            return null;
        }
    }
}
