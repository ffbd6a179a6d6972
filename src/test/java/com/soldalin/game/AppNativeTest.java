/*
 * Robolectric tests of the Unity bridge. Each test sends JSON messages through
 * AppNative.unityCallAndroid to a launched AppActivity and checks the answer posted back through
 * UnityPlayer.messageListener. They also check the activities, dialogs and toasts the commands
 * produce, and the preferences and statics they set. Answers are read after idling the main
 * looper, and those that wait on the server or io threads are awaited with until. The last test
 * reruns Application.onCreate after resetting statics by reflection, to check start-up without and
 * with stored consent.
 */
package com.soldalin.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.model.WebData;
import com.norrovex.gamelib.util.SPUtils;
import com.norrovex.gamelib.util.SystemUtils;
import com.norrovex.gamelib.util.TimeUtil;
import com.soldalin.game.manager.ExtraDataManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.ui.AppActivity;
import com.soldalin.game.ui.FeedbackActivity;
import com.soldalin.game.ui.SettingActivity;
import com.soldalin.game.ui.login.LoginActivity;
import com.soldalin.game.ui.web.WebActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Unity bridge commands and the app start, driven through AppNative.unityCallAndroid on a launched AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppNativeTest {
    static {
        // Started when the class is initialised, before any test.
        TestServer.start();
    }

    /**
     * Granted together in the tests that need checkPermission to answer at once.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Entries are "object.method:message", with the message URL-decoded.
     */
    private final List<String> replies = new ArrayList<>();
    private Application app;
    private AppActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UnityPlayer.messageListener = (object, method, msg) ->
                replies.add(object + "." + method + ":" + URLDecoder.decode(msg, StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Sends one Unity message (callback "cb"), runs the main looper, returns the reply or null. */
    private String call(String method, String params) {
        // Params are URL-encoded, so quotes in them cannot break this hand-built JSON; the method
        // name is inserted as is.
        AppNative.unityCallAndroid("{\"callMethod\":\"" + method + "\",\"callParams\":\""
                + URLEncoder.encode(params, StandardCharsets.UTF_8) + "\",\"callbackMethod\":\"cb\"}");
        return reply();
    }

    private String reply() {
        shadowOf(Looper.getMainLooper()).idle();
        if (replies.isEmpty()) return null;
        // Takes only the latest answer; earlier ones stay in the list.
        String r = replies.remove(replies.size() - 1);
        assertTrue(r, r.startsWith("NativeBridge.cb:"));
        // Drops the 16-character prefix "NativeBridge.cb:", which is 12 characters for
        // NativeBridge and 4 for ".cb:".
        return r.substring(16);
    }

    /** Like call, for an answer that comes from the server. */
    private String callAndWait(String method, String params) throws InterruptedException {
        String r = call(method, params);
        // Answers that need no server come back during the first idle.
        if (r != null) return r;
        until(() -> !replies.isEmpty());
        return reply();
    }

    /** Runs the main looper while io threads work, until the condition holds (at most 10 s). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, which is 20 s of looper time and about 10 s of real sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Explicit intents give the class name, and others such as market links give their data
        // string; each call consumes one started intent.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private void answerPermissionRequest() {
        Fragment request = activity.getFragmentManager().findFragmentByTag("permission_request");
        // Passes request code 1 with empty arrays; as the tests show, the outcome follows the
        // grants the shadow application holds at that moment.
        request.onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkPermissionStoresConsentAndAsksAtMostEveryTwoDays() {
        // A known device id and Android ID let the privacy answer be checked.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        // not granted yet: the request waits for the user, consent is already stored
        assertNull(call("checkPermission", ""));
        assertTrue(SPUtils.getInstance().getBoolean("agree_privacy", false));
        answerPermissionRequest(); // denied
        // The privacy answer comes only once the request is answered.
        JsonObject privacy = JsonParser.parseString(reply()).getAsJsonObject();
        JsonObject ids = privacy.getAsJsonObject("deviceDetailInfo");
        assertFalse(ids.get("oaid").getAsString().isEmpty());
        assertEquals("a1d", ids.get("androidId").getAsString());
        long asked = SPUtils.getInstance().getLong("permission_last_time", 0);
        assertTrue(Math.abs(TimeUtil.getCurrentMillis_10() - asked) < 5);
        // within two days: answered at once without asking
        assertNotNull(call("checkPermission", ""));
        // No request fragment is added when the answer comes at once.
        assertNull(activity.getFragmentManager().findFragmentByTag("permission_request"));
        // two days later: asked again; granted → md5 imei, time reset
        SPUtils.getInstance().putLong("permission_last_time", asked - 2 * 24 * 3600 - 1);
        assertNull(call("checkPermission", ""));
        shadowOf(app).grantPermissions(PERMISSIONS);
        answerPermissionRequest();
        privacy = JsonParser.parseString(reply()).getAsJsonObject();
        assertEquals(SystemUtils.encryptMD5Str("860000000000001"), privacy.get("imei").getAsString());
        // A granted request resets the stored time to 0 instead of updating it.
        assertEquals(0, SPUtils.getInstance().getLong("permission_last_time", -1));
    }

    @Test
    public void deviceLanguageAndNetworkInfo() {
        JsonObject phone = JsonParser.parseString(call("deviceInfo", "")).getAsJsonObject();
        assertFalse(phone.get("deviceId").getAsString().isEmpty());
        JsonObject agent = phone.getAsJsonObject("userAgent");
        assertEquals("1.0.0", agent.get("versionName").getAsString());
        assertEquals(App.CHANNEL, agent.get("channel").getAsString());
        // sw is the screen width in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, agent.get("sw").getAsInt());
        assertEquals("{\"platform\":\"gnandroid\",\"language\":\"zh-cn\"}", call("getLanguageInfo", ""));
        assertEquals("1", call("checkNetAvailable", ""));
        // With no active network the answer becomes "0".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("0", call("checkNetAvailable", ""));
    }

    @Test
    public void refreshUserInfoKeepsUserAndAnswersAdCloseFromServer() throws Exception {
        // The server answers 1 for this user, and adClose is stored as true.
        assertEquals("1", callAndWait("refreshUserInfo", "{\"uuid\":\"noad7\",\"token\":\"t7\"}"));
        assertEquals("noad7", UserManager.getInstance().getUserInfo().uuid);
        assertTrue(SPUtils.getInstance().getBoolean("adClose", false));
        assertEquals("0", callAndWait("refreshUserInfo", "{\"uuid\":\"u8\"}"));
        assertFalse(SPUtils.getInstance().getBoolean("adClose", true));
        // not a user: nothing kept, no answer
        assertNull(call("refreshUserInfo", "oops"));
        assertEquals("u8", UserManager.getInstance().getUserInfo().uuid);
    }

    @Test
    public void refreshCidInfoSetsCidAndLogParams() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With both permissions granted, checkPermission answers at once.
        assertNotNull(call("checkPermission", "")); // starts the log helper
        // Unique per run, so a cid left from another test cannot satisfy the checks.
        String cid = "c" + System.nanoTime();
        assertNull(call("refreshCidInfo", "{\"cid\":\"" + cid + "\",\"at\":\"a1\",\"st\":\"s1\",\"re_attr\":\"0\"}"));
        assertEquals(cid, App.CID);
        assertEquals("a1", UserManager.getInstance().getCidModel().at);
        // Reached by reflection through class and method names given as strings.
        Object params = ReflectionHelpers.callStaticMethod(Class.forName("com.norrovex.ad.helper.ParamsManager"), "getInstance");
        Map<String, String> logParams = ReflectionHelpers.callInstanceMethod(params, "getPublicParams");
        assertEquals(cid, logParams.get("cid"));
        assertEquals("s1", logParams.get("st"));
    }

    @Test
    public void launchWebOpensAgreementPages() {
        // Named pages map to constant URLs, and showTitle is passed on.
        call("launchWeb", "{\"url\":\"Privacy\",\"showTitle\":true}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebData data = (WebData) intent.getSerializableExtra("webData");
        assertEquals(Constant.PRIVACY, data.url);
        assertTrue(data.showTitle);
        call("launchWeb", "{\"url\":\"Service\"}");
        assertEquals(Constant.AGREEMENT, ((WebData) shadowOf(app).getNextStartedActivity().getSerializableExtra("webData")).url);
        // Without a url, nothing is started.
        call("launchWeb", "{}");
        assertNull(started());
    }

    @Test
    public void shareAnswersSuccessWhenAnItemIsTappedAndFailWithoutInfo() {
        // Share answers nothing until an item is chosen in the dialog.
        assertNull(call("share", "{\"title\":\"T\",\"url\":\"https://x.example\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.findViewById(R.id.rlView);
        // Measuring and laying out the list by hand makes the RecyclerView create its item views,
        // so the first one can be clicked.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 300);
        items.getChildAt(0).performClick();
        assertEquals("success", reply());
        assertFalse(dialog.isShowing());
        // Without share info the answer is "fail" at once.
        assertEquals("fail", call("share", ""));
    }

    @Test
    public void saveImageCopiesToPicturesScansAndToastsPath() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        File picture = new File(app.getCacheDir(), "pic.png");
        // The copy must match these bytes exactly.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        call("saveImage", picture.getAbsolutePath());
        // The copy finishes off the main thread, so the toast is awaited.
        until(() -> ShadowToast.shownToastCount() > 0);
        String prefix = app.getString(R.string.file_save);
        String text = ShadowToast.getTextOfLatestToast();
        // The toast is the file_save text followed by the saved path, which ends in .png.
        assertTrue(text, text.startsWith(prefix) && text.endsWith(".png"));
        String saved = text.substring(prefix.length());
        assertArrayEquals(bytes, Files.readAllBytes(new File(saved).toPath()));
        // The copy is also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
        // A missing source file gives the failure toast.
        call("saveImage", picture.getAbsolutePath() + ".missing");
        assertEquals(app.getString(R.string.file_save_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinQQGroupAndGoMarketOpenPagesOrToast() {
        call("joinQQGroup", "key1");
        // The group key travels URL-encoded in the started link.
        assertTrue(started().endsWith("k%3Dkey1"));
        call("goMarket", "");
        assertEquals("market://details?id=com.soldalin.tietie", started());
        // From here Robolectric refuses intents that no activity resolves, so both commands fall
        // back to their toasts.
        shadowOf(app).checkActivities(true);
        call("joinQQGroup", "key1");
        assertEquals("未安装手机QQ或当前版本不支持", ShadowToast.getTextOfLatestToast());
        call("goMarket", "");
        assertEquals("您的手机没有安装或不支持跳转应用商店", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingFeedbackAndLoginOpenTheirScreens() {
        // "+" and "%" in the title survive the URL-encoding round trip, and setting answers
        // nothing.
        assertNull(call("setting", "{\"qqGroupData\":{\"key\":\"k1\"},\"shareInfo\":{\"title\":\"分享 +%\"}}"));
        assertEquals(SettingActivity.class.getName(), started());
        assertEquals("k1", ExtraDataManager.getInstance().getQQGroupKey());
        assertEquals("分享 +%", ExtraDataManager.getInstance().getShareInfo().title);
        call("feedback", "");
        assertEquals(FeedbackActivity.class.getName(), started());
        call("loginNative", "");
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void bridgeIgnoresEmptyAndRejectsBadMessages() {
        // undecodable params count as empty
        AppNative.unityCallAndroid("{\"callMethod\":\"share\",\"callParams\":\"%zz\",\"callbackMethod\":\"cb\"}");
        assertEquals("fail", reply());
        // An empty message is ignored, and an unknown method gets no answer.
        AppNative.unityCallAndroid("");
        AppNative.unityCallAndroid("{\"callMethod\":\"noSuchMethod\",\"callbackMethod\":\"cb\"}");
        assertNull(reply());
        // An empty method with no params or callback throws NullPointerException, and text that is
        // not JSON throws JsonSyntaxException.
        assertThrows(NullPointerException.class, () -> AppNative.unityCallAndroid("{\"callMethod\":\"\"}"));
        assertThrows(JsonSyntaxException.class, () -> AppNative.unityCallAndroid("{oops"));
    }

    @Test
    public void startLaysAdsOverPlayerAndGatesSdksOnStoredConsent() {
        assertEquals("xldebug", App.CHANNEL);
        // The content view's first child holds UnityPlayer first and the ad layers second.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof UnityPlayer);
        assertNotNull(root.getChildAt(1).findViewById(R.id.flBanner));
        // The launch in setUp has already cleared first_install.
        assertFalse(SPUtils.getInstance().getBoolean("first_install", true));
        // a fresh process: without consent no device-id SDK runs; with stored consent it runs at start
        ReflectionHelpers.setStaticField(App.class, "isInitSDK", false);
        ReflectionHelpers.setStaticField(App.class, "deviceDetailInfo", null);
        app.onCreate();
        assertFalse(App.isUserAgreePrivacy);
        // Without consent no oaid is fetched.
        assertNull(App.getDeviceDetailInfo().oaid);
        SPUtils.getInstance().putBoolean("agree_privacy", true);
        // With agree_privacy stored, onCreate marks consent and fills in the device details.
        app.onCreate();
        assertTrue(App.isUserAgreePrivacy);
        assertNotNull(App.getDeviceDetailInfo().oaid);
    }
}
