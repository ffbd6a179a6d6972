/*
 * Only fields whose setter was called hold values. The primitive setter arguments are boxed into
 * Long and Integer, so unset fields stay null. setNickName fills the field named nickname.
 */
package com.soldalin.game.model;

/**
 * 个人信息变更（字段名同 UserInfo），未设置的字段为 null，不会出现在 json 中
 */
public class PersonalInfo {
    private String nickname;
    private Long birthDay;
    private Integer gender;
    private String avatar;

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
