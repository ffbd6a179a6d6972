// Stand-in for the social SDK's share content: title, description, link and image.
package com.norrovex.socialcore.model;

public class ShareEntity {
    public final String title;
    public final String desc;
    public final String url;
    public final String imgUrl;

    public ShareEntity(String title, String desc, String url, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.imgUrl = imgUrl;
    }
}
