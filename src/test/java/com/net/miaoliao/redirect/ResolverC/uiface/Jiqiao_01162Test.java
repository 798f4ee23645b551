/*
 * Checks that Jiqiao_01162 lists seven per-brand tips, each one a single TextView that starts with
 * the brand name and carries the steps, from the OPPO entry first to the Meitu entry at position
 * 6, and that its back button finishes it.
 */
package com.net.miaoliao.redirect.ResolverC.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.net.miaoliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Jiqiao_01162Test {
    @Test
    public void showsTheSevenBrandTipsAndBackCloses() {
        Jiqiao_01162 screen = Robolectric.buildActivity(Jiqiao_01162.class).setup().get();
        assertEquals("使用技巧", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ListView lv1 = screen.findViewById(R.id.lv1);
        assertEquals(7, lv1.getAdapter().getCount());
        String first = ((TextView) lv1.getAdapter().getView(0, null, lv1)).getText().toString();
        assertTrue(first.startsWith("OPPO手机\n爱聊使用技巧\n"));
        assertTrue(first.contains("第三步：找到爱聊，关闭后台冻结"));
        String last = ((TextView) lv1.getAdapter().getView(6, null, lv1)).getText().toString();
        assertTrue(last.startsWith("美图手机\n"));

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
