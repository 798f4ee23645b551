/*
 * Shows a web page whose URL arrives in the launching intent, and lets that page's scripts call
 * back into the app through an object named "weekstar". The bridge methods can open a profile
 * screen, show a detail popup or open a chat, or fetch a gift list on a worker thread. The handler
 * receives the gift list and builds a paged gift panel from it: a ViewPager of GridViews with one
 * dot per page. Tapping a gift starts another worker thread, and its reply either updates the
 * balance shown in the panel or opens a recharge prompt. The back key and the back button step
 * back through the WebView's history before closing the activity.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.miaoliao.R;
import com.net.miaoliao.classroot.interface4.LogDetect;
import com.net.miaoliao.classroot.interface4.openfire.uiface.ChatActivity;
import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverA.getset.User_data;
import com.net.miaoliao.redirect.ResolverB.getset.Shang_01160;
import com.net.miaoliao.redirect.ResolverB.interface3.UsersThread_01162B;
import com.net.miaoliao.redirect.ResolverB.interface3.UsersThread_01165B;
import com.net.miaoliao.redirect.ResolverB.interface4.GridViewAdapter_01160;
import com.net.miaoliao.redirect.ResolverA.interface4.RoundImageView;
import com.net.miaoliao.redirect.ResolverC.interface4.ViewPagerAdapter;
import com.net.miaoliao.redirect.ResolverD.uiface.Chongzhi_01178;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_web_01162 extends Activity implements View.OnClickListener{


    private WebView activity_web;
    private ImageView fanhui;

    private PopupWindow mPopWindow;
    private List<Shang_01160> shangList;
    private ViewPager viewpager;
    private LinearLayout idotLayout;
    private User_data userInfo;
    private TextView introd,wangqi;

    /**
     * The handler is created along with the activity on the main thread, so the worker threads
     * post their results here and all popup and view work runs on the UI thread. Message 101 is
     * the reply to a gift send, and 206 carries the parsed gift list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 101:
                    // msg.obj must be a non-null String; an empty string is treated as a failed
                    // request and shows the network-failure toast.
                    String json2 = (String) msg.obj;
                    if (json2.isEmpty() == false) {
                        JSONObject jsonObject2 = null;
                        try {
                            jsonObject2 = new JSONObject(json2);
                            LogDetect.send(LogDetect.DataType.specialType, "yue_____： ", jsonObject2.getString("success"));
                            // A "success" value of "1" shows a toast and copies the "yue" field
                            // into the balance label. Any other value opens the recharge prompt,
                            // anchored to the back button.
                            if (jsonObject2.getString("success").equals("1")) {

                                Toast.makeText(Activity_web_01162.this, "打赏成功 ", Toast.LENGTH_SHORT).show();
                                // yue is the label inside the gift panel, which showPopupspWindow
                                // assigned before any send could be started.
                                yue.setText("余额：" + jsonObject2.getString("yue"));
                            } else {
                                showPopupspWindow_chongzhi(fanhui);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Activity_web_01162.this, "打赏失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 206:
                    // The list is stored before the panel is shown, because the panel, its grids
                    // and its click listeners all read shangList.
                    shangList = (List<Shang_01160>) msg.obj;
                    showPopupspWindow(fanhui);

                    break;
            }
        }

    };
    PopupWindow popupWindow;
    /**
     * Recharge prompt: the window is dimmed to alpha 0.4 while it is shown, and its dismiss
     * listener restores 1.0. Confirm opens Chongzhi_01178 and then dismisses; cancel only
     * dismisses.
     */
    public void showPopupspWindow_chongzhi(View parent) {
        //加载菜单的布局
        View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.is_chongzhi_01165, null);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        TextView confirm = (TextView) layout.findViewById(R.id.confirm);

        // 确定
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.setClass(Activity_web_01162.this, Chongzhi_01178.class);
                startActivity(intent1);

                popupWindow.dismiss();
            }
        });

        // Passing true makes the popup focusable, so it receives key events while shown.
        popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        //给活动对象即背景添加透明效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭时背景取消透明效果
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

    }


    // 显示popupWindow

    public void showPopupspWindow(View parent) {
        //加载菜单的布局
        View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.onetoonegift, null);

        // The order matters. viewpager and idotLayout must be bound first, because setGridView and
        // setOvalLayout write into them. setGridView must run before setOvalLayout because it sets
        // pageSize and arr.
        viewpager = (ViewPager) layout.findViewById(R.id.viewpager);
        idotLayout = (LinearLayout) layout.findViewById(R.id.idotlayout);

        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        yue = (TextView) layout.findViewById(R.id.yue);
        // shangList must be non-empty here; the balance shown is taken from its first entry.
        yue.setText("余额：" + shangList.get(0).getYue());
