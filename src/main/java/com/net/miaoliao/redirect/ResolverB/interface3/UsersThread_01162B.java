/*
 * Fetches either the gift list or the membership cards from group B-user-search on a worker
 * thread. The reply is a bare JSON array, which is turned into a list and posted to the handler.
 */
package com.net.miaoliao.redirect.ResolverB.interface3;

import android.os.Handler;

import com.net.miaoliao.classroot.interface4.LogDetect;
import com.net.miaoliao.classroot.interface4.util.ServerThread;
import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverB.getset.MemberInfo_01205;
import com.net.miaoliao.redirect.ResolverB.getset.Shang_01160;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物和会员卡列表的服务器请求，runnable 在新线程里运行，结果发给 handler：
 * gift_list（当前用户 Util.userid）→ 206，List&lt;Shang_01160&gt;；
 * vip_list {userid, "0" 普通/"1" 超级} → 207，List&lt;MemberInfo_01205&gt;。
 * 请求失败时只记日志，不发消息。
 */
public class UsersThread_01162B extends ServerThread {
    public UsersThread_01162B(String mode, String[] params, Handler handler) {
        super(mode, params, handler);
    }

    @Override
    protected void run() {
        // One try covers both modes, so a parse error in either ends the run with a log line and
        // no message.
        try {
            if ("gift_list".equals(mode)) {
                // gift_list ignores params and uses Util.userid as read at run time. An empty
                // reply from a failed request throws here.
                JSONArray array = new JSONArray(request("B-user-search", "&userid=" + Util.userid));
                List<Shang_01160> gifts = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    gifts.add(new Shang_01160(item.getString("id"), item.getString("name"),
                            item.getString("yuanbao"), item.getString("yue")));
                }
                handler.sendMessage(handler.obtainMessage(206, gifts));
            } else if ("vip_list".equals(mode)) {
                // For example, params {"1","1"} send &userid=1&svip=1 to request the super cards.
                JSONArray array = new JSONArray(request("B-user-search", "&userid=" + params[0] + "&svip=" + params[1]));
                List<MemberInfo_01205> members = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Here id must be a JSON number, unlike the gift ids, which are kept as
                    // strings.
                    members.add(new MemberInfo_01205(item.getInt("id"), item.getString("name"), item.getString("money")));
                }
                handler.sendMessage(handler.obtainMessage(207, members));
            }
        } catch (JSONException e) {
            // A mode that matches neither branch also posts nothing.
            LogDetect.send(LogDetect.DataType.specialType, "UsersThread_01162B", mode + " 失败 " + e.getMessage());
        }
    }
}
