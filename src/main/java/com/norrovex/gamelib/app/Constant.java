/*
 * Build-time settings for the game library: server hosts, feature switches derived from one online
 * flag, platform app ids and page addresses.
 */
package com.norrovex.gamelib.app;

public interface Constant {
    String SHARE_ICON = "https://xcxgame.studio.example/tt3d/logo/logo.png";

    /* 官网域名 */
    String SERVER_REAL = "https://sk1.server.example/3dtt/";
    String SERVER_TEST = "http://3dtt.server.example/";
    /**
     * Flipping this one flag turns DEBUG, NO_ADS and LOG_UNITY on and points HOST_URL at
     * SERVER_TEST.
     */
    boolean IS_ONLINE_SERVER = true;
    boolean DEBUG = !IS_ONLINE_SERVER;

    /* 广告是否展示 */
    boolean NO_ADS = DEBUG;

    /***** 服务信息相关 *********/
    int APIVER = 1; //接口版本
    /**
     * 2 * 24 * 60 * 60 = 172800, two days counted in seconds.
     */
    long PERMISSION_TIME_INTERVAL = 2 * 24 * 60 * 60;
    String HOST_URL = IS_ONLINE_SERVER ? SERVER_REAL : SERVER_TEST;
    boolean LOG_UNITY = DEBUG;

    /* 于广告分析的平台标识 */
    String PLATFORM = "gnandroid";
    String SYS = "android";
    String APP_AVATAR = "app";
    String QQ_APPID = "YOUR_QQ_APP_ID";
    String WX_APPID = "YOUR_WX_APP_ID";
    String WB_APPID = "YOUR_WB_APP_ID";
    String APPID_BUGLY = "YOUR_BUGLY_APP_ID";

    /**
     * The millisecond timestamp is taken once, when the interface is first initialized, so all
     * three page addresses keep the same query value for the life of the process.
     */
    String AGREEMENT = "https://xcxgame.studio.example/html/3dtt/termsOfService.html?v=" + System.currentTimeMillis();
    String PRIVACY = "https://xcxgame.studio.example/html/3dtt/privacyPolicy.html?v=" + System.currentTimeMillis();
    String ABOUT_US = "https://xcxgame.studio.example/html/3dtt/aboutUs.html?v=" + System.currentTimeMillis();

    String MAGIC_COLLAGE = "https://sk1.server.example/3dtt/static/school/school.html";
    String MAGIC_SHARE = "https://sk1.server.example/3dtt/static/activity/manghe/share.html";

    String XCX_KUAIYIN_APPID = "YOUR_MINI_PROGRAM_ID";
    /*  分享至社区平台  */
    String COMMUNITY_XIAOHONGSHU = "xiaohongshu";
    String COMMUNITY_WEIBO = "weibo";
    String COMMUNITY_DOUYIN = "douyin";
}
