/*
 * Tests KaiVip_01066, the membership screen: the user's VIP state, two tabs of cards (normal and
 * super), the choice of pay method, and the Alipay and WeChat order paths. open() puts a nickname
 * into the "Acitivity" preferences and launches the screen. tab() finds each card fragment by the
 * tag a FragmentPagerAdapter gives it, then waits until its cards show. Payment results come from
 * the PayTask stub, which answers unpaid, unless a test installs PaidPayTask, which answers paid.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.net.miaoliao.R;
import com.net.miaoliao.ScreenTest;
import com.net.miaoliao.classroot.interface4.util.Util;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class KaiVip_01066Test extends ScreenTest {
    private KaiVip_01066 screen;

    /**
     * commit() writes the nickname synchronously, so it is already stored when the activity reads
     * it during setup.
     */
    private void open() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Acitivity", 0).edit()
                .putString("nickname", "小明").putString("headpic", "").commit();
        screen = Robolectric.buildActivity(KaiVip_01066.class).setup().get();
    }

    /** The tab's page, once the server's cards are in it. */
    private View tab(int position, String firstCard) throws InterruptedException {
        // FragmentPagerAdapter tags each fragment as "android:switcher:" + pager id + ":" +
        // position. The wait ends when name_0 shows firstCard, so passing "" waits for a tab whose
        // list never arrived.
        until(() -> {
            Fragment_Member_01205 tab = (Fragment_Member_01205) screen.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager1 + ":" + position);
            return tab != null && tab.getView() != null && firstCard.equals(text(tab.getView(), R.id.name_0));
        });
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager1 + ":" + position).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View parent, int id) {
        // getCreatedFromResId gives the drawable resource that the ImageView was set from, so
        // icons are compared by resource id.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private View root() {
        return screen.findViewById(android.R.id.content);
    }

    @Test
    public void opensWithTheUsersStateAndBothKindsOfCards() throws InterruptedException {
        open();
        assertEquals("小明", text(root(), R.id.unikename));
        until(() -> "您还未开通会员".equals(text(root(), R.id.vipinfo)));
        // The server's answer for this user also sets the shared Util.vip to "0".
        assertEquals("0", Util.vip);
        assertEquals(View.GONE, screen.findViewById(R.id.vipicon).getVisibility());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("普通会员", tabs.getTabAt(0).getText().toString());
        assertEquals("超级会员", tabs.getTabAt(1).getText().toString());

        // five normal cards: four slots show the first four
        View normal = tab(0, "周卡");
        assertEquals("￥30", text(normal, R.id.price1));
        assertEquals("半年卡", text(normal, R.id.name_3));
        assertEquals(View.VISIBLE, normal.findViewById(R.id.vip_3).getVisibility());
        assertEquals(R.drawable.vip, icon(normal, R.id.img_0));
        assertEquals(View.VISIBLE, normal.findViewById(R.id.userVIP).getVisibility());
        assertEquals(View.GONE, normal.findViewById(R.id.userVIP_super).getVisibility());

        // three super cards: the fourth slot and its line are hidden
        View svip = tab(1, "超级月卡");
        assertEquals("￥498", text(svip, R.id.price2));
        assertEquals(View.GONE, svip.findViewById(R.id.vip_3).getVisibility());
        assertEquals(View.GONE, svip.findViewById(R.id.line3).getVisibility());
        assertEquals(View.VISIBLE, svip.findViewById(R.id.line2).getVisibility());
        assertEquals(R.drawable.svip, icon(svip, R.id.img_0));
        assertEquals(View.VISIBLE, svip.findViewById(R.id.userVIP_super).getVisibility());
        assertEquals(View.GONE, svip.findViewById(R.id.userVIP).getVisibility());
    }

    @Test
    public void anAnchorSeesItsStateIconsAndTip() throws InterruptedException {
        // User 3 as an anchor gets the zhubo icons: svip_zhubo for a super member, and after
        // UpdateShowVIP("50") the normal vip_zhubo icon. "0" hides the icon.
        Util.userid = "3";
        Util.iszhubo = "1";
        open();
        until(() -> "超级会员".equals(text(root(), R.id.vipinfo)));
        assertEquals(R.drawable.svip_zhubo, icon(root(), R.id.vipicon));
        screen.UpdateShowVIP("50");
        assertEquals("普通会员", text(root(), R.id.vipinfo));
        assertEquals(R.drawable.vip_zhubo, icon(root(), R.id.vipicon));
        screen.UpdateShowVIP("0");
        assertEquals(View.GONE, screen.findViewById(R.id.vipicon).getVisibility());

        View normal = tab(0, "周卡");
        assertEquals(View.VISIBLE, normal.findViewById(R.id.userVIP_zhubo).getVisibility());
        assertEquals(View.GONE, normal.findViewById(R.id.userVIP).getVisibility());
    }

    @Test
    public void choosesThePayMethodOnTheScreenOrInATab() throws InterruptedException {
        open();
        int gold = screen.getResources().getColor(R.color.jinse);
        int grey = screen.getResources().getColor(R.color.aliyun_editor_overlay_line);
        screen.findViewById(R.id.zfbpayr).performClick();
        assertEquals(KaiVip_01066.PAY_TYPE_ZFB, screen.GetPayType());
        assertEquals(gold, ((TextView) screen.findViewById(R.id.zfbpayt)).getCurrentTextColor());
        assertEquals(grey, ((TextView) screen.findViewById(R.id.wxpayt)).getCurrentTextColor());

        View normal = tab(0, "周卡");
        normal.findViewById(R.id.zfbpayr).performClick();
        // A choice made inside a tab sets the activity's own pay type, and the last choice,
        // WeChat, wins.
        normal.findViewById(R.id.wxpayr).performClick();
        assertEquals(KaiVip_01066.PAY_TYPE_WX, screen.GetPayType());
        assertEquals(gold, ((TextView) normal.findViewById(R.id.wxpayt)).getCurrentTextColor());
        assertEquals(grey, ((TextView) normal.findViewById(R.id.zfbpayt)).getCurrentTextColor());

        // A string that is not a known pay type reads back as PAY_TYPE_ERROR.
        screen.SetPayType("银联");
        assertEquals(KaiVip_01066.PAY_TYPE_ERROR, screen.GetPayType());
    }

    @Test
    public void aCardPaidWithAlipayEndsUnpaid() throws InterruptedException {
        open();
        View normal = tab(0, "周卡");
        normal.findViewById(R.id.zfbpayr).performClick();
        normal.findViewById(R.id.vip_1).performClick();
        // The stub PayTask answers unpaid, so the screen reports 支付失败 and stays open.
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // The same loopback port 1 trick makes the order request fail, which shows the network
        // toast.
        Util.url = "http://127.0.0.1:1";
        screen.payinfo(1);
        until(() -> "网络异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCardTappedBeforeItsListArrivesOrdersNothing() throws InterruptedException {
        Util.url = "http://127.0.0.1:1";
        open();
        // The card list never loads, so tapping a slot must neither start an order nor show any
        // toast.
        tab(0, "").findViewById(R.id.vip_0).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Alipay as if the user had paid: set by this test alone. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            // "9000" is Alipay's paid result status, so the screen takes the order as paid.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidAlipayOrderWelcomesTheMemberAndCloses() throws InterruptedException {
        open();
        screen.SetPayType(KaiVip_01066.PAY_TYPE_ZFB);
        screen.payinfo(2);
        until(() -> "恭喜成为会员".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCardPaidWithWeChatSendsTheOrdersPayRequest() throws InterruptedException {
        open();
        // No pay method was chosen, so the tap goes down the WeChat path: a toast while the order
        // is fetched, then 正常调起支付 once the pay request is sent.
        tab(0, "周卡").findViewById(R.id.vip_0).performClick();
        assertEquals("获取订单中...", ShadowToast.getTextOfLatestToast());
        until(() -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // An unknown card makes the order request fail. The reply's message is logged under
        // PAY_GET, and the only toast is the fetching one.
        screen.payinfo(999);
        until(() -> !ShadowLog.getLogsForTag("PAY_GET").isEmpty());
        assertEquals("返回错误unknown card 999", ShadowLog.getLogsForTag("PAY_GET").get(0).msg);
        assertEquals("获取订单中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePaymentBroadcastAnnouncesTheNewMemberAndCloses() throws InterruptedException {
        Util.userid = "2";
        open();
        // The screen takes a broadcast whose action equals the user id as the payment result. It
        // then sends become_vip, which is index 1 because index 0 is this test's own broadcast.
        screen.sendBroadcast(new Intent("2"));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > 1);
        assertEquals("恭喜成为会员", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Intent becomeVip = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals("become_vip", becomeVip.getAction());
        assertEquals("2", becomeVip.getStringExtra("userid"));
        // "50" is the isvip value that the normal-member state uses, as UpdateShowVIP("50") shows
        // in the anchor test.
        assertEquals("50", becomeVip.getStringExtra("isvip"));
    }

    @Test
    public void thePermissionPopupOpensSettingsAndBackCloses() {
        open();
        screen.showPopupspWindow_reservation(screen.findViewById(R.id.back));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // b3 opens the system's app-details settings for this package, and b6 only dismisses the
        // popup.
        popup.getContentView().findViewById(R.id.b3).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.net.miaoliao", settings.getDataString());
        popup.getContentView().findViewById(R.id.b6).performClick();
        assertFalse(popup.isShowing());

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
