/*
 * Singleton that stores the logged-in user and the cid data as JSON strings through SPUtils. Every
 * getter parses the stored string afresh, so changing a returned object has no effect until it is
 * written back. Each save method reads the user, changes one field and writes the whole object
 * back.
 */
package com.soldalin.game.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrovex.gamelib.app.SPConstant;
import com.norrovex.gamelib.util.SPUtils;
import com.soldalin.game.model.CidModel;
import com.soldalin.game.model.UserInfo;

/**
 * 用户信息和 cid 信息，以 json 保存在 SP 中
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        // Gson throws JsonSyntaxException if the stored text is malformed; unlike in
        // ExtraDataManager, nothing catches it here.
        return gson.fromJson(SPUtils.getInstance().getString(SPConstant.USER_INFO, ""), UserInfo.class);
    }

    public boolean isLogin() {
        UserInfo userInfo = getUserInfo();
        // A stored user without a token counts as logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.token);
    }

    /**
     * 传 null 即退出登录
     */
    public void setUserInfoLocal(UserInfo userInfo) {
        // Null is stored as an empty string; the key itself is kept.
        SPUtils.getInstance().putString(SPConstant.USER_INFO, userInfo == null ? "" : gson.toJson(userInfo));
    }

    public void saveCidModel(CidModel cidModel) {
        SPUtils.getInstance().putString(SPConstant.CID_INFO, cidModel == null ? "" : gson.toJson(cidModel));
    }

    public CidModel getCidModel() {
        return gson.fromJson(SPUtils.getInstance().getString(SPConstant.CID_INFO, ""), CidModel.class);
    }

    public void saveNickname(String nickname) {
        UserInfo userInfo = getUserInfo();
        // With no stored user the change is dropped silently; this method never creates a user.
        if (userInfo == null) return;
        userInfo.nickname = nickname;
        setUserInfoLocal(userInfo);
    }

    public void saveAvatar(String avatar) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) return;
        userInfo.avatar = avatar;
        setUserInfoLocal(userInfo);
    }

    /**
     * 生日，单位秒
     */
    public void saveBirthDay(long birthDay) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) return;
        // extraData is created on demand, so records without it still accept the value. The other
        // extra field then stays at its default of 0.
        if (userInfo.extraData == null) userInfo.extraData = new UserInfo.ExtraData();
        userInfo.extraData.birthDay = birthDay;
        setUserInfoLocal(userInfo);
    }

    public void saveGender(int gender) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) return;
        if (userInfo.extraData == null) userInfo.extraData = new UserInfo.ExtraData();
        userInfo.extraData.gender = gender;
        setUserInfoLocal(userInfo);
    }
}
