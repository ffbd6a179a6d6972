/*
 * Starts screens in two ways. App activities open through an explicit Intent with optional extras
 * and an optional request code. Outside links open through ACTION_VIEW, and a toast is shown when
 * no app can handle them.
 */
package com.norrovex.gamelib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norrovex.gamelib.app.Constant;

/**
 * 页面跳转工具
 **/
public class PageUtil {

    public static void launchActivity(Activity activity, Class<?> cls) {
        // A null bundle means the Intent carries no extras.
        launchActivity(activity, cls, null);
    }

    public static void launchActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(createIntent(activity, cls, bundle));
    }

    public static void launchActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // The result comes back to this activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(createIntent(activity, cls, bundle), requestCode);
    }

    private static Intent createIntent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 通过手Q加群
     *
     * @param key QQ群的 key
     */
    public static void launchQQGroup(Activity activity, String key) {
        // The key is URI-encoded before it is appended, so characters such as & or = cannot break
        // the query string.
        launchUri(activity, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + Uri.encode(key),
                "未安装手机QQ或当前版本不支持");
    }

    /**
     * 打开社区平台的官方主页：douyin、weibo、xiaohongshu
     */
    public static void launchCommunity(Activity activity, String platform) {
        String url;
        // Any value other than COMMUNITY_DOUYIN or COMMUNITY_WEIBO falls to the default profile. A
        // null platform throws NullPointerException, because a switch on a String dereferences it.
        switch (platform) {
            case Constant.COMMUNITY_DOUYIN:
                url = "https://www.douyin.com/user/YOUR_DOUYIN_USER_ID";
                break;
            case Constant.COMMUNITY_WEIBO:
                url = "https://weibo.com/u/YOUR_WEIBO_UID";
                break;
            default:
                url = "https://www.xiaohongshu.com/user/profile/YOUR_XHS_USER_ID";
                break;
        }
        launchUri(activity, url, "没有可以打开的应用");
    }

    private static void launchUri(Activity activity, String uri, String failTip) {
        try {
            // Only ActivityNotFoundException is caught; in that case failTip is shown as a short
            // toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(failTip);
        }
    }
}
