package com.net.miaoliao.classroot.interface4.util;

/**
 * 当前登录用户的信息和服务器地址。
 */
public class Util {
    // 服务器地址，默认是本机 8090 端口
    public static String url = "http://127.0.0.1:8090";
    public static String userid = "";
    // "0" 普通用户，"1" 主播
    public static String iszhubo = "0";
    // 会员值：0 未开通，小于 100 普通会员，100 及以上超级会员
    public static String vip = "0";
}
