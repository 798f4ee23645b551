/*
 * Builds a fresh popup of text options each time it is asked, but only after the listener
 * approves. Tapping an option reports the original view, its position and the option index, then
 * closes the popup.
 */
package com.net.miaoliao.redirect.ResolverA.interface4.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按弹出的菜单：一排文字选项，点一项回调 onPopupListClick 后关闭。
 */
public class PopupList {
    private final Context context;
    private PopupWindow popupWindow;

    public interface PopupListListener {
        // 返回 false 时不弹出
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    public PopupList(Context context) {
        this.context = context;
    }

    /**
     * 在屏幕坐标 (rawX, rawY) 处弹出 itemList 的各项
     */
    public void showPopupListWindow(final View contextView, final int contextPosition, float rawX, float rawY,
                                    List<String> itemList, final PopupListListener listener) {
        // The view's parent is passed as adapterView. If the listener returns false, nothing is
        // shown.
        if (!listener.showPopupList((View) contextView.getParent(), contextView, contextPosition)) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.parseColor("#333333"));
        for (int i = 0; i < itemList.size(); i++) {
            // A final copy of i lets each click handler report its own index.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(itemList.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(30, 20, 30, 20);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPopupListClick(contextView, contextPosition, position);
                    // Dismisses the latest popup built by this object, since the field is
                    // reassigned on every show.
                    popupWindow.dismiss();
                }
            });
            layout.addView(item);
        }
        // Passing true makes the window focusable, so it receives touches and back presses first.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // rawX and rawY are screen coordinates, truncated to int and used as offsets from the
        // top-left corner.
        popupWindow.showAtLocation(contextView, Gravity.TOP | Gravity.LEFT, (int) rawX, (int) rawY);
    }
}
