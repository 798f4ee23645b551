/*
 * Maps a membership level to an icon synchronously, and fetches a user's membership from the
 * server on a worker thread.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import android.os.Handler;
import android.widget.ImageView;

import com.net.miaoliao.R;
import com.net.miaoliao.classroot.interface4.util.ServerThread;

/**
 * 会员图标和会员身份查询。
 */
public class VIPUtil {
    /**
     * vip 为 0 不显示图标；小于 100 普通会员，100 及以上超级会员；主播（iszhubo 为 "1"）用主播的那一套图标。
     */
    public static void SetVIPIcon(ImageView icon, int vip, String iszhubo) {
        boolean zhubo = "1".equals(iszhubo);
        // For example, vip 50 with iszhubo "1" shows vip_zhubo, and vip 150 with "0" shows svip.
        // Negative values fall into the first icon set.
        if (vip == 0) {
            icon.setImageDrawable(null);
        } else if (vip < 100) {
            icon.setImageResource(zhubo ? R.drawable.vip_zhubo : R.drawable.vip);
        } else {
            icon.setImageResource(zhubo ? R.drawable.svip_zhubo : R.drawable.svip);
        }
    }

    /**
     * 在新线程里向服务器查询 userid 的会员身份，应答（含 isvip）以 208 发给 handler，失败时为 ""。
     */
    public static void CheckUserVIP(final String userid, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = ServerThread.request("A-user-search", "isvip", "&userid=" + userid);
                // The message is posted from the worker thread, so the handler decides which
                // thread reads the reply.
                handler.sendMessage(handler.obtainMessage(208, reply));
            }
        }).start();
    }
}
