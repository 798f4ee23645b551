/*
 * Carries one membership card parsed by UsersThread_01162B. The money text is kept exactly as the
 * server sent it.
 */
package com.net.miaoliao.redirect.ResolverB.getset;

/**
 * 一张会员卡：id（普通会员小于 100，超级会员 100 及以上）、名称和价格。
 */
public class MemberInfo_01205 {
    private int id;
    private String name;
    private String money;

    public MemberInfo_01205(int id, String name, String money) {
        this.id = id;
        this.name = name;
        this.money = money;
    }

    public int GetID() {
        return id;
    }

    public String GetName() {
        return name;
    }

    public String GetMoney() {
        return money;
    }
}
