/*
 * Feeds a RecyclerView with one row per Dongtai plus a trailing footer, so adapter position
 * list.size() is always the footer. The list is held by reference, so callers change it and then
 * notify. The click and long-click listeners are optional and receive the row's current adapter
 * position.
 */
package com.net.miaoliao.redirect.ResolverA.interface4;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.net.miaoliao.R;
import com.net.miaoliao.redirect.ResolverA.getset.Dongtai;

import java.util.List;

/**
 * 评论通知列表：每条通知一行（谁、写了什么、什么时候），最后一行是到底的提示，
 * setFadeTips(true) 时显示。
 */
public class DtNotifyAdapter_01066 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOT = 1;

    private final Context context;
    private final List<Dongtai> list;
    /**
     * Read when the footer is bound. It starts false, so the tip stays hidden.
     */
    private boolean fadeTips = false;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnRecyclerViewLongItemClickListener onLongItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    /**
     * headView、hasHead、spanCount 和 handler 是通知界面没有用到的表头和回调，这里不用。
     */
    public DtNotifyAdapter_01066(View headView, Context context, boolean hasHead, List<Dongtai> list,
                                 int spanCount, Handler handler) {
        this.context = context;
        this.list = list;
    }

    public void setFadeTips(boolean fadeTips) {
        this.fadeTips = fadeTips;
        // Rebinds only the footer, which sits at index list.size().
        notifyItemChanged(list.size());
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnRecyclerViewLongItemClickListener listener) {
        onLongItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still yields one row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 notices, positions 0 to 2 are items and position 3 is the footer.
        return position == list.size() ? TYPE_FOOT : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOT ? R.layout.footview_01066 : R.layout.item_dtnotify_01066;
        // ViewHolder is abstract, hence the empty anonymous subclass. Rows cache no views and look
        // them up on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_FOOT) {
            // INVISIBLE rather than GONE keeps the footer's height while the tip is hidden.
            view.findViewById(R.id.tips).setVisibility(fadeTips ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        Dongtai dongtai = list.get(position);
        ((TextView) view.findViewById(R.id.nickname)).setText(dongtai.getNickname());
        ((TextView) view.findViewById(R.id.content)).setText(dongtai.getContent());
        ((TextView) view.findViewById(R.id.time)).setText(dongtai.getTime());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so the index stays correct after
                    // rows shift. It is -1 (NO_POSITION) while the row is being removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onLongItemClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener is set, so no plain
                // click follows it.
                return true;
            }
        });
    }
}