//        给cancel设置一个监听器
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopWindow is assigned further down in this same call, so by the time cancel can
                // be tapped it refers to this gift panel.
                mPopWindow.dismiss();
            }
        });

        LogDetect.send(LogDetect.DataType.basicType, "01162","点击了");
        setGridView();
        setOvalLayout();

        LogDetect.send(LogDetect.DataType.basicType, "01162","点击了");
//        设置popupwindow液晶高宽
        mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Unlike the other two popups, the gift panel does not dim the window.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 252, 0);


        LogDetect.send(LogDetect.DataType.basicType, "01162","点击了");
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        LogDetect.send(LogDetect.DataType.basicType, "01162","点击了");
    }

    int pageSize = 0; // 总的页数

    // 设置小点点
    public void setOvalLayout() {
        // One dot is added per page. pageSize must be at least 1, since child 0 is highlighted
        // right after the loop.
        for (int i = 0; i < pageSize; i++) {// 添加小圆点
            idotLayout.addView(LayoutInflater.from(this).inflate(R.layout.dot, null));
        }
        // 默认显示第一页
        idotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page's adapter is refreshed on each page change, not only the page that
                // was selected.
                for (int i = 0; i < arr.length; i++) {
                    arr[i].notifyDataSetChanged();
                }
                // The dot at curIndex is reset, the new position's dot is highlighted, and then
                // curIndex is updated so the next change knows which dot to clear.
                idotLayout.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                idotLayout.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Holds one GridView per page and is the list handed to the ViewPagerAdapter; setGridView
     * clears it before rebuilding.
     */
    private List<View> gridList = new ArrayList();
//    item_grid_num 每页展示的数据
    public static int item_grid_num = 8;
    //   number_columns 表示列，一般等于横向数量
    public static int number_columns = 2;
    /**
     * Index of the page whose dot is highlighted; onPageSelected reads it before overwriting it.
     */
    private int curIndex = 0; // 当前页

    private void setGridView() {
        //获取总页码
        pageSize = (shangList.size() % item_grid_num == 0) ? (shangList.size() / item_grid_num) : (shangList.size() / item_grid_num + 1);


        LogDetect.send(LogDetect.DataType.basicType, "01162------数组size", shangList.size());
        LogDetect.send(LogDetect.DataType.basicType, "01162------页数", pageSize);
        // arr keeps one adapter per page so that onPageSelected can refresh them all.
        arr = new GridViewAdapter_01160[pageSize];
        gridList.clear(); // 每次打开礼物面板都重新建页，不留上一次的页面
        for (int i = 0; i < pageSize; i++)// 每个页面都是inflate出一个新实例
        {
            // The grid is inflated with viewpager as the parent, for layout params only (attach is
            // false); ViewPagerAdapter is what places it.
            GridView gridview = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview_01162,
                    viewpager, false);
            // Each page's adapter receives the full list together with its page index i.
            adapter = new GridViewAdapter_01160(getApplicationContext(), shangList, i);
            gridview.setAdapter(adapter);
            arr[i] = adapter;

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item id is used directly as an index into shangList, so it must be a
                    // position in the whole list rather than within the page.
                    giftid = shangList.get((int) id).getId();
                    giftpos = (int) id;

                    // 发包 赠送礼物
                    String mode = "red_envelope";
                    // The parameter order is Util.userid, the userid stored by nvzhichi, the
                    // gift's yuanbao value, then the gift id. The reply returns through the
                    // handler as message 101.
                    String[] params = {Util.userid, userid, shangList.get((int) id).getYuanbao(), shangList.get((int) id).getId()};

                    UsersThread_01165B b = new UsersThread_01165B(mode, params, handler);
                    Thread thread = new Thread(b.runnable);
                    thread.start();

                    adapter.notifyDataSetChanged();
                }
            });
            gridList.add(gridview);
        }

        // The pager is rebuilt each time the panel opens, using the freshly inflated grids.
        viewpager.setAdapter(new ViewPagerAdapter(gridList, this));

    }

    // 显示popupWindow

    public void showPopupspWindow(View parent, String id1, String money1, String pay1, String dengji1, String nickname1, String photo1, String online1) {
        //加载菜单的布局
        View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.jinzhuxiangqing_01162, null);
        // Detail popup filled directly from the string arguments the page script passed in, with
        // the photo loaded through ImageLoader using options.
        TextView caifu = (TextView) layout.findViewById(R.id.caifu);
        TextView xiaofei = (TextView) layout.findViewById(R.id.xiaofei);
        TextView dengji = (TextView) layout.findViewById(R.id.dengji);
        TextView nickname = (TextView) layout.findViewById(R.id.nickname);
        TextView online = (TextView) layout.findViewById(R.id.online);
        RoundImageView photo = (RoundImageView) layout.findViewById(R.id.photo);

        caifu.setText(money1);
        xiaofei.setText(pay1);
        dengji.setText("LV." + dengji1);
        nickname.setText(nickname1);

        LogDetect.send("01205", "showPopupspWindow  " + photo1);

        ImageLoader.getInstance().displayImage(photo1, photo, options);

        String s = "";
        // "0" and "1" map to two status labels; any other value leaves the label blank.
        if (online1.equals("0")) {
            s = "离线";
        } else if (online1.equals("1")) {
            s = "在线";
        }
        online.setText(s);


        LogDetect.send(LogDetect.DataType.basicType, "01162","点击了");


        LogDetect.send(LogDetect.DataType.basicType, "01162","点击了");
