/*
 * Bridges Unity and Android. Unity sends a JSON message naming a method, URL-encoded parameters
 * and a callback name. unityCallAndroid parses it on the UI thread and sends it to a handler, and
 * many handlers answer through runUnity, which URL-encodes the reply and delivers it to that
 * callback on the "NativeBridge" object. The handlers cover privacy consent and permissions, user
 * and cid data passed to the ad log helper, ad display through AppActivity, web pages, sharing and
 * saving images. Everything relies on AppActivity.instance and App.instance already being set.
 */
package com.soldalin.game;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.app.SPConstant;
import com.norrovex.gamelib.model.WebData;
import com.norrovex.gamelib.model.WebParams;
import com.norrovex.gamelib.util.FileUtil;
import com.norrovex.gamelib.util.MacUtil;
import com.norrovex.gamelib.util.NetworkUtils;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.PathUtils;
import com.norrovex.gamelib.util.PermissionUtil;
import com.norrovex.gamelib.util.SPUtils;
import com.norrovex.gamelib.util.TimeUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.norrovex.gamelib.util.timber.Timber;
import com.unity3d.player.UnityPlayer;
import com.soldalin.game.ad.NativeDialog;
import com.soldalin.game.bridge.UnityBridge;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.DeviceInfoManager;
import com.soldalin.game.manager.ExtraDataManager;
import com.soldalin.game.manager.ShareEntityManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.ADVideoResult;
import com.soldalin.game.model.CidModel;
import com.soldalin.game.model.LanguageInfo;
import com.soldalin.game.model.PhoneInfo;
import com.soldalin.game.model.PrivacyData;
import com.soldalin.game.model.ShareInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.ui.AppActivity;
import com.soldalin.game.ui.FeedbackActivity;
import com.soldalin.game.ui.SettingActivity;
import com.soldalin.game.ui.login.LoginActivity;
import com.soldalin.game.ui.web.WebActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppNative {
    private static final String TAG = "NativeBridge";

    public static void unityCallAndroid(String message) {
        // Every handler runs on the UI thread, so UI work and permission prompts can start
        // directly.
        AppActivity.instance.runOnUiThread(() -> {
            Timber.i(TAG, "交互 : " + message);
            UnityBridge data = new Gson().fromJson(message, UnityBridge.class);
            if (data == null) return;
            String method = data.getCallMethod();
            // A missing method name throws inside the UI runnable; it is not ignored.
            if (TextUtils.isEmpty(method))
                throw new NullPointerException("unity 与 native 交互方法名为空");
            String params = "";
            // Any decoding failure, such as a message with no callParams, leaves params as the
            // empty string.
            try {
                params = URLDecoder.decode(data.getCallParams(), "UTF-8");
            } catch (Exception e) {
            }
            String callback = data.getCallbackMethod();
            Log.i(TAG, "交互方法为 : " + method + " | 参数为 ： " + params + " | 回调方法为 ： " + callback);
            switch (method) {
                case "checkPermission":
                    //检查权限
                    checkPermission(params, callback);
                    break;
                case "setting":
                    ExtraDataManager.getInstance().saveExtraData(params);
                    PageUtil.launchActivity(AppActivity.instance, SettingActivity.class);
                    break;
                case "feedback":
                    PageUtil.launchActivity(AppActivity.instance, FeedbackActivity.class);
                    break;
                case "loginNative":
                    PageUtil.launchActivity(AppActivity.instance, LoginActivity.class);
                    break;
                case "refreshUserInfo":
                    //刷新用户信息 存储并调接口
                    refreshUserInfo(params, callback);
                    break;
                case "getLanguageInfo":
                    //获取语言
                    getLanguageInfo(params, callback);
                    break;
                case "refreshCidInfo":
                    refreshCidInfo(params, callback);
                    break;
                case "launchWeb":
                    launchWeb(params, callback);
                    break;
                case "share":
                    share(params, callback);
                    break;
                case "saveImage":
                    saveImage(params, callback);
                    break;
                case "deviceInfo":
                    //设备信息
                    PhoneInfo info = PhoneInfo.getData();
                    AppNative.runUnity(callback, new Gson().toJson(info));
                    break;
                case "joinQQGroup":
                    PageUtil.launchQQGroup(AppActivity.instance, params);
                    break;
                case "showInsertScreenVideo":
                    //插屏广告
                    AppActivity.instance.showInsertScreenVideo(params, callback);
                    break;
                case "showNativeDialog":
                    //原生弹出样式自定义广告
                    AppActivity.instance.showNativeADDialog(params, callback);
                    break;
                case "showBanner":
                    //显示banner广告
                    AppActivity.instance.showBanner(params, callback);
                    break;
                case "hideBanner":
                    //隐藏banner 广告位
                    AppActivity.instance.hideBanner(params, callback);
                    break;
                case "showRewardVideo":
                    //激励视频
                    if(!NetworkUtils.isNetworkAvailable()){
                        ToastUtil.showToast(R.string.error_no_network);
                        runUnity(callback, ADVideoResult.Create("0","fail"));
                        return;
                    }
                    AppActivity.instance.showRewardVideo(params, callback);
                    break;
                case "checkNetAvailable" :
                    Log.i(TAG, "unityCallAndroid:  isNetworkAvailable => " + NetworkUtils.isNetworkAvailable());
                    // The reply is "1" for a working network and "0" otherwise.
                    runUnity(callback, NetworkUtils.isNetworkAvailable() ? "1" : "0");
                    break;
                case "goMarket" :
                    try{
                        Uri uri = Uri.parse("market://details?id="+"com.soldalin.tietie");
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri);
                        AppActivity.instance.startActivity(marketIntent);
                    }catch (Exception e){
                        ToastUtil.showToast("您的手机没有安装或不支持跳转应用商店");
                    }

                    break;
                case "hideSplashMask" : //隐藏启动界面
                    AppActivity.instance.hideSplashMask();
                    // Sends an empty reply so the Unity callback still fires once the mask is
                    // hidden.
                    runUnity(callback, "");
                    default:
                    break;
            }
        });
    }

    private static void getLanguageInfo(String params, String callback) {
        // params is ignored; the reply is a freshly built LanguageInfo serialized to JSON.
        LanguageInfo languageInfo = new LanguageInfo();
        runUnity(callback, new Gson().toJson(languageInfo));
    }

    private static void checkPermission(String params, String callback) {
        // Calling this counts as privacy consent. The flag is set in memory and in preferences
        // before initPrivacyThirdLib, so that method's consent check now passes. StatService.start
        // runs only when consent changes from false to true.
        boolean lastAgreePrivacy = App.isUserAgreePrivacy;
        App.isUserAgreePrivacy = true;
        SPUtils.getInstance().putBoolean(SPConstant.AGREE_PRIVACY, true);
        //关于隐私协议 第三方SDK
        App.instance.initPrivacyThirdLib(App.getInstance());
        if (!lastAgreePrivacy) {
            StatService.start(AppActivity.instance);
        }
        //check第一个权限时间间隔
        long lastCheckTime = SPUtils.getInstance().getLong(SPConstant.PERMISSION_LAST_TIME, 0);
        //隔两天自动check一次
        if (Math.abs(TimeUtil.getCurrentMillis_10() - lastCheckTime) > Constant.PERMISSION_TIME_INTERVAL) {
            PermissionUtil.checkFirstPermission(AppActivity.instance, new PermissionUtil.PermissionListener() {
                @Override
                public void onSucceed(List<String> data) {
                    runUnity(callback, GetPrivacyInfo());
                    // On success the timestamp resets to 0, so the next call checks again. On
                    // failure the current time is stored, so the next prompt waits out the
                    // interval. Unity gets the privacy info either way.
                    SPUtils.getInstance().putLong(SPConstant.PERMISSION_LAST_TIME, 0);
                }

                @Override
                public void onFailed(List<String> data) {
                    runUnity(callback, GetPrivacyInfo());
                    SPUtils.getInstance().putLong(SPConstant.PERMISSION_LAST_TIME, TimeUtil.getCurrentMillis_10());
                }
            });
        } else {
            // Inside the interval the reply goes back at once, without a prompt.
            runUnity(callback, GetPrivacyInfo());
        }
    }

    private static void refreshCidInfo(String params, String callback) {
        CidModel cidModel = new Gson().fromJson(params, CidModel.class);
        UserManager.getInstance().saveCidModel(cidModel);
        // App.CID changes only when the JSON parses. refreshLogCidInfo ignores null itself.
        if (cidModel != null) App.CID = cidModel.cid;
        refreshLogCidInfo(cidModel);
    }

    /*
     * 隐私数据
     * */
    public static String GetPrivacyInfo() {
        // An empty IMEI or MAC becomes "". Device detail info is then attached, and the result is
        // both saved through DeviceInfoManager and returned as JSON.
        String imei = PhoneInfo.getIMEI();
        if (TextUtils.isEmpty(imei))
            imei = "";
        String mac = "";
        String hardwareMac = MacUtil.getMacFromHardware(App.getInstance());
        if (!TextUtils.isEmpty(hardwareMac)) {
            mac = hardwareMac;
        }
        PrivacyData privacyData = new PrivacyData(imei, mac);
        privacyData.deviceDetailInfo = App.getDeviceDetailInfo();
        DeviceInfoManager.getInstance().saveDevicePrivacyInfo(privacyData);
        return new Gson().toJson(privacyData);
    }

    /*
     * 启动网页
     * */
    private static void launchWeb(String params, String callback) {
        WebParams webParams = new Gson().fromJson(params, WebParams.class);
        // An unparseable message or an empty url returns without opening anything or answering
        // Unity.
        if (webParams == null) return;
        if (TextUtils.isEmpty(webParams.url)) return;
        String url = webParams.url;
        // "Service" and "Privacy" are keywords for the agreement and privacy URLs in Constant. Any
        // other value is loaded as a URL.
        if (url.equals("Service")) {
            url = Constant.AGREEMENT;
        } else if (url.equals("Privacy")) {
            url = Constant.PRIVACY;
        }

        PageUtil.launchActivity(AppActivity.instance, WebActivity.class,
                WebActivity.build(WebData.newInstance(url)
                        .setShowTitle(webParams.showTitle)
                        .setFullScreen(webParams.isFullScreen)
                        .showBack(webParams.showBack)));
    }

    /*
     * 刷新用户信息
     * */
    private static void refreshUserInfo(String params, String callback) {
        // If params parses to null, userInfo.uuid throws and this catch absorbs it, so nothing is
        // stored or logged.
        try {
            UserInfo userInfo = new Gson().fromJson(params, UserInfo.class);
            // 获取广告配置
            DataManager.getAdConfig(userInfo.uuid).subscribe(response -> {
                if (response != null && response.data != null) {
                    Log.i(TAG, "refreshUserInfo: " + response.data.adClose);
                    runUnity(callback, response.data.adClose != 1 ? "0" : "1");
                    SPUtils.getInstance().putBoolean(SPConstant.AD_CLOSE, response.data.adClose == 1);
                    ADLoader.getInstance().setStratifiedStrategy(AppActivity.instance, response.data);
                    Handler handler = InitializeManager.getInstance().getHandler();
                    // With no handler the dialog and reward video preloads are skipped; otherwise
                    // they run one second later.
                    if (handler != null)
                        handler.postDelayed(() -> {
                            NativeDialog.preloadDialogAD();
                            if (InitializeManager.getInstance().enableRVInitCache()) {
                                AppActivity.preloadRewardVideo();
                            }
                        }, 1000);
                }
            });
            //保存内存
            UserManager.getInstance().setUserInfoLocal(userInfo);
            // Runs right after subscribing, without waiting for the ad config response.
            refreshLogUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * 分享
     * */

    private static void share(String params, String callback) {
        ShareInfo shareInfo = new Gson().fromJson(params, ShareInfo.class);
        // Both a null share info and any result code other than 100 give Unity "fail".
        if (shareInfo == null) {
            runUnity(callback, "fail");
            return;
        }
        ShareEntityManager.shareDialog(AppActivity.instance, shareInfo, resultParams -> {
            runUnity(callback, resultParams.getErrCode() == 100 ? "success" : "fail");
        });
    }

    /*
     * 保存图片
     * */

    private static void saveImage(String params, String callback) {
        // params is the path of an existing image file. The first runnable runs when permission is
        // granted, the second when it is refused.
        PermissionUtil.checkPermission(AppActivity.instance, () -> {
            File file = new File(params);
            if (TextUtils.isEmpty(params) || !file.isFile() || !file.exists()) {
                ToastUtil.showLongToast(R.string.file_save_fail);
                return;
            }
            //图片后缀; a name without one takes the suffix of the image's type
            String suffix = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
            if (suffix.isEmpty()) {
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    suffix = "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(URLConnection.guessContentTypeFromStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The copy is named by the current time in milliseconds plus the suffix, for example
            // "1234567890123.png".
            String fileName = System.currentTimeMillis() + suffix;
            // The target Uri is created first. The copy then runs on an io thread and its boolean
            // result reaches handleImage on the main thread, with the Uri resolved back to a path.
            Uri uri = FileUtil.savePublicFile(AppActivity.instance, fileName, "image/*");

            Observable.just(1)
                    .map(integer -> FileUtil.copyPublicFile(AppActivity.instance,
                            file.getAbsolutePath(),
                            uri))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> handleImage(PathUtils.getPath(AppActivity.instance, uri), b),
                            e -> ToastUtil.showLongToast(R.string.file_save_fail));
        }, () -> {
            ToastUtil.showLongToast(R.string.file_save_fail);
        });
    }

    private static void refreshLogUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Adds uid, ct and token to the user info that HelperManager attaches to its logs.
        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfo.uuid);
        params.put("ct", userInfo.create_time);
        params.put("token", userInfo.token);
        HelperManager.getInstance().appendUserInfo(params);
    }

    private static void refreshLogCidInfo(CidModel model) {
        if (model == null) {
            return;
        }
        // Same as refreshLogUserInfo, but with the cid, at, st and re_attr keys.
        Map<String, String> params = new HashMap<>();
        params.put("cid", model.cid);
        params.put("at", model.at);
        params.put("st", model.st);
        params.put("re_attr", model.re_attr);
        HelperManager.getInstance().appendUserInfo(params);
    }

    /*
     * 通知媒体库扫描并提示保存结果
     * */
    private static void handleImage(String file, boolean success) {
        if (success) {
            // Asks the media scanner to index the copy so it shows up in galleries. The success
            // toast ends with the saved path.
            MediaScannerConnection.scanFile(App.getInstance(),
                    new String[]{file},
                    new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"},
                    null);

            ToastUtil.showLongToast(App.getInstance().getString(R.string.file_save) + file);
        } else {
            ToastUtil.showLongToast(R.string.file_save_fail);
        }
    }

    public static void runUnity(String callback, String msg) {
        Timber.i(TAG, "runUnity -> method : " + callback + ", " + "params : " + msg);
        try {
            // Unity must URL-decode the message. A null msg or a failed send is only printed, and
            // Unity gets no reply.
            UnityPlayer.UnitySendMessage("NativeBridge", callback, URLEncoder.encode(msg, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
