/*
 * Drives four screens one after another inside a single Robolectric run. Each screen is built from
 * its activity class, the worker-thread replies are awaited by pumping the main looper, and the
 * visible texts are printed to standard output. Nothing is asserted apart from the waits, which
 * fail after ten seconds.
 */
package com.net.miaoliao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverA.uiface.Activity_web_01162;
import com.net.miaoliao.redirect.ResolverA.uiface.Dongtainotify_01066;
import com.net.miaoliao.redirect.ResolverA.uiface.KaiVip_01066;
import com.net.miaoliao.redirect.ResolverC.uiface.Jiqiao_01162;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the app under Robolectric with the stand-in server in-process. Opens the four screens
 * as the rest of the app would, for seeded user "1", and prints what each shows. An example, not a
 * test: the test command leaves it out; run it with mvn -q test -Dtest=Start
 */
public class Start extends ScreenTest {
    /**
     * Throws if the id is missing or is not a TextView, so a changed layout fails loudly.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Every text that the view shows, in layout order. */
    private static String texts(View view) {
        // A TextView, including subclasses such as Button, contributes its text followed by one
        // space.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof check in the loop condition makes any non-group view yield an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Hidden or gone children are skipped together with their whole subtree, so an
            // invisible footer tip prints nothing.
            all.append(child.getVisibility() == View.VISIBLE ? texts(child) : "");
        }
        return all.toString();
    }

    @Test
    public void start() throws InterruptedException {
        // The page URL points at the server that ScreenTest started, on the port it picked.
        Intent week = new Intent(RuntimeEnvironment.getApplication(), Activity_web_01162.class)
                .putExtra("photo_item", Util.url + "/week_star/index.html").putExtra("intro", "周星榜")
                .putExtra("status", "周星");
        // setup runs create, start and resume, so the activity has loaded its page before the
        // print.
        Activity_web_01162 web = Robolectric.buildActivity(Activity_web_01162.class, week).setup().get();
        WebView page = web.findViewById(R.id.activity_photo);
        System.out.println("== Activity_web_01162: " + texts(web.findViewById(android.R.id.content))
                + "| " + shadowOf(page).getLastLoadedUrl());
        ((Activity_web_01162.AndroidtoJs) shadowOf(page).getJavascriptInterface("weekstar")).nvzhichi("3");
        // The call above invokes the interface registered as weekstar, as the page script would.
        // The gift popup is then awaited.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewPager pager = gifts.getContentView().findViewById(R.id.viewpager);
        // Waits until the pager holds at least one page before the first grid is read.
        until(() -> pager.getChildCount() > 0);
        System.out.println("   gift popup: " + text(gifts.getContentView(), R.id.yue) + " | "
                + texts((GridView) pager.getChildAt(0)));

        Dongtainotify_01066 notify = Robolectric.buildActivity(Dongtainotify_01066.class).setup().get();
        RecyclerView rows = notify.findViewById(R.id.theme_grre);
        // The printout below counts an end row, so more than one child means at least one notice
        // has arrived.
        until(() -> rows.getChildCount() > 1);
        System.out.println("== Dongtainotify_01066: " + rows.getAdapter().getItemCount() + " rows with the end row");
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("   " + texts(rows.getChildAt(i)));
        }

        KaiVip_01066 vip = Robolectric.buildActivity(KaiVip_01066.class).setup().get();
        ViewGroup tabs = vip.findViewById(R.id.viewpager1);
        // Waits for two tabs, a filled first card name on the second tab, and a non-empty vipinfo
        // text before printing.
        until(() -> tabs.getChildCount() == 2 && !text(tabs.getChildAt(1), R.id.name_0).isEmpty()
                && !text(vip.findViewById(android.R.id.content), R.id.vipinfo).isEmpty());
        System.out.println("== KaiVip_01066: " + text(vip.findViewById(android.R.id.content), R.id.vipinfo)
                + " (Util.vip " + Util.vip + ")");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("   " + texts(tabs.getChildAt(i)));
        }

        Jiqiao_01162 tips = Robolectric.buildActivity(Jiqiao_01162.class).setup().get();
        ListView lv1 = tips.findViewById(R.id.lv1);
        // There is no wait here: the tips list is printed as soon as the activity is set up.
        System.out.println("== Jiqiao_01162: " + text(tips.findViewById(android.R.id.content), R.id.title));
        for (int i = 0; i < lv1.getAdapter().getCount(); i++) {
            // Keeps the text before the first newline, which for a Jiqiao item is its title.
            System.out.println("   " + lv1.getAdapter().getItem(i).toString().split("\n")[0]);
        }
    }
}
