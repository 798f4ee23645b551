/*
 * Holds one parsed page of comment notices. UsersThread_01066A fills it from the reply's current,
 * totlePage and list fields.
 */
package com.net.miaoliao.redirect.ResolverA.getset;

import java.util.List;

/**
 * 服务器返回的一页数据：当前页、总页数和这一页的条目。
 */
public class Page {
    private int current;
    private int totlePage;
    private List<Dongtai> list;

    public Page(int current, int totlePage, List<Dongtai> list) {
        this.current = current;
        this.totlePage = totlePage;
        this.list = list;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotlePage() {
        return totlePage;
    }

    public List<Dongtai> getList() {
        return list;
    }
}
