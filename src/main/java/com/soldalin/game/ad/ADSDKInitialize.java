/*
 * Configures the ad SDK once at startup. It builds three vendor configurations, then passes them
 * in a fixed order to the supplied SDK builder along with the asset config, helper, channel,
 * process and orientation settings. After the builder is built, it registers a log listener whose
 * asyncAllParams supplies user and cid fields for log reports.
 */
package com.soldalin.game.ad;

import android.app.Application;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.HelperBuilder;
import com.norrovex.adbase.builder.IADSDKInitial;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.helper.OnSendLogListener;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.StarryUtils;
import com.soldalin.game.App;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.CidModel;
import com.soldalin.game.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ADSDKInitialize implements IADSDKInitial {
    @Override
    public void init(Application application, ADSDKBuilder.Builder builder) {

        String channel = App.CHANNEL;

        // Read once and used only to choose the Kuaishou dialog size; the Kuaishou banner width
        // below calls getScreenWidth again with the application itself.
        int screenWdith = StarryUtils.getScreenWidth(application.getApplicationContext());
        ADVendorBuilder csjBuilder = ADVendorBuilder.builder()
                .setAppId("YOUR_CSJ_APP_ID")
                .setAdVendorType(ADVendorType.CSJ)
                .setBannerWH(375, 85)
                .setDialogWH(260, 180)
                .build();

        ADVendorBuilder gdtBuilder = ADVendorBuilder.builder()
                .setAppId("YOUR_GDT_APP_ID")
                .setAdVendorType(ADVendorType.GDT)
                .setBannerWH(375, 85)
                .setDialogWH(260, 145)
                .build();

        // Kept as an unbuilt Builder because its dialog size depends on the screen width. It is
        // built at the later build() call once that size is set. Its banner width follows the
        // screen width, not the fixed 375 used by the other two vendors.
        ADVendorBuilder.Builder ksBuilder = ADVendorBuilder.builder()
                .setAppId("YOUR_KUAISHOU_APP_ID")
                .setAdVendorType(ADVendorType.KUAI_SHOU)
                .setBannerWH(StarryUtils.getScreenWidth(application), 85);
        //快手弹框广告尺寸按屏幕宽度选择
        if (screenWdith < 1080) {
            ksBuilder.setDialogWH(563, 438);
        } else {
            ksBuilder.setDialogWH(700, 600);
        }

        ADVendorBuilder ksBuild = ksBuilder.build();

        // The IVendor array fixes the vendor order handed to the SDK: GDT, then CSJ, then
        // Kuaishou. build() must stay the last call in the chain so every setting above is applied
        // first.
        builder.with(application)
                .setAdConfigAssetsPath("3dtietieAdConfig.json")
                .setHelperBuilder(HelperBuilder.create(false, "3dtt", "gnandroid_3dtt")
                        .enableHelper(true)//启用辅助库
                        .enableAliLog(true)//阿里日志上报
                        .enableSubmitTask(true)
                )
                .setApkChannel(channel)
                .isDebug(false)
                .isMainProcess(true)
                .setADVendorsOrder(new IVendor[]{gdtBuilder, csjBuilder, ksBuild})
                .isScreenVertical(true)//是否竖屏
                .setADStrategy(ADStrategy.STRATIFIED_PRIORITY)
                .build();

        // Registered after builder.build(). The success, error and interceptAfter callbacks are
        // left empty, so this listener only supplies parameters.
        HelperManager.getInstance().registerAliLogListener(new OnSendLogListener() {
            @Override
            public void onSuccessListener(String projectName, Map<String, String> sendLog) {

            }

            @Override
            public void onErrorListener(int code, String message) {

            }

            @Override
            public boolean interceptSend() {
                // Always returns false, whatever the log content.
                return false;
            }

            @Override
            public void interceptAfter(String projectName, Map<String, String> sendLog) {

            }

            @Override
            public Map<String, String> asyncAllParams() {
                // A new map is built on each call. A null UserInfo or CidModel leaves its three
                // keys out instead of putting nulls. HelperManager.appendUserInfo then adds its
                // own fields to the same map before it is returned.
                Map<String, String> params = new HashMap<>();

                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("uid", userInfo.uuid);
                    params.put("ct", userInfo.create_time);
                    params.put("token", userInfo.token);
                }
                CidModel cidModel = UserManager.getInstance().getCidModel();
                if (cidModel != null) {
                    params.put("cid", cidModel.cid);
                    params.put("at", cidModel.at);
                    params.put("st", cidModel.st);
                }

                HelperManager.getInstance().appendUserInfo(params);
                return params;
            }
        });
    }
}
