/*
 * Sets up the process when the app starts: a crash-reporting log tree, a shared-parameter
 * interceptor on the shared Retrofit client, the distribution channel, and third-party SDKs gated
 * on privacy consent. initPrivacyThirdLib runs again later when AppNative.checkPermission records
 * consent, and once it succeeds isInitSDK keeps it from running again in this process. Device
 * identifiers arrive through appIdsUpdater into static fields, which getDeviceDetailInfo and
 * isSupportOAID read.
 */
package com.soldalin.game;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.bun.miitmdid.core.JLibrary;
import com.leon.channel.helper.ChannelReaderUtil;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.gamelib.app.BaseApp;
import com.norrovex.gamelib.app.SPConstant;
import com.norrovex.gamelib.newwork.RetrofitDao;
import com.norrovex.gamelib.util.SPUtils;
import com.norrovex.gamelib.util.SystemUtils;
import com.norrovex.gamelib.util.timber.CrashReportingTree;
import com.norrovex.gamelib.util.timber.Timber;
import com.soldalin.game.ad.ADSDKInitialize;
import com.soldalin.game.model.DeviceDetailInfo;
import com.soldalin.game.net.PublishParamsInterceptor;
import com.soldalin.game.util.DevicesUtil;

public class App extends BaseApp {

    public static App instance;
    public static String CID = "";
    private static DeviceDetailInfo deviceDetailInfo;
    private static boolean isInitSDK = false;
    private static boolean isSupportOAID = true;

    /**
     * Passed to MiitHelper; it writes the static fields so the static getters below can read the
     * latest results.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void setSupportOAID(boolean isSupportOAID) {
            App.isSupportOAID = isSupportOAID;
        }

        @Override
        public void OnIdsAvalid(DeviceDetailInfo info) {
            deviceDetailInfo = info;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new CrashReportingTree());

        //添加公参拦截器
        RetrofitDao.getInstance().addInterceptor(new PublishParamsInterceptor());

        // Must run before initPrivacyThirdLib, because CHANNEL is handed to
        // StatService.setAppChannel there.
        initChannel();

        initPrivacyThirdLib(this);

    }

    private void initChannel() {
        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        String metaChannel = SystemUtils.getChannel(this, "UMENG_CHANNEL", "default");
        Log.d("CHANNEL" , "metaChannel: " + metaChannel  + ", channelParams: " + channel);
        // The manifest value wins unless it is "default". For example, meta "default" with
        // packaged channel "abc" gives "abc"; meta "default" with an empty packaged channel gives
        // "xldebug".
        if(!"default".equals(metaChannel)) channel = metaChannel;
        CHANNEL = TextUtils.isEmpty(channel) ? "xldebug" : channel;
    }

    public void initPrivacyThirdLib(Application context) {
        if (isInitSDK) return;
        // The stored flag is what checkPermission sets to true before it calls this method again.
        isUserAgreePrivacy = SPUtils.getInstance().getBoolean(SPConstant.AGREE_PRIVACY, false);
        if (isUserAgreePrivacy) {
            new ADSDKInitialize().init(this, new ADSDKBuilder.Builder());
            StatService.setAppChannel(context, CHANNEL, true);
            try {
                JLibrary.InitEntry(context);
                MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
                miitHelper.getDeviceIds(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when the identifier lookup throws, so a failed lookup is not retried.
            isInitSDK = true;
        }
    }

    public static DeviceDetailInfo getDeviceDetailInfo() {
        // Null until MiitHelper delivers identifiers, and it stays null if that never happens. An
        // empty instance is then cached, and androidId is refreshed on every call.
        if (deviceDetailInfo == null) {
            deviceDetailInfo = new DeviceDetailInfo();
        }
        deviceDetailInfo.androidId = DevicesUtil.getAndroidId(getInstance());
        return deviceDetailInfo;
    }

    /**
     * Stays true until MiitHelper reports one of its unsupported return codes.
     */
    public static boolean isSupportOAID() {
        return isSupportOAID;
    }
}
