// Stand-in for the social login/share SDK (QQ, WeChat, Weibo, system share): answers from the
// configured platforms instead of opening the vendors' apps; results arrive on the main thread.
package com.norrovex.socialcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.norrovex.socialcore.callback.ResultListener;
import com.norrovex.socialcore.model.PlatformConfig;
import com.norrovex.socialcore.model.ShareEntity;
import com.norrovex.socialcore.model.SocialResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SocialComponent {
    private static final int SUCCESS = 100;
    // platform key, then the actions it supports
    private static final String[][] ACTIONS = {
            {"qq", "login_qq", "share_qq_friend", "share_qq_zone"},
            {"wei_xin", "login_wx", "share_wx_friend", "share_wx_timeline", "share_wx_favorite"},
            {"wei_bo", "share_wb"},
            {"hw_system", "share_system"}};
    private static SocialComponent instance;

    private final Map<String, PlatformConfig> configs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int counter;

    private SocialComponent(Map<String, PlatformConfig> configs) {
        this.configs = configs;
    }

    public static void initSdk(boolean debug, Map<String, PlatformConfig> configs) {
        instance = new SocialComponent(configs);
    }

    public static SocialComponent getInstance() {
        return instance;
    }

    public void login(Activity activity, String platform, String action, ResultListener listener) {
        PlatformConfig config = configs.get(platform);
        String key = "login_wx".equals(action) ? "wx_login_code" : "login_qq".equals(action) ? "qq_login_token" : null;
        if (config == null || config.appId == null || config.appId.isEmpty()) {
            deliver(listener, 101, platform + " is not configured", null, null);
        } else if (key == null || !supports(platform, action)) {
            deliver(listener, 102, "unsupported action " + action, null, null);
        } else {
            // 授权码 = 平台 app id + 序号 + 时间
            String code = config.appId + "-" + (++counter) + "-" + Long.toHexString(System.currentTimeMillis());
            deliver(listener, SUCCESS, "login success", key, code);
        }
    }

    public void share(Activity activity, String platform, String action, ShareEntity entity, ResultListener listener) {
        if (!configs.containsKey(platform)) {
            deliver(listener, 101, platform + " is not configured", null, null);
        } else if (!supports(platform, action)) {
            deliver(listener, 102, "unsupported action " + action, null, null);
        } else if (entity == null || isEmpty(entity.title) && isEmpty(entity.url)) {
            deliver(listener, 103, "nothing to share", null, null);
        } else {
            deliver(listener, SUCCESS, "share success", null, null);
        }
    }

    private static boolean supports(String platform, String action) {
        for (String[] row : ACTIONS) {
            if (row[0].equals(platform)) {
                return Arrays.asList(row).subList(1, row.length).contains(action);
            }
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private void deliver(ResultListener listener, int code, String msg, String key, String value) {
        Map<String, Object> map = new HashMap<>();
        if (key != null) {
            map.put(key, value);
        }
        if (listener != null) {
            handler.post(() -> listener.onResult(new SocialResult(code, msg, map)));
        }
    }
}
