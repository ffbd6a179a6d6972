/*
 * Robolectric tests that drive ads through AppNative.unityCallAndroid on a launched AppActivity.
 * They read the answers Unity would get through UnityPlayer.messageListener, along with the ad
 * layers in the layout and the ad value totals. Time runs on the paused main looper: idle advances
 * its clock so delayed preloads, timeouts and splash ends fire, while await also sleeps for real
 * so answers from other threads can arrive. Every test sends checkPermission to store privacy
 * consent before the ads it checks are requested.
 */
package com.soldalin.game;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrovex.ad.helper.ADHelper;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.helper.ADPriceUtils;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.loader.ADVendorLoaderImpl;
import com.norrovex.adbase.loader.ADVideoLoader;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.soldalin.game.ui.AppActivity;
import com.soldalin.game.ui.VersionInfoActivity;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ad layer through AppNative.unityCallAndroid and the ad SDK's rules. */
@RunWith(RobolectricTestRunner.class)
public class ADTest {
    static {
        // Runs when the class is initialised, so the server is up before any test.
        TestServer.start();
    }

    /**
     * Each entry is "method:message", with the message URL-decoded and the target object name
     * dropped.
     */
    private final List<String> unity = new ArrayList<>();
    private AppActivity activity;
    private LogCapture capture;

