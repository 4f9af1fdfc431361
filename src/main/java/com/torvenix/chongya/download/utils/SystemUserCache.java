/*
 * Holds the signed-in user's profile fields in a public static instance that other code assigns
 * and reads directly; getSystemUserCache only returns it. commonRealNameType is a separate static
 * value that is not tied to any instance.
 */
package com.torvenix.chongya.download.utils;

/**
 * 当前登录用户的缓存，未登录时为 null
 */
public class SystemUserCache {

    public static SystemUserCache systemUserCache;

    /** 实名认证类型 */
    public static Integer commonRealNameType;

    public long id;
    public String userName;
    public String headPortrait;
    public String tel;
    /** 0 为旧会员方案 */
    public Integer discountPlan;

    public static SystemUserCache getSystemUserCache() {
        return systemUserCache;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
