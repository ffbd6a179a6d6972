/*
 * Builds a ShareEntity from a ShareInfo that may be null. Empty title and description fall back to
 * the defaults from ShareInfoUtils, and an empty image falls back to the constant share icon. It
 * then shows a ShareDialog that reports to the caller's listener.
 */
package com.soldalin.game.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.dialog.ShareDialog;
import com.norrovex.socialcore.callback.ResultListener;
import com.norrovex.socialcore.model.ShareEntity;
import com.soldalin.game.model.ShareInfo;
import com.soldalin.game.util.ShareInfoUtils;

import java.util.Map;

/**
 * ShareInfo 转为分享内容并弹出分享框，空的标题、描述、图片用默认值
 */
public class ShareEntityManager {

    public static void shareDialog(Activity activity, ShareInfo shareInfo, ResultListener listener) {
        // A null ShareInfo becomes an empty one, so every field with a fallback uses it; url has
        // no fallback and may stay null.
        ShareInfo info = shareInfo == null ? new ShareInfo() : shareInfo;
        Map<String, String> defInfo = ShareInfoUtils.getShareInfo();
        ShareEntity entity = new ShareEntity(
                TextUtils.isEmpty(info.title) ? defInfo.get("title") : info.title,
                TextUtils.isEmpty(info.desc) ? defInfo.get("desc") : info.desc,
                info.url,
                TextUtils.isEmpty(info.imgUrl) ? Constant.SHARE_ICON : info.imgUrl);
        new ShareDialog(activity, entity, listener).show();
    }
}