//        设置popupwindow液晶高宽
        mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);

        //给活动对象即背景添加透明效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the window to alpha 0.4 while the popup is shown; the dismiss listener below
        // restores it to 1.0.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 252, 0);


        LogDetect.send(LogDetect.DataType.basicType, "01162","点击了");
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭时背景取消透明效果
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        LogDetect.send(LogDetect.DataType.basicType, "01162","点击了");
    }


    /**
     * giftid and giftpos record the gift most recently tapped in the panel.
     */
    String giftid = "";
    String songing = "";
    int giftpos = 0;

    /**
     * arr holds one adapter per page, and adapter holds whichever adapter setGridView created
     * last.
     */
    GridViewAdapter_01160[] arr;
    GridViewAdapter_01160 adapter;
    TextView yue;

    private DisplayImageOptions options;

    {
        // An instance initializer that builds the image options once per activity: caching on disk
        // and in memory, with RGB_565 decoding at two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_01162);

        activity_web = (WebView) findViewById(R.id.activity_photo);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must be present and must include "status", because equals is called on it.
        // "photo_item" is the URL to load and "intro" is the initial caption.
        String url = bundle.getString("photo_item");
        introd = (TextView) findViewById(R.id.introd);
        introd.setText(bundle.getString("intro"));

        // wangqi is looked up and shown only when status matches this literal; otherwise it stays
        // null, which is why both back paths check it.
        if(bundle.getString("status").equals("周星")){
            wangqi = (TextView) findViewById(R.id.wangqi);
            wangqi.setVisibility(View.VISIBLE);
            wangqi.setOnClickListener(this);
        }

        LogDetect.send(LogDetect.DataType.basicType, "01162--网址内容", url);
        activity_web.loadUrl(url);
        activity_web.getSettings().setJavaScriptEnabled(true);
        activity_web.getSettings().setUseWideViewPort(true);
        activity_web.getSettings().setLoadWithOverviewMode(true);
        activity_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        activity_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page finishes loading, its title replaces the caption unless the title is
                // empty or contains "html" or "png".
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    if (!title.contains("html") && !title.contains("png")) {
                        introd.setText(title);
                    }
                }

            }
        });


