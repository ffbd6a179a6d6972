/*
 * Builds a read-only diagnostics screen. When its data is initialised it assembles one multi-line
 * text block and puts it into a single TextView. The block covers release readiness, build and
 * package versions, channel IDs, ad value totals, device identifiers and OS details. canRelease()
 * runs first inside initData and, when the APK is debuggable, fills logInfo, which the end of
 * initData appends as a log section. The debug-panel button is wired to a click handler but starts
 * hidden.
 */
package com.soldalin.game.ui;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrovex.ad.helper.debug.DebugLogManager;
import com.norrovex.adbase.helper.ADPriceUtils;
import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.MacUtil;
import com.norrovex.gamelib.util.SystemUtils;
import com.soldalin.game.App;
import com.soldalin.game.R;
import com.soldalin.game.model.DeviceDetailInfo;
import com.soldalin.game.model.PhoneInfo;

public class VersionInfoActivity extends BaseActivity {

    private Button btnOpenDebugPanel;

    /**
     * Set only by canRelease() when it returns false; otherwise it stays null and the log section
     * is skipped.
     */
    private String logInfo; // 未上线的类型 日志信息

    private TextView tvContent; // 展示内容

    @Override
    protected void initTitleBar(TitleBarBuild builder) {
        builder.config(TitleBarSimple.newInstance())
                .setTitle("版本信息");
    }

    @Override
    protected View getActivityContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_version_info, container,false);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        tvContent = findViewById(R.id.tvContent);
        btnOpenDebugPanel = findViewById(R.id.btnOpenDebugPanel);
        // The button starts hidden; its click handler below still opens the debug log panel if the
        // button is ever made visible.
        btnOpenDebugPanel.setVisibility(View.GONE);
        btnOpenDebugPanel.setOnClickListener(v-> DebugLogManager.getInstance().openDebugLogPanel());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // One try covers the whole build, so any exception (for example NameNotFoundException from
        // getPackageInfo) prints a stack trace and leaves tvContent without text.
        try {
            StringBuilder builder = new StringBuilder();
            // Must run before anything reads logInfo, since this call is what sets it.
            boolean canRelease = canRelease();

            // 可否上线
            builder.append(String.format("[可否上线] %s \n",canRelease?"可上线":"不可上线"));

            // The environment label is a fixed literal here, not read from configuration.
            builder.append(String.format("[接口环境] %s \n", "正式环境"));
            builder.append(String.format("[发布时间] %s \n", SystemUtils.getBuildTime()));
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if(info != null){
                builder.append(String.format("[市场版本号] %s \n", info.versionCode));
                builder.append(String.format("[市场版本名] %s \n", info.versionName));
            }
            builder.append(String.format("[市场渠道] %s \n", App.CHANNEL));
            builder.append(String.format("[cid渠道] %s \n", TextUtils.isEmpty(App.CID)?"空":App.CID));
            builder.append("--------------------------------------------\n");

            // 广告账面价值
            builder.append(String.format("[当前归因总价值 val] %s \n", ADPriceUtils.getAdSingleTotalPrice()));
            builder.append(String.format("[历史归因总价值 tval] %s \n", ADPriceUtils.getAdTotalPrice()));
            builder.append(String.format("[每日归因总价值 dval] %s \n", ADPriceUtils.getAdDailyPrice()));
            builder.append("--------------------------------------------\n");

            DeviceDetailInfo detailInfo = App.getDeviceDetailInfo();
            String imei = PhoneInfo.getIMEI();
            String mac = MacUtil.getMacFromHardware(App.getInstance());
            // An empty or null IMEI prints "no permission", and an empty MAC prints a fixed
            // failure text, so these lines never show a blank value.
            builder.append(String.format("[IMEI] %s \n", TextUtils.isEmpty(imei)?"no permission":imei));
            builder.append(String.format("[MAC] %s \n", TextUtils.isEmpty(mac)? "fail get mac address":mac));
            // The four advertising and Android ID lines appear only when App returns device detail
            // info; otherwise they are left out entirely.
            if(detailInfo != null){
                builder.append(String.format("[OAID] %s \n", detailInfo.oaid));
                builder.append(String.format("[VAID] %s \n", detailInfo.vaid));
                builder.append(String.format("[AAID] %s \n", detailInfo.aaid));
                builder.append(String.format("[ANDROID_ID] %s \n", detailInfo.androidId));
            }

            builder.append(String.format("[API] %s\n", Constant.APIVER));
            // %1s and %2s here are minimum widths of 1 and 2, not argument positions, so the two
            // values simply print in order, e.g. "33, 13".
            builder.append(String.format("[PHONE_SDK_SYS] %1s, %2s \n", Build.VERSION.SDK_INT, Build.VERSION.RELEASE));
            builder.append(String.format("[PHONE_MANU_MODEL] %1s, %2s \n", Build.MANUFACTURER, Build.MODEL));
            builder.append(String.format("[DEBUG & LOG ] %1s,%2s \n", Constant.DEBUG, Constant.LOG_UNITY));


            // 不可上线 打印日志
            if(!canRelease && !TextUtils.isEmpty(logInfo)){
                builder.append("--------------------------------------------\n");
                builder.append("[LOG]: \n");
                builder.append(logInfo+"\n");
            }
            tvContent.setText(builder.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 判断开启是否正常设定 主要判断isDebug的
    private boolean canRelease(){
        // Starts true and is cleared by any failed check; the only check here is the debuggable
        // flag.
        boolean canRelease = true;

        StringBuilder info = new StringBuilder();

        boolean isDebugAble = SystemUtils.isApkDebugable(getApplication());
        if(isDebugAble){
            info.append("发布配置: 当前为开发包\n");
            canRelease = false;
        }

        // logInfo is written only on failure, so a releasable result leaves the field as it was.
        if(!canRelease) {
            this.logInfo = info.toString();
        }
        return canRelease;
    }

    @Override
    protected void setListener() {

    }
}
