/*
 * Shows up to four VIP membership offers and two payment choices inside a KaiVip_01066 activity.
 * NewInstance stores the VIP type in the fragment arguments. onCreateView reads it, binds the
 * views, and asks the activity for the offers through RequestVIPList(IsSVIP(), netWorkHandler).
 * The reply arrives as message 207 and fills the item slots, recording which item view holds which
 * offer. Tapping a filled item sends that offer's id to the activity's payinfo. Tapping a payment
 * row sets the pay type on the activity and highlights that row. Which hint block is visible
 * depends on Util.iszhubo and the VIP type.
 */
package com.net.miaoliao.redirect.ResolverA.uiface;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.miaoliao.R;
import com.net.miaoliao.classroot.interface4.LogDetect;
import com.net.miaoliao.classroot.interface4.util.Util;
import com.net.miaoliao.redirect.ResolverB.getset.MemberInfo_01205;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用方法：
 * 1）供KaiVip_01066调用该类；通过调用 KaiVip_01066 的 RequestVIPList 请求到服务器数据后，数据会设置到该类
 * 2）通过对该类设置API供 KaiVip_01066 调用。
 * <p>
 * 开通VIP界面碎片类；会员购买界面
 */
public class Fragment_Member_01205 extends Fragment implements View.OnClickListener {
    // ================================================================
    //   		                公共常量和公共成员函数
    // ================================================================
    //								成员 UI布局 常量
    public static final int UI_ITEM_COUNT = 4;
    //								提供外部使用的功能函数
    public static Fragment_Member_01205 NewInstance(String vipType) {
        // The type is stored in the arguments Bundle rather than a field so that it survives the
        // fragment being recreated; onCreateView reads it back from there.
        Fragment_Member_01205 instance = new Fragment_Member_01205();

        Bundle bd = new Bundle();
        bd.putString("VIP_TYPE", vipType);
        instance.setArguments(bd);

        return instance;
    }

    // ================================================================
    // 		                        私有数据
    // ================================================================
    //								长期数据
    // Context
    private KaiVip_01066 mActivity;
    // 界面组件
    //	UI基础
    private View mBaseView;
    //	会员信息UI
    private View memberItem_0, memberItem_1, memberItem_2, memberItem_3;
    /**
     * The icon, name and price fields are parallel sets for slots 0 to 3, reached by index through
     * MemberIcon, MemberName and MemberPrice.
     */
    private ImageView memberIcon_0, memberIcon_1, memberIcon_2, memberIcon_3;
    private TextView memberName_0, memberName_1, memberName_2, memberName_3;
    private TextView memberPrice_0, memberPrice_1, memberPrice_2, memberPrice_3;
    /**
     * Separators exist only for slots 1 to 3; SetItemShow shows or hides each one together with
     * its item.
     */
    private View lineView_1, lineView_2, lineView_3;
    //  支付方式选择UI
    private RelativeLayout wxpayr;
    private TextView wxpayt;
    private View wxview;
    private RelativeLayout zfbpayr;
    private TextView zfbpayt;
    private View zhbview;
    //	会员提示UI
    private View memberCando1;
    private View memberCando2;
    private View memberCando3;
    //	数据
    private String memberType = "";
    //	UI匹配
    private Map<IntContent, MemberInfo_01205> viewMatchMember = new HashMap<>();

