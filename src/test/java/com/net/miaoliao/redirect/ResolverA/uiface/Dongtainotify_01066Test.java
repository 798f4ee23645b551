/*
 * Tests Dongtainotify_01066, a paged list of comment notifications with pull-to-refresh, tap to
 * open and long-press delete. open() launches the screen and waits until the first page is in.
 * row() returns rows that are actually laid out, for clicks. bound() binds a fresh holder, so it
 * can read any position whether or not it is on screen. The list always ends in one extra row
 * holding R.id.tips, so the item count is the number of notifications plus one.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.net.miaoliao.R;
import com.net.miaoliao.ScreenTest;
import com.net.miaoliao.classroot.interface4.openfire.infocenter.db.ChatMsgDao;
import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverA.getset.Dongtai;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Dongtainotify_01066Test extends ScreenTest {
    private Dongtainotify_01066 screen;
    private RecyclerView list;

    /**
     * A count of 11 is a first page of ten notifications plus the tips row.
     */
    private void open() throws InterruptedException {
        screen = Robolectric.buildActivity(Dongtainotify_01066.class).setup().get();
        list = screen.findViewById(R.id.theme_grre);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
    }

    private View row(int position) {
        // Idling the main looper lets the RecyclerView lay out, so the holder exists and has the
        // screen's click listeners; an off-screen position would give a null holder here.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at this position as the screen's adapter shows it, on screen or not. */
    private View bound(int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand does not attach it to the list, so the result can
        // be read but not usefully clicked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String content(int position) {
        return ((TextView) bound(position).findViewById(R.id.content)).getText().toString();
    }

    private void scrollToEnd() {
        // The jump to the top first makes the smooth scroll cover the whole list. Three seconds of
        // looper time let it finish, and reaching the last row is what asks for the next page.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private int tipVisibility() {
        return bound(list.getAdapter().getItemCount() - 1).findViewById(R.id.tips).getVisibility();
    }

    @Test
    public void opensMarksReadAndPagesThroughTheNotifications() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The dao call comes before the raw inserts. On opening, the screen marks the "-1" row
        // read and leaves the row from "2" unread, as the ordered query checks.
        new ChatMsgDao(app).toberead("-1", "");
        SQLiteDatabase db = app.openOrCreateDatabase("chat_msg.db", 0, null);
        db.execSQL("INSERT INTO chat_msg (msg_from, msg_to, content) VALUES (?, ?, ?)", new Object[]{"-1", "1", "评论"});
        db.execSQL("INSERT INTO chat_msg (msg_from, msg_to, content) VALUES (?, ?, ?)", new Object[]{"2", "1", "你好"});

        open();
        Cursor read = db.rawQuery("SELECT msg_from, isread FROM chat_msg ORDER BY id", null);
        read.moveToNext();
        assertEquals(1, read.getInt(1));
        read.moveToNext();
        assertEquals(0, read.getInt(1));
        read.close();
        db.close();
        // Index 0 is the first broadcast the application sent, which is the "dongtainotify" one
        // from opening the screen.
        assertEquals("dongtainotify", shadowOf(app).getBroadcastIntents().get(0).getAction());

        assertEquals("小红", ((TextView) bound(0).findViewById(R.id.nickname)).getText().toString());
        assertEquals("好漂亮！", content(0));
        assertEquals("2026-12-01 20:10", ((TextView) bound(0).findViewById(R.id.time)).getText().toString());
        // While more pages remain, the tips row stays invisible.
        assertEquals(View.INVISIBLE, tipVisibility());

        scrollToEnd();
        // 14 rows means 13 notifications plus the tips row, so the second page held three.
        until(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("下次带上我", content(12));
        assertEquals(View.VISIBLE, tipVisibility());
        // the last page is in: no further page is asked for
        scrollToEnd();
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tipVisibility());

        // A refresh reloads page one, which brings the count back to ten rows plus tips.
        screen.onRefresh();
        until(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aFailedLoadSaysSoAndAFailedLaterPageIsAskedAgain() throws InterruptedException {
        String url = Util.url;
        // Port 1 on the loopback address refuses the connection, so the first load fails and the
        // refresh spinner must still be stopped.
        Util.url = "http://127.0.0.1:1";
        screen = Robolectric.buildActivity(Dongtainotify_01066.class).setup().get();
        until(() -> "网络连接异常-9".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing());

        Util.url = url;
        open();
        ShadowToast.reset();
        Util.url = "http://127.0.0.1:1";
        scrollToEnd();
        until(() -> "网络连接异常-9".equals(ShadowToast.getTextOfLatestToast()));
        // The failed second page adds nothing, yet the next scroll asks for it again.
        assertEquals(11, list.getAdapter().getItemCount());

        Util.url = url;
        scrollToEnd();
        until(() -> list.getAdapter().getItemCount() == 14);
        // Position 10 is the first row of page two.
        assertEquals("早上好", content(10));
    }

    @Test
    public void tappingARowOpensItsDetails() throws InterruptedException {
        open();
        row(1).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDongTaiXiangQing_01215.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((Dongtai) intent.getSerializableExtra("dongtai")).getCid());
    }

    @Test
    public void longPressDeletesThatNotification() throws InterruptedException {
        open();
        row(1).performLongClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView delete = (TextView) menu.getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting leaves ten rows, and the following rows move up one.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("好漂亮！", content(0));
        assertEquals("这张照片在哪里拍的", content(1));

        screen.onRefresh();
        // After a refresh, page one again holds ten rows: the twelve that remain are paged as ten
        // and two, and the deleted one does not return.
        until(() -> list.getAdapter().getItemCount() == 11 && "这张照片在哪里拍的".equals(content(1)));
    }

    @Test
    public void shanchudtClearsAllAndCloses() throws InterruptedException {
        open();
        screen.findViewById(R.id.shanchudt).performClick();
        until(() -> "全部清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing everything finishes the screen.
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(Dongtainotify_01066.class).setup().get();
        RecyclerView empty = screen.findViewById(R.id.theme_grre);
        until(() -> empty.getAdapter() != null);
        list = empty;
        // With no notifications left, the only row is the tips row, and it is visible because no
        // further page remains.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tipVisibility());
    }
}
