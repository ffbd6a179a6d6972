/*
 * Application subclass that, on process start, keeps a static reference to itself and registers
 * the social platforms under string keys that ShareDialog later passes to each share call.
 * Constant supplies the app ids, and the static privacy flag is read by BaseActivity before it
 * starts statistics.
 */
package com.norrovex.gamelib.app;

import android.app.Application;

import com.norrovex.socialcore.SocialComponent;
import com.norrovex.socialcore.model.PlatformConfig;
import com.norrovex.socialcore.util.MapBuilder;
import com.norrovex.socialqq.PlatformQQ;
import com.norrovex.socialwb.PlatformWB;
import com.norrovex.socialwx.PlatformWX;

public class BaseApp extends Application {
    /**
     * Null until onCreate runs; getInstance returns it as is.
     */
    public static BaseApp instance;
    public static boolean isUserAgreePrivacy = false;
    public static String CHANNEL = "xldebug";

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The keys here must match the platform strings used in ShareDialog, e.g. "wei_xin" for
        // the session, timeline and favorite items.
        SocialComponent.initSdk(true, MapBuilder.<String, PlatformConfig>builder()
                .put("qq", PlatformConfig.create(PlatformQQ.class).setAppId(Constant.QQ_APPID))
                .put("wei_xin", PlatformConfig.create(PlatformWX.class).setAppId(Constant.WX_APPID))
                .put("wei_bo", PlatformConfig.create(PlatformWB.class).setAppId(Constant.WB_APPID).setRedirectUrl("https://xcx.studio.example"))
                .put("hw_system", PlatformConfig.create(PlatformWB.class))
                .build());
    }
}
