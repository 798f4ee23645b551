/*
 * Shows a paged list of comment notifications and lets the user delete one entry or all of them.
 * onCreate runs a ChatMsgDao update and sends a "dongtainotify" broadcast, then calls initdata,
 * which starts a background UsersThread_01066A request whose replies reach the main-thread
 * handler. Message 201 carries a Page: page 0 or 1 replaces the list and builds the adapter and
 * its listeners, and any other page is appended. The handler and the scroll listener share pageno,
 * totlepage and canPull, and canPull stops a second next-page request while one is pending.
 * Messages 1000 and 1001 confirm a delete-all, which closes the screen, and a single delete.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.miaoliao.R;
import com.net.miaoliao.classroot.interface4.LogDetect;
import com.net.miaoliao.classroot.interface4.openfire.infocenter.db.ChatMsgDao;
import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverA.getset.Dongtai;
import com.net.miaoliao.redirect.ResolverA.getset.Page;
import com.net.miaoliao.redirect.ResolverA.interface3.UsersThread_01066A;
import com.net.miaoliao.redirect.ResolverA.interface4.DtNotifyAdapter_01066;
import com.net.miaoliao.redirect.ResolverA.interface4.utils.PopupList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Dongtainotify_01066 extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView shuaxin;
    private Context mContext;
    private View view;
    private RecyclerView gridView;
    private GridLayoutManager mLayoutManager;
    /**
     * The list given to the adapter when page 1 loads; later pages add to it and single deletes
     * remove from it, each followed by an adapter notification.
     */
    private List<Dongtai> articles = new ArrayList<Dongtai>();
    /**
     * Page to request next. The handler resets it from Page.getCurrent on success, the scroll
     * listener increments it before a request, and a failed later page decrements it again.
     */
    private int pageno = 1;
    /**
     * Total page count from the last Page. Loading stops once pageno equals it.
     */
    private int totlepage = 0;
    /**
     * Cleared when a next-page request starts and set again when it succeeds or fails, so one idle
     * scroll cannot queue two requests.
     */
    private boolean canPull = true;
    private boolean isinit = false;
    private boolean iskai = false;
    private DisplayImageOptions options = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int pos;
    /**
     * Position of the last long-pressed row, kept until case 1001 removes that row.
     */
    private int commentpos;
    
    String gender = "女";
    /**
     * Last visible adapter position, refreshed by onScrolled and read when scrolling stops.
     */
    private int lastVisibleItem = 0;
    private View headview = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dongtainotify_01066);
        LogDetect.send(LogDetect.DataType.specialType, "this0", "??");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        gridView = (RecyclerView) findViewById(R.id.theme_grre);
        pageno = 1;
        initdata();
        ChatMsgDao chatMsgDao = new ChatMsgDao(this);
        chatMsgDao.toberead("-1", Util.userid);
        // Announces the "dongtainotify" action to any registered receiver after the ChatMsgDao
        // call.
        Intent intentnotify = new Intent("dongtainotify");
        sendBroadcast(intentnotify);
    	
    	ImageView shanchudt = (ImageView) findViewById(R.id.shanchudt);
    	shanchudt.setOnClickListener(new View.OnClickListener(){

    		public void onClick(View v) {
    			
    			String action_comment_notify_del = "commentnotify_del";
    			// Delete-all uses the same "commentnotify_del" action as the single delete, with
    			// "" where the single delete puts the comment id and "1" instead of "0" as the
    			// last element. The handler's case 1000 then shows a toast and finishes the
    			// activity.
    			String[] commentnotifydeldata = new String[]{"1", "", "1"};
    			UsersThread_01066A commentnotify_del = new UsersThread_01066A(
    					action_comment_notify_del, commentnotifydeldata, handler);
    			Thread thread4commentcancel = new Thread(commentnotify_del.runnable);
    			thread4commentcancel.start();
    		}
    		
    	});
    	
    }

    /**
     * Requests the page in pageno as read at call time, so callers set pageno first: onCreate and
     * onRefresh set 1, the scroll listener increments it. The request runs on a new thread and its
     * result is handled by the handler below.
     */
    public void initdata() {
        String action_comment_notify = "comment_notify";
        String[] commentnotifydata = new String[]{"1", pageno + ""};
        UsersThread_01066A comment_notify = new UsersThread_01066A(action_comment_notify, commentnotifydata, handler);
        Thread thread4comment = new Thread(comment_notify.runnable);
        thread4comment.start();
    }

    /**
     * Built with the no-argument constructor on the main thread, so handleMessage runs on the UI
     * thread and may touch the views and the list directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    refreshLayout.setRefreshing(false);
                    Page page = (Page) msg.obj;
                    // A null page means the request failed. The refresh spinner has already been
                    // stopped above. A failed later page undoes its increment and re-enables
                    // loading, so the next scroll to the bottom asks for it again.
                    if (page == null) {
                        if (!canPull) {
                            canPull = true;
                            pageno--;
                        }
                        Toast.makeText(Dongtainotify_01066.this, "网络连接异常-9", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The server's page number overrides the local one, so a reply for page 1 is
                    // treated as a first load even after a pull-to-refresh.
                    pageno = page.getCurrent();
                    totlepage = page.getTotlePage();
                    // A first load rebuilds everything: the list, the adapter, a one-column
                    // GridLayoutManager and the listeners.
                    if (pageno == 1 || 0 == pageno) { //第一次加载
                        articles = page.getList();
                        if (articles == null) {
                            Toast.makeText(Dongtainotify_01066.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        adapter = new DtNotifyAdapter_01066(null, Dongtainotify_01066.this, false, articles, 1, handler);
                        // With 0 or 1 total pages nothing more can load, so the end-of-list tips
                        // are faded from the start.
                        if (totlepage == 1 || 0 == totlepage) {
                            adapter.setFadeTips(true);
                        } else {
                            adapter.setFadeTips(false);
                        }
                        mLayoutManager = new GridLayoutManager(Dongtainotify_01066.this, 1);
                        gridView.setLayoutManager(mLayoutManager);
                        gridView.setAdapter(adapter);
                        gridView.setItemAnimator(new DefaultItemAnimator());

                        //滑动到最后一项并停止时加载下一页
                        gridView.addOnScrollListener(
                                new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);

                                        // Example: with 10 items and the last visible position at
                                        // 9, 9 + 1 == 10, so if pageno is 1 and totlepage is 3,
                                        // pageno becomes 2 and page 2 is requested. Scrolling that
                                        // stops earlier, or a reached last page, requests nothing.
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && pageno != totlepage) {
                                            if (canPull) {
                                                canPull = false;
                                                pageno++;
                                                initdata();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        // 获取到最后一个适配器中元素下标
                                        lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                                    }
                                }
                        );
                        adapter.setOnItemClickListener(new DtNotifyAdapter_01066.OnRecyclerViewItemClickListener() {
                            public void onItemClick(View view, int position) {
                            	
                                Intent intent = new Intent(Dongtainotify_01066.this, ActivityDongTaiXiangQing_01215.class);
                                // The clicked item is passed as a Serializable extra under "dongtai".
                                intent.putExtra("dongtai", articles.get(position));
                                startActivity(intent);
                            }
                        });
                        adapter.setOnLongItemClickListener(new DtNotifyAdapter_01066.OnRecyclerViewLongItemClickListener() {
                            public void onLongItemClick(View view, int position) {
                                commentpos = position;
                                // The comment id is captured as final so the popup callback can
                                // send it after the long press returns.
                                final int id = articles.get(position).getCid();
                                List<String> popupMenuItemList = new ArrayList<String>();
                                popupMenuItemList.add("删除");
                                int location[] = new int[2];
                                view.getLocationOnScreen(location);

                                // The popup appears 100 pixels below the item's top edge, centred
                                // horizontally on the item.
                                location[1] += 100;
                                PopupList popupList = new PopupList(view.getContext());
                                popupList.showPopupListWindow(view, position, location[0] + view.getWidth() / 2, location[1], popupMenuItemList, new PopupList.PopupListListener() {
                                    @Override
                                    public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                                        return true;
                                    }

                                    @Override
                                    public void onPopupListClick(View contextView, int contextPosition, int position) {
                                        switch (position) {
                                            case 0:
                                            	String action_comment_notify_del = "commentnotify_del";
                                    			// Single delete: the clicked comment's cid with "0"
                                    			// as the last element. A success comes back as case
                                    			// 1001, which removes the row stored in commentpos.
                                    			String[] commentnotifydeldata = new String[]{"1", id+"", "0"};
                                    			UsersThread_01066A commentnotify_del = new UsersThread_01066A(
                                    					action_comment_notify_del, commentnotifydeldata, handler);
                                    			Thread thread4commentcancel = new Thread(commentnotify_del.runnable);
                                    			thread4commentcancel.start();
                                            default:
                                        }
                                    }
                                });

                            }
                        });

                    } else {
                        // A later page: its items are appended to the existing list rather than
                        // replacing it.
                        List<Dongtai> items = page.getList();
                        if (items == null) {
                            canPull = true;
                            pageno--;
                            Toast.makeText(Dongtainotify_01066.this, "网络连接异常-11", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = 0; i < items.size(); i++) {
                            articles.add(items.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        canPull = true;
                        // Reaching the last page fades the tips, and pageno == totlepage also
                        // stops the scroll listener.
                        if (totlepage == pageno) {
                            adapter.setFadeTips(true);
                        } else {
                            adapter.setFadeTips(false);
                        }
                    }
                    break;
                case 1000:
                    Toast.makeText(Dongtainotify_01066.this, "全部清除成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1001:
                    Toast.makeText(Dongtainotify_01066.this, "清除成功", Toast.LENGTH_SHORT).show();
                    // Removes the row saved at the long press and animates only that row.
                    articles.remove(commentpos);
                    adapter.notifyItemRemoved(commentpos);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View arg0) {

    }
    SwipeRefreshLayout refreshLayout;
    DtNotifyAdapter_01066 adapter;
    String sort;

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1. The spinner is stopped at the start of case 201, on
        // success and on failure.
        refreshLayout.setRefreshing(true);
        pageno = 1;
        initdata();
    }

   
}
