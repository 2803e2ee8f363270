/*
 * Holds the ad position ids and the order server base URL. The fields are public and non-final so
 * tests can swap them by reflection, and VivoAdUtil fails any empty id.
 */
package org.cocos2dx.javascript;

public class Constant {

    // 广告位 id
    public static String rewardId = "reward_id";
    public static String interNativeId = "inter_native_id";
    public static String interNativeId2 = "inter_native_id2";
    public static String interId = "inter_id";
    public static String bannerId = "banner_id";
    public static String bannerId2 = "banner_id2";

    // 订单服务器地址
    public static String orderServer = "http://203.0.113.10:18201";
}
