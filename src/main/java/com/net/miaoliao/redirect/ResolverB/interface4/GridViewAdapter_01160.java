/*
 * Shows one page-sized slice of the shared gift list in a grid. A position within the page is
 * shifted by page times the page size to reach the list.
 */
package com.net.miaoliao.redirect.ResolverB.interface4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.miaoliao.R;
import com.net.miaoliao.redirect.ResolverA.uiface.Activity_web_01162;
import com.net.miaoliao.redirect.ResolverB.getset.Shang_01160;

import java.util.List;

/**
 * 礼物面板的第 page 页（每页 Activity_web_01162.item_grid_num 件）；getItemId 给出礼物在整个列表里的下标。
 */
public class GridViewAdapter_01160 extends BaseAdapter {
    private final Context context;
    private final List<Shang_01160> list;
    private final int page;

    public GridViewAdapter_01160(Context context, List<Shang_01160> list, int page) {
        this.context = context;
        this.list = list;
        this.page = page;
    }

    @Override
    public int getCount() {
        // For example, with 20 gifts and 8 per page, pages 0 and 1 show 8 each and page 2 shows
        // min(8, 4) = 4.
        return Math.min(Activity_web_01162.item_grid_num, list.size() - page * Activity_web_01162.item_grid_num);
    }

    @Override
    public Object getItem(int position) {
        return list.get((int) getItemId(position));
    }

    @Override
    public long getItemId(int position) {
        // For example, page 2, position 3, with 8 per page gives index 19.
        return page * Activity_web_01162.item_grid_num + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, and only their texts are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_01160, parent, false);
        }
        // getItem goes through getItemId, so both use the same offset.
        Shang_01160 gift = (Shang_01160) getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(gift.getName());
        ((TextView) convertView.findViewById(R.id.price)).setText(gift.getYuanbao());
        return convertView;
    }
}