    @Before
    public void launch() {
        // the server's stratified model is static in ADLoader: start each test with ads on
        ADLoader.getInstance().setStratifiedStrategy(null, new ADStratifiedModel());
        // Set before the activity is built, so any answers sent during its start are recorded too.
        UnityPlayer.messageListener = (o, m, msg) -> unity.add(m + ":" + URLDecoder.decode(msg, UTF_8));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void call(String method, String params, String cb) {
        // Map.of rejects null values, so callers pass "" when there are no params or no callback;
        // params are URL-encoded because the bridge decodes them.
        AppNative.unityCallAndroid(new Gson().toJson(Map.of("callMethod", method,
                "callParams", URLEncoder.encode(params, UTF_8), "callbackMethod", cb)));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // runs the main looper until done (network answers come from other threads)
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, which is 5 s of looper time and about 2 s of real sleep; the test
        // fails if done is still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void consent() {
        // Stores privacy consent; the privacyCb answer is not awaited.
        call("checkPermission", "", "privacyCb");
    }

    // user and ad config (getAdConfig), then the preloads 1 s later
    private void refreshUser(String uuid) throws InterruptedException {
        call("refreshUserInfo", "{\"uuid\":\"" + uuid + "\",\"create_time\":\"1\",\"token\":\"t\"}", "adCb");
        // The first adCb answer shows that the user refresh has come back.
        await(() -> unity.stream().anyMatch(s -> s.startsWith("adCb:")));
        // 1.5 s of looper time covers the 1 s delay before the preloads, with a margin.
        idle(1500);
    }

    @After
    public void restoreLogListener() {
        // Only tests that opened a LogCapture have one; each test runs on a new instance, so the
        // field starts null.
        if (capture != null) capture.close();
    }

    private ViewGroup layer(int id) {
        // Looked up on the current activity, which a test may replace.
        return activity.findViewById(id);
    }

    private static String adText(ViewGroup g) {
        // Returns null for an empty layer; if the first child is not a TextView, this throws
        // ClassCastException.
        return g.getChildCount() == 0 ? null : ((TextView) g.getChildAt(0)).getText().toString();
    }

    private static BigDecimal num(String s) {
        // Values are compared with compareTo, so scale differences such as 0.035 against 0.0350 do
        // not matter.
        return new BigDecimal(s);
    }

    @Test
    public void rewardVideoAnswersSuccessAndFailsWithoutNetwork() throws Exception {
        consent();
        call("showRewardVideo", "", "rvCb");
        await(() -> unity.contains("rvCb:{\"state\":\"1\",\"result\":\"success\"}"));

        unity.clear();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the show raises a toast at once and, after 1 s, answers state
        // 0 as the only message.
        shadowOf(cm).setActiveNetworkInfo(null);
        call("showRewardVideo", "", "rvCb");
        assertEquals(activity.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertEquals(List.of("rvCb:{\"state\":\"0\",\"result\":\"fail\"}"), unity);
    }

    @Test
    public void adsClosedForNoadUserGrantRewardWithoutAd() throws Exception {
        consent();
        // Read before the refresh, so any ad shown afterwards would change it.
        String total = ADPriceUtils.getAdTotalPrice();
        refreshUser("noad-7");
        // The server answers 1 for this user, which closes ads.
        assertTrue(unity.contains("adCb:1"));
        call("showRewardVideo", "", "rvCb");
        call("showBanner", "1", "");
        idle(2000);
        assertTrue(unity.contains("rvCb:{\"state\":\"1\",\"result\":\"success\"}"));
        assertEquals(0, layer(R.id.flBanner).getChildCount());
        // The reward still reaches Unity, but no banner is added and the total is unchanged, so no
        // ad was shown or counted.
        assertEquals(total, ADPriceUtils.getAdTotalPrice());
    }

    @Test
    public void splashMaskHiddenBannerShownInFlBannerAndRemoved() {
        call("hideSplashMask", "", "maskCb");
        // Hidden synchronously, with an empty answer to the callback.
        assertEquals(View.GONE, layer(R.id.flSplashMask).getVisibility());
        assertEquals(List.of("maskCb:"), unity);
        consent();
        ViewGroup banner = layer(R.id.flBanner);
        call("showBanner", "1", "");
        idle(500);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("AD CSJ 945000002", adText(banner));
        // Parameter "0" hides and empties the layer at once, as hideBanner does below.
        call("showBanner", "0", "");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());

        call("showBanner", "1", "");
        idle(500);
        assertEquals(1, banner.getChildCount());
        call("hideBanner", "", "");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void nativeDialogShowsAdAndAnswersClosingScene() throws Exception {
        consent();
        refreshUser("u-dlg");
        // A close icon, a title, and a left button that closes the dialog and hands back "watch".
        String dlg = "{\"closeInfo\":{\"showCloseIcon\":true},\"titleInfo\":{\"title\":\"T\"},"
                + "\"leftBtnInfo\":{\"text\":\"Go\",\"clickClose\":true,\"extraData\":\"watch\"}}";
        ViewGroup layer = layer(R.id.flDialog);
        call("showNativeDialog", dlg, "dlgCb");
        idle(500);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals("AD GDT 4000000001", adText(layer.findViewById(R.id.rlAD)));
        // The close icon hides and empties the layer synchronously and answers "close".
        layer.findViewById(R.id.btnDlgClose).performClick();
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(0, layer.getChildCount());

        idle(500);
        call("showNativeDialog", dlg, "dlgCb");
        idle(500);
        // The left button answers its extraData, so the callback gets exactly close then watch,
        // and nothing when the dialog shows.
        layer.findViewById(R.id.rlDlgLeft).performClick();
        assertEquals(List.of("dlgCb:close", "dlgCb:watch"),
                unity.stream().filter(s -> s.startsWith("dlgCb")).toList());
    }

    @Test
    public void splashFromSecondLaunchTakesNextIdThenClears() throws Exception {
        consent();
        // the first launch (in launch()) cleared first_install; the next one is a new process
        AppActivity.instance = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup full = layer(R.id.flFullAD);
        // the first splash id is unknown to the vendor: the next one is shown
        await(() -> "AD CSJ 887000001".equals(adText(full)));
        assertEquals(View.VISIBLE, full.getVisibility());
        // After 3.5 s more the splash has ended, with its layer hidden and emptied.
        idle(3500);
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(0, full.getChildCount());
    }

    @Test
    public void rewardVideoTimeoutReportsOnce() {
        consent();
        List<ADVideoCallback> vendor = new ArrayList<>();
        // Keeps the callback the loader hands to the vendor and never answers it, so only the
        // loader's timeout can end the load.
        ADVendorLoaderImpl silent = new ADVendorLoaderImpl() {
            @Override
            public <C extends BaseADCallback> void loadVendorAD(AdParamsBuilder b, ADVendorType t, String id, C c) {
                vendor.add((ADVideoCallback) c);
            }
        };
        List<String> got = new ArrayList<>();
        new ADVideoLoader(AdParamsBuilder.createAdType(activity, ADType.REWARD_VIDEO)).loadVideoADAsync(silent, false,
                new ADVideoCallback() {
                    public boolean abortAD(AdParamsBuilder b) {
                        return false;
                    }

                    public void onSuccess(boolean completed) {
                        got.add("success");
                    }

                    public void onError(int code, String msg) {
                        got.add("error " + code);
                    }

                    public void printLog(LogEntry e) {
                    }
                });
        // getRvTimeout is in seconds; idling to 500 ms before it and then 1000 ms more leaves the
        // clock 500 ms past the timeout.
        long timeout = InitializeManager.getInstance().getRvTimeout() * 1000L;
        idle(timeout - 500);
        assertEquals(1, vendor.size());
        assertTrue(got.isEmpty());
        idle(1000);
        // the vendor answering late is dropped
        vendor.get(0).onSuccess(true);
        vendor.get(0).onError(ErrorCode.CODE_AD_NULL, "late");
        // A further whole timeout shows that no second report follows.
        idle(timeout);
        assertEquals(List.of("error " + ErrorCode.CODE_TIMEOUT), got);
    }

    @Test
    public void preloadedRewardVideoRendersAtOnceThenLoadsAgain() throws Exception {
        consent();
        // no log sending: its answers would be main-looper tasks too
        capture = new LogCapture();
        refreshUser("u-rv");
        unity.clear();
        // the cached video is shown by the vendor's first answer, no id walk
        call("showRewardVideo", "", "rvCb");
        // One queued task, the vendor's first answer, is enough to deliver the preloaded video's
        // success.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(List.of("rvCb:{\"state\":\"1\",\"result\":\"success\"}"), unity);
        // the cache is used up: the next show loads (and still succeeds)
        call("showRewardVideo", "", "rvCb");
        // With the cache used up, one task is not enough; the second success arrives within 1 s
        // and matches the first.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, unity.size());
        idle(1000);
        assertEquals(2, unity.size());
        assertEquals(unity.get(0), unity.get(1));
    }

    @Test
    public void adValuesSumLogAndResetOnReAttr() throws Exception {
        consent();
        refreshUser("u-log");
        // re_attr 0 keeps the values, and the cid set here appears in the show_success log below.
        call("refreshCidInfo", "{\"cid\":\"c9\",\"at\":\"a\",\"st\":\"s\",\"re_attr\":\"0\"}", "");
        capture = new LogCapture();
        // The three values are read before the two shows.
        BigDecimal val = num(ADPriceUtils.getAdSingleTotalPrice()), tval = num(ADPriceUtils.getAdTotalPrice()),
                dval = num(ADPriceUtils.getAdDailyPrice());
        call("showInsertScreenVideo", "", "");
        call("showBanner", "1", "");
        idle(500);
        // insert 0.03 + banner 0.005 (config values) are added to each value
        BigDecimal sum = num("0.035");
        assertEquals(0, val.add(sum).compareTo(num(ADPriceUtils.getAdSingleTotalPrice())));
        assertEquals(0, tval.add(sum).compareTo(num(ADPriceUtils.getAdTotalPrice())));
        assertEquals(0, dval.add(sum).compareTo(num(ADPriceUtils.getAdDailyPrice())));
        // The first show_success entry belongs to the insert screen and carries its slot, game id,
        // user and cid.
        Map<String, String> shown = capture.logs.stream().filter(m -> "show_success".equals(m.get("e"))).findFirst().get();
        assertEquals("INSERT_SCREEN", shown.get("ev"));
        assertEquals("5000000002", shown.get("slot"));
        assertEquals("3dtt", shown.get("gameid"));
        assertEquals("u-log", shown.get("uid"));
        assertEquals("c9", shown.get("cid"));
        String total = ADPriceUtils.getAdTotalPrice();
        // re_attr 1 resets the single total to "0" and leaves the total as it was.
        call("refreshCidInfo", "{\"cid\":\"c9\",\"re_attr\":\"1\"}", "");
        assertEquals("0", ADPriceUtils.getAdSingleTotalPrice());
        assertEquals(total, ADPriceUtils.getAdTotalPrice());

        // The version info screen prints both values, so the reset is visible there too.
        String info = ((TextView) Robolectric.buildActivity(VersionInfoActivity.class).setup().get()
                .findViewById(R.id.tvContent)).getText().toString();
        assertTrue(info, info.contains("val] 0 \n") && info.contains("tval] " + total + " \n"));

        // public params with the Ali log off: nothing is sent
        ADHelper helper = new ADHelper();
        helper.initSDK(activity, new HashMap<>(Map.of("enable_ali_log", "0", "isHwApp", "0")));
        capture.logs.clear();
        // This log is made while the Ali log is off, and turning the log on afterwards does not
        // send it either.
        HelperManager.getInstance().starryLog("feedback", "x", new HashMap<>());
        helper.initSDK(activity, new HashMap<>(Map.of("enable_ali_log", "1", "isHwApp", "0")));
        assertEquals(List.of(), capture.logs);
    }
}
