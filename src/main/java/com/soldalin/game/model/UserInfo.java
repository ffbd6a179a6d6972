/*
 * Logged-in user record stored as JSON by UserManager. A non-empty token is what isLogin treats as
 * logged in, and extraData may be null in stored records.
 */
package com.soldalin.game.model;

public class UserInfo {
    public String uuid;
    public String create_time;
    public String token;
    public String nickname;
    public String avatar;
    public String account;
    // 游客账号
    public boolean visitor;
    public ExtraData extraData;

    public static class ExtraData {
        // 秒
        public long birthDay;
        // 1 男 2 女
        public int gender;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public String getNickname() {
        return nickname;
    }
}
