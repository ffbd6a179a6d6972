/*
 * ShareEntityManager fills in empty title, desc and imgUrl; url gets no fallback.
 */
package com.soldalin.game.model;

/**
 * 分享内容，空字段使用默认文案和图标
 */
public class ShareInfo {
    public String title;
    public String desc;
    public String url;
    public String imgUrl;
}
