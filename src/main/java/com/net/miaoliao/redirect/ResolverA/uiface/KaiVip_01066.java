/*
 * Lets the signed-in user buy a VIP membership with WeChat Pay or Alipay, and shows their avatar,
 * nickname and current VIP level. onCreate builds the views and two membership tabs, registers a
 * receiver for the action "2", and asks VIPUtil for the VIP status; the reply (what 208) reaches
 * handler, which stores Util.vip and refreshes the header. payinfo branches on the chosen pay
 * type. For Alipay, PayThreadA reports to payhandler, whose case 300 runs PayTask on a worker
 * thread and posts the result to mzfbHandler. For WeChat, a worker thread fetches order parameters
 * by HTTP and posts them to payhandler as what 1000, which builds a PayReq for api.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.net.aliao.redirect.ResolverD.interface4.wxapi.PayResult;
import com.net.aliao.redirect.ResolverD.interface4.wxapi.WXUtil;
import com.net.miaoliao.R;
import com.net.miaoliao.classroot.interface4.LogDetect;
import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverA.interface4.RoundImageView;
import com.net.miaoliao.redirect.ResolverB.interface3.UsersThread_01162B;
import com.net.miaoliao.redirect.ResolverD.interface3.PayThreadA;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KaiVip_01066 extends FragmentActivity implements View.OnClickListener {
    private Intent intent;

    /**
     * Caches avatars in memory and on disk; RGB_565 uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888, which halves bitmap memory.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private ImageView back;

    /**
     * Header views filled in initView from SharedPreferences and updated by UpdateShowVIP.
     */
    private RoundImageView touxiang;
    private TextView unikename;
    private ImageView vipIcon;
    private TextView vipinfo;

    /**
     * The WeChat and Alipay rows; each row's text and underline view are recoloured to mark which
     * payment type is selected.
     */
    private RelativeLayout wxpayr;
    private TextView wxpayt;
    private View wxview;
    private RelativeLayout zfbpayr;
    private TextView zfbpayt;
    private View zhbview;
    private TextView pricen,pricej,pricey;
    private RelativeLayout nianka,jika,yueka;

    // 会员类型
    public static final String MEMBER_TYPE_ERROR = "无效的会员类型";
    /**
     * The member-type strings are also the tab titles in FragAdapter.getPageTitle, the arguments
     * to Fragment_Member_01205.NewInstance, and the text shown in vipinfo.
     */
    public static final String MEMBER_TYPE_NORMAL = "普通会员";
    public static final String MEMBER_TYPE_SUPER = "超级会员";

    /**
     * SetPayType stores this value for any string that is neither PAY_TYPE_WX nor PAY_TYPE_ZFB.
     */
    public static final String PAY_TYPE_ERROR = "无效的支付类型";
    public static final String PAY_TYPE_WX = "微信";
    public static final String PAY_TYPE_ZFB = "支付宝";

    /**
     * Starts as WeChat so that the WeChat row's highlight state and this value agree before any
     * click; payinfo treats every value other than PAY_TYPE_ZFB as WeChat.
     */
    private String type=PAY_TYPE_WX;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private reciever receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogDetect.send(LogDetect.DataType.specialType, "help_center_01152:", "布局开始");
        setContentView(R.layout.kaivip_01066);
        LogDetect.send(LogDetect.DataType.specialType, "help_center_01152:", "开始=====");
        initView();
        LogDetect.send(LogDetect.DataType.specialType, "help_center_01152:", "结束=====");
        // payhandler case 1000 calls api.sendReq, so api must be assigned here before any WeChat
        // order reply is handled.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        receiver=new reciever();
        // The filter matches only broadcasts whose action is exactly "2"; the receiver treats
        // every such broadcast as a successful payment.
        IntentFilter filter1=new IntentFilter("2");
        registerReceiver(receiver,filter1);
        // 刷新VIP显示
        VIPUtil.CheckUserVIP(Util.userid, handler);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy avoids leaking the receiver that is bound to this
        // activity's context.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 向服务器请求会员列表
     * @param issvip : true: 超级会员     false: 普通会员
     * @param handler
     */
    public void RequestVIPList(boolean issvip, Handler handler) {
        // Sends mode "vip_list" with parameters [userid, "1" or "0"] on a new thread; for example,
        // issvip=true gives [Util.userid, "1"]. The reply goes to the Handler passed in, so that
        // Handler must be bound to the main looper if it touches views.
        String mode5 = "vip_list";
        String s = issvip ? "1":"0";
        String[] params1 = new String[]{Util.userid,s};
        UsersThread_01162B b1 = new UsersThread_01162B(mode5, params1, handler);
        Thread thread1 = new Thread(b1.runnable);
        thread1.start();
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        // Reads the "Acitivity" preferences file; when a key is missing, the default "" leaves the
        // nickname blank and passes an empty URI to ImageLoader.
        SharedPreferences share =getSharedPreferences("Acitivity", MODE_PRIVATE);
        touxiang= (RoundImageView) findViewById(R.id.touxiang);
        ImageLoader.getInstance().displayImage(share.getString("headpic",""),touxiang,options);
        unikename= (TextView) findViewById(R.id.unikename);
        unikename.setText(share.getString("nickname",""));
        vipinfo=(TextView)findViewById(R.id.vipinfo);
        vipIcon=(ImageView)findViewById(R.id.vipicon);

        wxpayr= (RelativeLayout) findViewById(R.id.wxpayr);
        // This listener reads wxpayt, wxview, zfbpayt and zhbview, which are assigned a few lines
        // below; that works because clicks can only arrive after initView has returned. The
        // selected row gets the jinse text colour and a #DBD517 underline, and the other row is
        // reset.
        wxpayr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = PAY_TYPE_WX;
                wxpayt.setTextColor(getResources().getColor(R.color.jinse));
                wxview.setBackground(new ColorDrawable(Color.parseColor("#DBD517")));
                zfbpayt.setTextColor(getResources().getColor(R.color.aliyun_editor_overlay_line));
                zhbview.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
            }
        });
        wxpayt= (TextView) findViewById(R.id.wxpayt);
        wxview= findViewById(R.id.wxview);
        zfbpayr= (RelativeLayout) findViewById(R.id.zfbpayr);
        // Mirror of the WeChat listener: selects Alipay and clears the WeChat highlight.
        zfbpayr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = PAY_TYPE_ZFB;
                zfbpayt.setTextColor(getResources().getColor(R.color.jinse));
                zhbview.setBackground(new ColorDrawable(Color.parseColor("#DBD517")));
                wxpayt.setTextColor(getResources().getColor(R.color.aliyun_editor_overlay_line));
                wxview.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
            }
        });
        zfbpayt= (TextView) findViewById(R.id.zfbpayt);
        zhbview= findViewById(R.id.zhbview);
        nianka=(RelativeLayout)findViewById(R.id.nianka);
        nianka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        pricen=(TextView)findViewById(R.id.pricen);
        jika=(RelativeLayout)findViewById(R.id.jika);
        jika.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        pricej=(TextView)findViewById(R.id.pricej);
        yueka=(RelativeLayout)findViewById(R.id.yueka);
        yueka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        pricey=(TextView)findViewById(R.id.pricey);
        InitTabView();
    }

    private void InitTabView() {
        // 选项卡设置
        List<Fragment> fragments = new ArrayList<>();
        // The order matters: index 0 is the normal membership and index 1 the super membership,
        // matching the positions used in FragAdapter.getPageTitle.
        fragments.add(Fragment_Member_01205.NewInstance(MEMBER_TYPE_NORMAL));
        fragments.add(Fragment_Member_01205.NewInstance(MEMBER_TYPE_SUPER));

        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager1);
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // 绑定tab和viewpager
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the tab labels
        // come from getPageTitle.
        mTabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);

        // The layout params are read only to log the pager's height.
        ViewGroup.LayoutParams lp = viewpager.getLayoutParams();
        LogDetect.send("01205", "viewpager height: " + lp.height);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogDetect.send("01205", "选中：" + tab.getPosition() + "    " + tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public String GetPayType() {
        return this.type;
    }

    /**
     * A switch on a String throws NullPointerException for null. An unrecognised value is not
     * rejected: it is stored as PAY_TYPE_ERROR, for example SetPayType("abc") leaves type ==
     * PAY_TYPE_ERROR.
     */
    public void SetPayType(String type) {
        switch(type) {
            case PAY_TYPE_WX:
                this.type = type;
                break;
            case PAY_TYPE_ZFB:
                this.type = type;
                break;
            default:
                this.type = PAY_TYPE_ERROR;
                break;
        }
    }

    /**
     * kaid is the card type sent to the server. The branch is chosen by the current type field, so
     * SetPayType or a row click must happen before this call to pick Alipay.
     */
    public void payinfo(int kaid){
        if(type.equals(PAY_TYPE_ZFB)){
            // Parameter order for PayThreadA is userid, card type, an empty field, the payment
            // name and another empty field; payhandler's case 300 expects the reply as a JSON
            // string with an "orderInfo" key.
            String[] params1 = new String[]{Util.userid,kaid+"","","支付宝",""};
            String mode="zfbpay";
            PayThreadA pay =new PayThreadA(mode, params1,payhandler);
            Thread payt=new Thread(pay.runnable);
            payt.start();
        }else{
            // For example, kaid=3 produces "...mode2=wxpay&userid=<id>&type=3&price=&wz=微信&num=",
            // with price and num left empty.
            String url=Util.url+"/uiface/rp?mode=A-user-add" +
                    "&mode2=wxpay"+
                    "&userid="+Util.userid+
                    "&type="+kaid+
                    "&price="+
                    "&wz=微信"+
                    "&num=";
            Toast.makeText(this,"获取订单中...",Toast.LENGTH_SHORT).show();
            try {
                // The HTTP call runs off the main thread. Only a non-empty response reaches
                // payhandler, as what 1000. A null or empty response is logged only, so the user
                // sees just the "获取订单中..." toast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buf = WXUtil.httpGet(url);
                        if (buf != null && buf.length > 0) {
                            // new String(buf) decodes with the platform default charset.
                            String content = new String(buf);
                            payhandler.sendMessage(payhandler.obtainMessage(1000,content));
                        } else {
                            Log.d("PAY_GET", "服务器请求错误");
                        }
                    }
                }).start();
            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
            }
        }
    }

    // 根据VIP值 更新相关显示
    public void UpdateShowVIP(String vip) {
        // vip must be a decimal integer string; a non-numeric value such as "" makes
        // Integer.valueOf throw NumberFormatException, which the caller's JSONException catch does
        // not cover.
        int vid = Integer.valueOf(vip);
        if(vid == 0) {
            vipIcon.setVisibility(View.GONE);
            vipinfo.setText("您还未开通会员");
        }
        else {
            vipIcon.setVisibility(View.VISIBLE);
            VIPUtil.SetVIPIcon(vipIcon, vid, Util.iszhubo);
            // Levels from 100 up count as super membership: for example, vid=5 shows the normal
            // label and vid=100 shows the super label. VIPUtil picks the icon from the level and
            // Util.iszhubo.
            vipinfo.setText(vid >= 100 ? MEMBER_TYPE_SUPER : MEMBER_TYPE_NORMAL);
        }
    }

    // 发送成为会员广播
    private void SendBecomeVIP() {
        // 刷新VIP显示
        VIPUtil.CheckUserVIP(Util.userid, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 208:
                        try {
                            JSONObject json = new JSONObject((String) msg.obj);
                            String isvip = json.getString("isvip");
                            Intent intent = new Intent("become_vip");
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", Util.userid);
                            bundle.putString("isvip", isvip);
                            // The same userid and isvip keys are put both through the Bundle and
                            // directly. The later putExtra calls overwrite the Bundle entries with
                            // identical values, so receivers see one value per key.
                            intent.putExtras(bundle);
                            intent.putExtra("userid", Util.userid);
                            intent.putExtra("isvip", isvip);
                            LogDetect.send("01205", "发送成为会员广播  " + isvip);
                            sendBroadcast(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogDetect.send("01205", "EXCEPTION: 查询会员身份出错！");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Created on the main thread, so handleMessage runs there and may update views. Reply 208
     * carries a JSON string with an "isvip" field.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 208:
                    // 获取VIP状态返回
                    String recvalue=(String)msg.obj;
                    try {
                        // Util.vip is shared static state; storing it here keeps other screens
                        // that read it in step with this one.
                        Util.vip = new JSONObject(recvalue).getString("isvip");
                        UpdateShowVIP(Util.vip);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDetect.send("01205", "EXCEPTION:转换失败！");
                    }
                    break;

            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**微信、支付宝支付回调
     *
     * */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


        @SuppressLint("HandlerLeak")
        private Handler mzfbHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        LogDetect.send(LogDetect.DataType.basicType,"参数resultInfo",resultInfo);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(KaiVip_01066.this, "恭喜成为会员", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(KaiVip_01066.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            };
        };

        /**
         * Handles two order replies: 300 carries Alipay order JSON from PayThreadA, and 1000
         * carries WeChat pay parameters from the HTTP thread in payinfo.
         */
        private Handler payhandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 300:
                        String orderJson = (String)msg.obj;
                        // An empty reply, or JSON without "orderInfo", ends in the same
                        // network-error toast; the break inside the catch leaves the switch
                        // without starting a payment.
                        if(!orderJson.equals("")) {
                            String parsedOrderInfo = "";
                            try {
                                parsedOrderInfo = new JSONObject(orderJson).getString("orderInfo");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(KaiVip_01066.this,"网络异常,请稍后重试",Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // The value is copied into a final local so the anonymous Runnable can
                            // capture it.
                            final String orderInfo = parsedOrderInfo;
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(KaiVip_01066.this);
                                    // payV2 blocks until the Alipay flow returns, which is why it
                                    // runs on its own thread rather than on the main looper.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Log.i("msp", result.toString());

                                    // The result map travels as msg.obj; mzfbHandler casts it back
                                    // to Map<String, String> to build a PayResult.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mzfbHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                        else{
                            Toast.makeText(KaiVip_01066.this,"网络异常,请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                    break;
                    case 1000:
                        String info=(String)msg.obj;
                        Log.e("get server pay params:", "length=" + info.length());
                        if(!info.equals("")) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(info);
                                // A "retcode" key marks a server-side error whose text is in
                                // "retmsg". Any other object must contain all five fields read
                                // below, or getString throws JSONException and the error toast is
                                // shown.
                                if(json==null || json.has("retcode")){
                                    LogDetect.send(LogDetect.DataType.specialType, "onResp", "返回错误" + json.getString("retmsg"));
                                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                }else{
                                    PayReq req = new PayReq();
                                    req.appId			= json.getString("appId");
                                    req.partnerId		= json.getString("partnerid");
                                    req.prepayId		= json.getString("prepayid");
                                    req.nonceStr		= json.getString("nonceStr");
                                    req.timeStamp		= json.getString("timeStamp");
                                    // WeChat app payments use the fixed package value
                                    // "Sign=WXPay". The server-supplied sign must have been
                                    // computed over these same fields.
                                    req.packageValue	= "Sign=WXPay";
                                    req.sign			= json.getString("sign");
                                    req.extData			= "app data"; // optional
                                    Toast.makeText(KaiVip_01066.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                                    // sendReq hands the request to the WeChat app; this handler
                                    // does not receive the payment result.
                                    api.sendReq(req);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(KaiVip_01066.this,"网络异常,请稍后重试",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(KaiVip_01066.this,"网络异常,请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        };

        private IWXAPI api;

        /**
         * Serves a fixed list of pages; FragmentPagerAdapter keeps each created fragment in the
         * FragmentManager instead of recreating it on every swipe.
         */
        public class FragAdapter extends FragmentPagerAdapter {
            private List<Fragment> mFragments;

            public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
                super(fm);
                mFragments = fragments;
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 maps to normal and 1 to super; any other position falls back to the
                // normal title.
                String title = MEMBER_TYPE_NORMAL;
                switch(position) {
                    case 0:
                        title = MEMBER_TYPE_NORMAL;
                        break;
                    case 1:
                        title = MEMBER_TYPE_SUPER;
                        break;
                }
                return title;
            }
        }
        private PopupWindow popupWindow;
        @SuppressLint({"RtlHardcoded", "NewApi"})
        public void showPopupspWindow_reservation(View parent) {
            LayoutInflater inflater = LayoutInflater.from(this);

            View layout = inflater.inflate(R.layout.pop_authority_01160, null);

            Button b1 = (Button) layout.findViewById(R.id.b1);
            Button b2 = (Button) layout.findViewById(R.id.b2);
            Button b3 = (Button) layout.findViewById(R.id.b3);
            Button b4 = (Button) layout.findViewById(R.id.b4);
            Button b5 = (Button) layout.findViewById(R.id.b5);
            TextView b6 = (TextView) layout.findViewById(R.id.b6);
            b1.setOnClickListener(new btnListener(b1));
            b2.setOnClickListener(new btnListener(b2));
            b3.setOnClickListener(new btnListener(b3));
            b4.setOnClickListener(new btnListener(b4));
            b5.setOnClickListener(new btnListener(b5));
            b6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // 获取手机屏幕的分辨率
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // 宽度为手机宽度的0.7倍, 高度自适应
            int width = (int) (metrics.widthPixels * 0.7);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A focusable popup takes key events, so the back key dismisses it before it reaches
            // the activity.
            popupWindow = new PopupWindow(layout, width, height, true);

            popupWindow.setFocusable(true);
            // 弹窗显示时将背景变暗
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // Dims the whole activity window while the popup is showing; the dismiss listener
            // restores alpha to 1, so every way of closing the popup undoes the dimming.
            lp.alpha = 0.5f;
            this.getWindow().setAttributes(lp);
            // PopupWindow uses a background drawable to handle outside touches and the back key,
            // so one is set before showing.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = KaiVip_01066.this.getWindow()
                            .getAttributes();
                    lp.alpha = 1f;
                    KaiVip_01066.this.getWindow().setAttributes(lp);
                }
            });
        }
        /**
         * Each button gets its own instance, but onClick ignores which button was pressed and
         * always opens the application-details settings screen for this package.
         */
        class btnListener implements View.OnClickListener{
            private Button btn;
            private btnListener(Button btn) {
                this.btn = btn;
            }
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package",getApplication().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
        /**
         * Reacts to any broadcast with action "2" as a completed payment: it shows a toast, starts
         * the VIP re-query that sends "become_vip", and then closes the activity.
         */
        private class reciever extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 充值成功后的广播
                LogDetect.send("01205", "支付成功的广播！");
                Toast.makeText(KaiVip_01066.this, "恭喜成为会员", Toast.LENGTH_LONG).show();
                SendBecomeVIP();
                finish();
            }
        }
}