//        新增Javascript接口
        activity_web.addJavascriptInterface(new AndroidtoJs(), "weekstar");
    }


    /**
     * Set by nvzhichi and later sent as the second parameter of each gift send.
     */
    private String userid = "";

    /**
     * Methods exposed to page scripts as the "weekstar" object. The WebView invokes them off the
     * UI thread, so the methods that touch views hand the work to runOnUiThread.
     */
    public class AndroidtoJs {
//        新增JavascriptInterface接口

        @JavascriptInterface
        public void nvzhuye(String id) {
            // Opens Userinfo, passing the id as a string extra.
            LogDetect.send("01205", "nvzhuye  " + id);
            Intent intent = new Intent(Activity_web_01162.this, Userinfo.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + id);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void nanjinzhu(String id, String money, String pay, String dengji, String nickname, String photo, String online) {
            LogDetect.send("01205", "nanjinzhu  " + id + ","
                    + money + ","
                    + pay + ","
                    + dengji + ","
                    + nickname + ","
                    + photo + ","
                    + online);
            Activity_web_01162.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // When Util.iszhubo is "0", the detail popup is shown; any other value opens
                    // ChatActivity with the id, nickname and photo URL as its extras.
                    if (Util.iszhubo.equals("0")) {
                        showPopupspWindow(fanhui, id
                                , money
                                , pay
                                , dengji
                                , nickname
                                , photo
                                , online);
                    } else {
                        Intent intentthis = new Intent(Activity_web_01162.this, ChatActivity.class);
                        intentthis.putExtra("id", id);
                        intentthis.putExtra("name", nickname);
                        intentthis.putExtra("headpic", photo);
                        startActivity(intentthis);
                    }


                }
            });
        }

        @JavascriptInterface
        public void nanjinzhu(String id) {
            LogDetect.send("01205", "nanjinzhu id  " + id);
            // This single-string form needs at least seven comma-separated fields, in the order
            // id, money, pay, dengji, nickname, photo, online. For example, "5,100,20,3,n,u,1"
            // gives p[4] = "n". Fewer fields throw ArrayIndexOutOfBoundsException on the UI
            // thread, and a comma inside any field shifts every later field.
            String[] p = id.split(",");
            Activity_web_01162.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (Util.iszhubo.equals("0")) {
                        showPopupspWindow(fanhui, p[0]
                                , p[1]
                                , p[2]
                                , p[3]
                                , p[4]
                                , p[5]
                                , p[6]);
                    } else {
                        Intent intentthis = new Intent(Activity_web_01162.this, ChatActivity.class);
                        intentthis.putExtra("id", p[0]);
                        intentthis.putExtra("name", p[4]);
                        intentthis.putExtra("headpic", p[5]);
                        startActivity(intentthis);
                    }


                }
            });
        }

        @JavascriptInterface
        public void nvzhichi(String id) {
            LogDetect.send("01205", "nanjinzhu  " + id);
            // Stores the id for later gift sends, then requests the gift list with a single empty
            // parameter. The reply arrives as message 206 and opens the gift panel.
            userid = id;
            //        发包
            String mode = "gift_list";
            String[] params = {""};

            UsersThread_01162B b = new UsersThread_01162B(mode, params, handler);
            Thread thread = new Thread(b.runnable);
            thread.start();

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled ;
        // The back key is always consumed. It steps back in WebView history when possible and
        // closes the activity otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity_web.canGoBack()) {
                activity_web.goBack();
                // wangqi只在周星页面中存在
                if (wangqi != null) {
                    // Stepping back re-shows wangqi, because opening that link hid it.
                    wangqi.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                if (activity_web.canGoBack()) {
                    activity_web.goBack();
                    if (wangqi != null) {
                        wangqi.setVisibility(View.VISIBLE);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.wangqi:
                // Loads a fixed path under Util.url and hides the link until a back step shows it
                // again.
                activity_web.loadUrl(Util.url + "/week_star/week_list.html");
                wangqi.setVisibility(View.GONE);
                break;
        }
    }



}