    //								短期数据
    // 网络通信Handler
    private Handler netWorkHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 207:
                    OnRequestVIPList((List<MemberInfo_01205>) msg.obj);
                    break;
            }
        }
    };

    // ================================================================
    // 		                        公共函数
    // ================================================================
    //									UI
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.vip_0:
            case R.id.vip_1:
            case R.id.vip_2:
            case R.id.vip_3:
                // viewMatchMember holds entries only for the items filled by the latest
                // UpdateVIPList, keyed by the item's view id. Until the list arrives a tap does
                // nothing.
                MemberInfo_01205 info = viewMatchMember.get(new IntContent(viewID));
                if (info != null) {
                    mActivity.payinfo(info.GetID());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the hosting activity to be a KaiVip_01066; any other host throws
        // ClassCastException here.
        mActivity = (KaiVip_01066) getActivity();
        LogDetect.send("01205", "Fragment_Member_01205 : 布局开始");
        mBaseView = inflater.inflate(R.layout.fragment_be_vip, null);
        // getArguments is non-null only when the fragment was created through NewInstance or given
        // arguments some other way.
        memberType = getArguments().getString("VIP_TYPE");
        wxpayr = (RelativeLayout) mBaseView.findViewById(R.id.wxpayr);
        // The listener uses wxpayt, wxview, zfbpayt and zhbview, which are assigned below; this
        // works because no click can arrive before onCreateView returns.
        wxpayr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen row gets the jinse text colour and a #DBD517 underline, and the other
                // row is reset to the overlay-line colour and a white underline. The Alipay
                // listener below mirrors this.
                mActivity.SetPayType(KaiVip_01066.PAY_TYPE_WX);
                wxpayt.setTextColor(getResources().getColor(R.color.jinse));
                wxview.setBackground(new ColorDrawable(Color.parseColor("#DBD517")));
                zfbpayt.setTextColor(getResources().getColor(R.color.aliyun_editor_overlay_line));
                zhbview.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
            }
        });
        wxpayt = (TextView) mBaseView.findViewById(R.id.wxpayt);
        wxview = mBaseView.findViewById(R.id.wxview);
        zfbpayr = (RelativeLayout) mBaseView.findViewById(R.id.zfbpayr);
        zfbpayr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.SetPayType(KaiVip_01066.PAY_TYPE_ZFB);
                zfbpayt.setTextColor(getResources().getColor(R.color.jinse));
                zhbview.setBackground(new ColorDrawable(Color.parseColor("#DBD517")));
                wxpayt.setTextColor(getResources().getColor(R.color.aliyun_editor_overlay_line));
                wxview.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
            }
        });
        zfbpayt = (TextView) mBaseView.findViewById(R.id.zfbpayt);
        zhbview = mBaseView.findViewById(R.id.zhbview);
        memberCando1 = mBaseView.findViewById(R.id.userVIP);
        memberCando2 = mBaseView.findViewById(R.id.userVIP_super);
        memberCando3 = mBaseView.findViewById(R.id.userVIP_zhubo);

        InitMemberItemsUI(mBaseView);

        LogDetect.send("01205", "Fragment_Member_01205 : 布局结束");
        // The request is sent only after every view is bound, because the reply handler writes to
        // the item views and the memberCando views.
        mActivity.RequestVIPList(IsSVIP(), netWorkHandler);

        return mBaseView;
    }

    //									功能
    public boolean IsSVIP() {
        // The constant is the receiver of equals, so a null memberType gives false instead of
        // throwing.
        return KaiVip_01066.MEMBER_TYPE_SUPER.equals(memberType);
    }

    public String VIPType() {
        return memberType;
    }

    //									回调
    private void OnRequestVIPList(List<MemberInfo_01205> members) {
        //更新UI
        UpdateVIPList(members);

        //更新会员提示UI
        if ("1".equals(Util.iszhubo)) { // 普通主播
            memberCando1.setVisibility(View.GONE);
            memberCando2.setVisibility(View.GONE);
            memberCando3.setVisibility(View.VISIBLE);
        } else if (IsSVIP()) { // 超级会员
            memberCando1.setVisibility(View.GONE);
            memberCando2.setVisibility(View.VISIBLE);
            memberCando3.setVisibility(View.GONE);
        } else { // 普通会员
            memberCando1.setVisibility(View.VISIBLE);
            memberCando2.setVisibility(View.GONE);
            memberCando3.setVisibility(View.GONE);
        }
    }
    // ================================================================
    // 		                    私有数据、函数
    // ================================================================
    //								UI操作
    private void InitMemberItemsUI(View view) {
        memberItem_0 = view.findViewById(R.id.vip_0);
        memberItem_0.setOnClickListener(this);
        memberItem_1 = view.findViewById(R.id.vip_1);
        memberItem_1.setOnClickListener(this);
        memberItem_2 = view.findViewById(R.id.vip_2);
        memberItem_2.setOnClickListener(this);
        memberItem_3 = view.findViewById(R.id.vip_3);
        memberItem_3.setOnClickListener(this);

        memberIcon_0 = (ImageView) view.findViewById(R.id.img_0);
        memberIcon_1 = (ImageView) view.findViewById(R.id.img_1);
        memberIcon_2 = (ImageView) view.findViewById(R.id.img_2);
        memberIcon_3 = (ImageView) view.findViewById(R.id.img_3);

        memberName_0 = (TextView) view.findViewById(R.id.name_0);
        memberName_1 = (TextView) view.findViewById(R.id.name_1);
        memberName_2 = (TextView) view.findViewById(R.id.name_2);
        memberName_3 = (TextView) view.findViewById(R.id.name_3);

        memberPrice_0 = (TextView) view.findViewById(R.id.price0);
        memberPrice_1 = (TextView) view.findViewById(R.id.price1);
        memberPrice_2 = (TextView) view.findViewById(R.id.price2);
        memberPrice_3 = (TextView) view.findViewById(R.id.price3);

        lineView_1 = view.findViewById(R.id.line1);
        lineView_2 = view.findViewById(R.id.line2);
        lineView_3 = view.findViewById(R.id.line3);
    }

    private void UpdateVIPList(List<MemberInfo_01205> datas) {
        viewMatchMember.clear();

        // More than UI_ITEM_COUNT offers are logged, and the extra ones are dropped because the
        // loop stops at four.
        int dataSize = datas.size();
        if (dataSize > UI_ITEM_COUNT) {
            LogDetect.send("01205", "EXCEPTION:不匹配的数量");
        }

        // Example: with two offers, slots 0 and 1 are filled and shown, and slots 2 and 3 are
        // hidden together with separators 2 and 3.
        for (int i = 0; i < UI_ITEM_COUNT; ++i) {
            if (i < dataSize) {
                SetItemShow(i, true);
                MemberInfo_01205 info = datas.get(i);
                LogDetect.send("01205", "是否是超级会员：" + IsSVIP());
                UpdateVIPInfo(info, MemberIcon(i), MemberName(i), MemberPrice(i));

                // The key is the slot's view id, the same id that onClick receives for R.id.vip_0
                // to vip_3.
                viewMatchMember.put(new IntContent(MemberItem(i).getId()), info);
            } else {
                SetItemShow(i, false);
            }
        }
    }

    private void UpdateVIPInfo(MemberInfo_01205 info, ImageView img, TextView name, TextView price) {
        name.setText(info.GetName());
        price.setText("￥" + info.GetMoney());
        LogDetect.send("01205", "会员卡信息更新 ：id:" + info.GetID() + " name:" + info.GetName() + " price:" + info.GetMoney());

        // An offer whose id is 0 gets no icon. Any other id gets the icon chosen by VIPUtil from
        // the id and Util.iszhubo.
        if (0 == info.GetID()) {
            img.setVisibility(View.GONE);
        } else {
            VIPUtil.SetVIPIcon(img, info.GetID(), Util.iszhubo);
            img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item 0 has no separator, so only slots 1 to 3 also toggle a line view.
     */
    private void SetItemShow(int idx, boolean show) {
        switch (idx) {
            case 0:
                memberItem_0.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case 1:
                memberItem_1.setVisibility(show ? View.VISIBLE : View.GONE);
                lineView_1.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case 2:
                memberItem_2.setVisibility(show ? View.VISIBLE : View.GONE);
                lineView_2.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case 3:
                memberItem_3.setVisibility(show ? View.VISIBLE : View.GONE);
                lineView_3.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            default:
                LogDetect.send("01205", "EXCEPTION : 不匹配的数量");
                break;
        }
    }

    /**
     * Returns null after logging for an index outside 0 to 3. UpdateVIPList only passes indexes
     * below UI_ITEM_COUNT, so the four slot accessors are never reached with such an index.
     */
    private ImageView MemberIcon(int idx) {
        ImageView icon = null;
        switch (idx) {
            case 0:
                icon = memberIcon_0;
                break;
            case 1:
                icon = memberIcon_1;
                break;
            case 2:
                icon = memberIcon_2;
                break;
            case 3:
                icon = memberIcon_3;
                break;
            default:
                LogDetect.send("01205", "EXCEPTION:错误的下标！");
                break;
        }

        return icon;
    }

    private View MemberItem(int idx) {
        View item = null;
        switch (idx) {
            case 0:
                item = memberItem_0;
                break;
            case 1:
                item = memberItem_1;
                break;
            case 2:
                item = memberItem_2;
                break;
            case 3:
                item = memberItem_3;
                break;
            default:
                LogDetect.send("01205", "EXCEPTION:错误的下标！");
                break;
        }

        return item;
    }

    private TextView MemberName(int idx) {
        TextView name = null;
        switch (idx) {
            case 0:
                name = memberName_0;
                break;
            case 1:
                name = memberName_1;
                break;
            case 2:
                name = memberName_2;
                break;
            case 3:
                name = memberName_3;
                break;
            default:
                LogDetect.send("01205", "EXCEPTION:错误的下标！");
                break;
        }

        return name;
    }

    private TextView MemberPrice(int idx) {
        TextView price = null;
        switch (idx) {
            case 0:
                price = memberPrice_0;
                break;
            case 1:
                price = memberPrice_1;
                break;
            case 2:
                price = memberPrice_2;
                break;
            case 3:
                price = memberPrice_3;
                break;
            default:
                LogDetect.send("01205", "EXCEPTION:错误的下标！");
                break;
        }

        return price;
    }

    /**
     * Wraps an int so it can serve as a HashMap key with value equality: hashCode is the value,
     * and two instances are equal when their values match.
     */
    private class IntContent {
        public int value = 0;

        public IntContent() {

        }

        public IntContent(int v) {
            value = v;
        }

        public int hashCode() {
            return value;
        }

        public boolean equals(Object obj) {
            if (null != obj && obj instanceof IntContent) {
                IntContent other = (IntContent) obj;
                return other.value == value;
            }

            // For null or a non-IntContent object this falls back to identity, which yields false.
            return super.equals(obj);
        }
    }
}
