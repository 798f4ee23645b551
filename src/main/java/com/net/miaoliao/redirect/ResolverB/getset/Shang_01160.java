/*
 * Carries one gift row parsed by UsersThread_01162B, with all four fields kept as the server's
 * strings. GridViewAdapter_01160 shows name and yuanbao.
 */
package com.net.miaoliao.redirect.ResolverB.getset;

/**
 * 一件礼物：id、名称、价格（元宝），以及送礼人的余额。
 */
public class Shang_01160 {
    private String id;
    private String name;
    private String yuanbao;
    private String yue;

    public Shang_01160(String id, String name, String yuanbao, String yue) {
        this.id = id;
        this.name = name;
        this.yuanbao = yuanbao;
        this.yue = yue;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getYuanbao() {
        return yuanbao;
    }

    public String getYue() {
        return yue;
    }
}
