/*
 * Drives Activity_web_01162 under Robolectric, the screen that shows a week-star web page and
 * answers the page's script calls. open() launches it with a URL, a title and a status. weekstar()
 * fetches the object registered on its WebView under "weekstar", so each test can call that
 * object's methods as the page's script would. The tests then check what those calls produce:
 * popups read through popup(), started activities, toasts and the balance line. The tests rely on
 * until and server, which come from ScreenTest, so a change there can affect every test here.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.miaoliao.R;
import com.net.miaoliao.ScreenTest;
import com.net.miaoliao.classroot.interface4.openfire.uiface.ChatActivity;
import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverD.uiface.Chongzhi_01178;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Activity_web_01162Test extends ScreenTest {
    /**
     * setup() takes the activity through create, start and resume, so its views and WebView exist
     * on return. The status extra picks the mode: with "周星" the past-weeks button wangqi is
     * visible, and with "排行" it is gone, as the first two tests assert.
     */
    private Activity_web_01162 open(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_web_01162.class)
                .putExtra("photo_item", Util.url + "/week_star/index.html")
                .putExtra("intro", "周星榜")
                .putExtra("status", status);
        return Robolectric.buildActivity(Activity_web_01162.class, intent).setup().get();
    }

    /**
     * The bridge is read back from the shadow WebView under the name "weekstar" and cast to the
     * activity's own AndroidtoJs type, so a change to that name or class breaks every test that
     * calls it.
     */
    private static Activity_web_01162.AndroidtoJs weekstar(Activity_web_01162 screen) {
        WebView web = screen.findViewById(R.id.activity_photo);
        return (Activity_web_01162.AndroidtoJs) shadowOf(web).getJavascriptInterface("weekstar");
    }

    /**
     * This reads the most recent popup of the whole application, not of one screen, so a test that
     * needs to see a new popup compares references with a popup it held before.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void opensThePageAndClosesWithoutHistory() {
        Activity_web_01162 screen = open("排行");
        WebView web = screen.findViewById(R.id.activity_photo);
        assertEquals(Util.url + "/week_star/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("周星榜", text(screen.findViewById(android.R.id.content), R.id.introd));
        assertEquals(View.GONE, screen.findViewById(R.id.wangqi).getVisibility());
        // No page was pushed to history, so fanhui finishes the activity instead of going back.
        screen.findViewById(R.id.fanhui).performClick();
        assertTrue(screen.isFinishing());

        // A second instance is needed because the first one is already finishing; the back key is
        // sent as an up event, which is what onKeyUp receives.
        Activity_web_01162 other = open("排行");
        other.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }

    @Test
    public void weekStarShowsPastWeeksAndBackReturnsToIt() {
        Activity_web_01162 screen = open("周星");
        View wangqi = screen.findViewById(R.id.wangqi);
        assertEquals(View.VISIBLE, wangqi.getVisibility());
        wangqi.performClick();
        WebView web = screen.findViewById(R.id.activity_photo);
        assertEquals(Util.url + "/week_star/week_list.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, wangqi.getVisibility());

        // Robolectric's WebView keeps no history of its own: record the two pages as loaded
        shadowOf(web).pushEntryToHistory(Util.url + "/week_star/index.html");
        shadowOf(web).pushEntryToHistory(Util.url + "/week_star/week_list.html");
        // With two entries recorded, the back button goes back once instead of finishing, and it
        // shows wangqi again for the index page.
        screen.findViewById(R.id.fanhui).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.VISIBLE, wangqi.getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void nvzhuyeOpensTheUsersPage() {
        Activity_web_01162 screen = open("周星");
        weekstar(screen).nvzhuye("3");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Userinfo.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("id"));
    }

    @Test
    public void nanjinzhuShowsTheSponsorToAViewerAndChatsForAnAnchor() {
        Activity_web_01162 screen = open("周星");
        // The arguments are, in order: user id, the caifu and xiaofei figures, the level (shown
        // with a "LV." prefix), the nickname, the headpic, and the online flag ("1" shows 在线, "0"
        // shows 离线).
        weekstar(screen).nanjinzhu("2", "8800", "1200", "5", "小红", "", "1");
        View layout = popup().getContentView();
        assertEquals("8800", text(layout, R.id.caifu));
        assertEquals("1200", text(layout, R.id.xiaofei));
        assertEquals("LV.5", text(layout, R.id.dengji));
        assertEquals("小红", text(layout, R.id.nickname));
        assertEquals("在线", text(layout, R.id.online));

        // The single-string overload takes the same seven fields joined by commas; ",," leaves
        // headpic empty, and the flag "0" gives 离线.
        weekstar(screen).nanjinzhu("4,10,20,7,阿杰,,0");
        layout = popup().getContentView();
        assertEquals("LV.7", text(layout, R.id.dengji));
        assertEquals("阿杰", text(layout, R.id.nickname));
        assertEquals("离线", text(layout, R.id.online));

        // With iszhubo "1", the same call opens a chat with that user instead of a popup, passing
        // the id, name and headpic on.
        Util.iszhubo = "1";
        weekstar(screen).nanjinzhu("4,10,20,7,阿杰,http://127.0.0.1/a.png,0");
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4", chat.getStringExtra("id"));
        assertEquals("阿杰", chat.getStringExtra("name"));
        assertEquals("http://127.0.0.1/a.png", chat.getStringExtra("headpic"));
    }

    /** Opens the gift popup for the signed-in user and returns the grid of its second page. */
    private GridView giftsOfSecondPage(Activity_web_01162 screen) throws InterruptedException {
        weekstar(screen).nvzhichi("3");
        // The popup and its pager are filled only after the gift list has loaded, so the test
        // waits for the pager view before reading it.
        until(() -> popup() != null && popup().getContentView().findViewById(R.id.viewpager) != null);
        View layout = popup().getContentView();
        ViewPager pager = layout.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Both pages must be built before the search below, so the test waits for two children.
        until(() -> pager.getChildCount() == 2);
        LinearLayout dots = layout.findViewById(R.id.idotlayout);
        assertEquals(2, dots.getChildCount());
        // Children are searched instead of indexed, because a ViewPager's child order need not
        // match page order; the second page is the one whose first item id equals item_grid_num.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (grid.getAdapter().getItemId(0) == Activity_web_01162.item_grid_num) {
                return grid;
            }
        }
        throw new AssertionError("no second page");
    }

    @Test
    public void nvzhichiSendsTheTappedGiftOfALaterPage() throws InterruptedException {
        Activity_web_01162 screen = open("周星");
        GridView page2 = giftsOfSecondPage(screen);
        TextView yue = popup().getContentView().findViewById(R.id.yue);
        assertEquals("余额：500", yue.getText().toString());
        // Two gifts on page two means item_grid_num + 2 gifts in all, which matches the two dots
        // checked above.
        assertEquals(2, page2.getAdapter().getCount());
        // the first gift of page two is the ninth, 城堡, at 66
        page2.performItemClick(null, 0, page2.getAdapter().getItemId(0));
        // The balance drops by the tapped gift's price: 500 − 66 = 434.
        until(() -> "余额：434".equals(yue.getText().toString()));
        assertEquals("打赏成功 ", ShadowToast.getTextOfLatestToast());

        // opened again, the popup has its two pages, not those of the last time as well
        PopupWindow first = popup();
        first.dismiss();
        weekstar(screen).nvzhichi("3");
        // The reopened popup must be a different object before its page count means anything.
        until(() -> popup() != first);
        assertEquals(2, ((ViewPager) popup().getContentView().findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void aRefusedGiftOffersRechargeAndAFailedOneSaysSo() throws InterruptedException {
        // This user's balance is expected to fall short, so the tap opens a second popup whose
        // confirm button leads to the recharge screen Chongzhi_01178.
        Util.userid = "2";
        Activity_web_01162 screen = open("周星");
        GridView page2 = giftsOfSecondPage(screen);
        PopupWindow gifts = popup();
        page2.performItemClick(null, 0, page2.getAdapter().getItemId(0));
        until(() -> popup() != gifts);
        popup().getContentView().findViewById(R.id.confirm).performClick();
        assertEquals(Chongzhi_01178.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Stopping the server makes the next gift request fail at the connection, which the screen
        // reports with the network toast.
        server.stop(0);
        page2.performItemClick(null, 1, page2.getAdapter().getItemId(1));
        until(() -> "打赏失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }
}
