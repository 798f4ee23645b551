/*
 * Holds one tip as a title and its steps. toString joins them, so "A" and "B" print as A, a
 * newline, then B.
 */
package com.net.miaoliao.redirect.ResolverC.getset;

/**
 * 一个手机品牌的设置技巧：标题和各个步骤。
 */
public class Jiqiao {
    private String title;
    private String neirong;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    // 列表里的一行：标题，下面是步骤
    @Override
    public String toString() {
        return title + "\n" + neirong;
    }
}
