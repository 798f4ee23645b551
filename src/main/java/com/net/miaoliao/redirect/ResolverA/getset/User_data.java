package com.net.miaoliao.redirect.ResolverA.getset;

import java.io.Serializable;

/**
 * 用户资料。网页界面只留着这个字段，还没有用到它的成员。
 */
public class User_data implements Serializable {
}
