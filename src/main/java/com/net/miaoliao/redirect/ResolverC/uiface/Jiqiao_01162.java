/*
 * Shows a fixed list of per-device-brand setup tips for keeping the app running and notified in
 * the background. onCreate inflates the layout, binds the back button and list view, then calls
 * setView, which builds seven Jiqiao entries in memory and hands them to the list through an
 * ArrayAdapter. Clicks on the back image close the screen; nothing is loaded from storage or
 * network.
 */
package com.net.miaoliao.redirect.ResolverC.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.miaoliao.R;
import com.net.miaoliao.redirect.ResolverC.getset.Jiqiao;

import java.util.ArrayList;

/**
 * Registers itself as the click listener, so every view it passes to setOnClickListener is routed
 * to onClick below.
 */
public class Jiqiao_01162 extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private ListView lv1;
    /**
     * Backing data for lv1, rebuilt from scratch on each setView call; the adapter holds this same
     * list.
     */
    ArrayList<Jiqiao> list;
    /**
     * Scratch reference reused for every entry; a new Jiqiao is created before each one is filled,
     * so the list never holds the same object twice.
     */
    Jiqiao jiqiao;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they have no views
        // to find.
        setContentView(R.layout.jiaoqiao_011662);
        back = (ImageView) findViewById(R.id.back);
        // Tapping back ends up in onClick, which matches on R.id.back.
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        lv1 = (ListView) findViewById(R.id.lv1);
        // Called only after lv1 is assigned, because setView ends by setting lv1's adapter.
        setView();
    }

    /**
     * 手机教程设置界面
     */
    public void setView() {
        // A new list per call means repeated calls replace the rows rather than appending to them.
        list = new ArrayList<>();
        /*1*/
        jiqiao = new Jiqiao();
        // Each entry pairs a brand title with a multi-line text whose steps are separated by
        // newline characters.
        jiqiao.setTitle("OPPO手机");
        jiqiao.setNeirong("爱聊使用技巧\n"
                           +"一、爱聊退后台（按Home键或者锁屏），收不到来电界面？解决办法：允许爱聊自启动\n"
                            +"第一步：找到“手机管家”\n"
                             +"第二步：找到“自启动管理”\n"
                + "第三步：找到“A聊”，打开允许按钮\n"
                +"二、没有消息通知或者消息铃声。解决办法：允许爱聊通知！\n"
                          +"第一步：设置通知与状态栏\n"
                            +"第二步：找到“A聊”\n"
                             +"第三步：“允许通知”\n"
                 +"三、爱聊时间退后台，变成离线。解决方法：关闭后台冻结\n"
                            +"第一步：设置电池（电量）\n"
                             +"第二步：打开“其他”\n"
                             +"第三步：找到爱聊，关闭后台冻结\n"
                );
        // Added only after both setters run, so the stored entry is complete.
        list.add(jiqiao);
        /*2*/
        jiqiao = new Jiqiao();
        jiqiao.setTitle("魅族");
        jiqiao.setNeirong("爱聊使用技巧\n"
                +"爱聊退后台（按Home键或者锁屏），收不到来电界面？\n"
                +"按下面步骤进行操作！ \n"
                +"第一步：找到“手机管家”并打开\n"
                +"第二步：点击进入权限管理\n"
                +"第三步：点击打开自启动管理\n"
                +"第四步：找到爱聊，右滑打开将爱聊设置为自启动\n"
                +"第五步：打开手机管家，点击进入省电模式\n"
                +"第六步：点击进入待机耗电管理\n"
                +"第七步：找到爱聊，按钮右滑将爱聊设置为保持运行 \n"
                );
        list.add(jiqiao);
        /*3*/
        jiqiao = new Jiqiao();
        jiqiao.setTitle("华为手机");
        jiqiao.setNeirong("第一步：找到“手机管家”\n"
                +"第二步：找到自启动管理并打开\n"
                +"第三步：进入后找到爱聊并右滑设置为自启动\n"
                +"第四步：进入手机管家，点击受保护应用\n"
                +"第五步：找到爱聊，右滑设置V聊为受保护应用\n");
        list.add(jiqiao);
        /*4*/
        jiqiao = new Jiqiao();
        jiqiao.setTitle("小米手机");
        jiqiao.setNeirong("爱聊使用技巧\n"
                +"爱聊退后台（按Home键或者锁屏），收不到来电界面？\n"
                +"按下面步骤进行操作！\n"
                +"第一步：找到安全中心并打开进入\n"
                +"第二步：点击进入授权管理\n"
                +"第三步：点击进入自启动管理\n"
                +"第四步：找到爱聊，并按图片所示右滑设置为自启动\n"
                +"第五步：点击左侧图片所示菜单键，在显示最近使用过的应用中找到爱聊，将其下拉，锁定到后台\n"
                +"小米MIUI7以上系统，神隐模式设置\n"
                +"第一步：打开手机设置-->其他高级设置，选择电量和性能\n"
                +"第二步：找到神隐模式，并点击进入\n"
                +"第三步：后台功耗控制级别，设置关闭\n"
                +"第四步：神隐模式界面，点击进入应用配置\n"
                +"第五步：找到爱聊，并点击自定义设置\n" +
                "第六步：网络配置选择：保持联网。若为MIUI8，后台配置\n");

        list.add(jiqiao);
        /*5*/
        jiqiao = new Jiqiao();
        jiqiao.setTitle("VIVO手机6.0以下系统");
        jiqiao.setNeirong("爱聊使用技巧\n" +
                "爱聊退后台（按Home键或者锁屏），收不到来电界面？\n" +
                "按下面步骤进行操作\n" +
                "第一步：找到i管家\n" +
                "第二步：找到软件管理\n" +
                "第三步：进入自启动管理\n" +
                "第四步：找到爱聊，右滑将爱聊设置为启动\n" +
                "第五步：回到软件管理，打开软件权限管理\n" +
                "第六步：在权限栏目，翻至最下方，打开锁屏显示\n" +
                "第七步：找到爱聊，右滑将爱聊设为打开 \n");
        list.add(jiqiao);
        /*6*/
        jiqiao = new Jiqiao();
        jiqiao.setTitle("苹果（iphone）手机");
        jiqiao.setNeirong("爱聊使用技巧\n"
                +"爱聊退后台（按Home键或者锁屏），收不到来电界面？\n"
                +"按下面步骤进行操作！\n"
                +"第一步：找到“设置”并打开\n"
                +"第二步：找到“通知”并打开\n"
                +"第三步：找到爱聊，并打开\n"
                +"第四步：右滑打开允许通知\n");
        list.add(jiqiao);
        /*7*/
        jiqiao = new Jiqiao();
        jiqiao.setTitle("美图手机");
        jiqiao.setNeirong("爱聊使用技巧\n" +
                "爱聊部分功能不能使用，权限设置不到位？\n" +
                "按下面步骤进行操作！\n" +
                "第一步：找到“系统工具”\n" +
                "第二步：进入后找到权限管家\n" +
                "第三步：进入权限管家后找到爱聊\n" +
                "第四步：进入后找到未开启的权限并点击\n" +
                "第五步：弹窗提示点击允许\n");
        list.add(jiqiao);
        // Rows appear in insertion order, seven in all; simple_list_item_1 shows one TextView per
        // row filled from each element's toString(), so Jiqiao decides what text is visible.
        lv1.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id has a case; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                // Closes this activity, returning to whatever screen started it.
                finish();
                break;
        }
    }
}
