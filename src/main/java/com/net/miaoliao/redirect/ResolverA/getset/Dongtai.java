/*
 * Holds one comment notice parsed from the server. Because it is Serializable it can travel in an
 * Intent extra to the detail screen, and cid identifies it in the delete request.
 */
package com.net.miaoliao.redirect.ResolverA.getset;

import java.io.Serializable;

/**
 * 一条评论通知：谁、写了什么、什么时候。
 */
public class Dongtai implements Serializable {
    private int cid;
    private String nickname;
    private String content;
    private String time;

    public Dongtai(int cid, String nickname, String content, String time) {
        this.cid = cid;
        this.nickname = nickname;
        this.content = content;
        this.time = time;
    }

    public int getCid() {
        return cid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
