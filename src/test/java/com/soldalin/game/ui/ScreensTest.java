/*
 * Drives the login, registration, settings, feedback, profile and account screens under
 * Robolectric against the test game server. The tests check toasts, started intents, saved user
 * data and the messages sent to Unity. The unity list, filled by the listener set before each
 * test, records each message as its method name and decoded text; opened keeps every controller so
 * the @After step can destroy them. Requests run on io threads, so await pumps the main looper
 * with short real sleeps until a condition holds, and awaitUnity builds on it. Repeat taps on one
 * view go through tapAgain to get past the click debounce.
 */
package com.soldalin.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.util.SPUtils;
import com.norrovex.gamelib.util.TimeUtil;
import com.soldalin.game.App;
import com.soldalin.game.R;
import com.soldalin.game.LogCapture;
import com.soldalin.game.TestServer;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.event.UpdateAccountInfoEvent;
import com.soldalin.game.ui.album.GalleryPickActivity;
import com.soldalin.game.ui.login.AccountManagerActivity;
import com.soldalin.game.ui.login.ChangeNicknameActivity;
import com.soldalin.game.ui.login.LoginAccountActivity;
import com.soldalin.game.ui.login.LoginActivity;
import com.soldalin.game.ui.login.PersonalIfnoActivity;
import com.soldalin.game.ui.login.RegisterActivity;
import com.soldalin.game.ui.web.WebActivity;
import com.soldalin.game.util.ValidateUtil;
import com.unity3d.player.UnityPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The native screens through their activities, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static {
        // Runs once when the class loads, before any test method, so the server url properties are
        // already set.
        TestServer.start();
    }

    /**
     * Each test instance takes the application that Robolectric created for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> unity = new ArrayList<>();
    /**
     * Every controller made by open, so close can destroy each one after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void listen() {
        // The object name is dropped, so an entry reads "method decodedMessage", which awaitUnity
        // matches by prefix.
        UnityPlayer.messageListener = (o, m, msg) -> unity.add(m + " " + URLDecoder.decode(msg, StandardCharsets.UTF_8));
    }

    @After
    public void close() {
        // 注册在 EventBus（静态）上的页面必须销毁，免得收到后面测试的事件
        opened.forEach(ActivityController::destroy);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        // setup takes the activity through create, start and resume before it is returned.
        return c.setup().get();
    }

    private <T extends Activity> T open(Class<T> cls) {
        // A null intent lets Robolectric build the activity with its default intent.
        return open(cls, null);
    }

    /** io 线程的请求：推进主线程直到 done，有上限 */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each advancing the looper clock by 100 ms and sleeping 30 ms of real
        // time. A condition therefore gets about 30 s of looper time and 9 s of real waiting.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // Checked once more, so a condition that never held fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** The last message Unity got on method, waiting for it. */
    private String awaitUnity(String method) throws InterruptedException {
        // The trailing space keeps one method name from matching another that merely starts with
        // it.
        String p = method + " ";
        await(() -> unity.stream().anyMatch(s -> s.startsWith(p)));
        // reduce keeps the last match, and substring strips the method prefix to leave the decoded
        // message.
        return unity.stream().filter(s -> s.startsWith(p)).reduce((a, b) -> b).get().substring(p.length());
    }

    /** clicks() drops a second tap on one view within 500 ms. */
    private static void tapAgain(Activity a, int id) throws InterruptedException {
        // 520 ms is just past the 500 ms window, so this tap counts.
        Thread.sleep(520);
        a.findViewById(id).performClick();
    }

    /**
     * setText fires the field's text watchers; the register test relies on them to flip the
     * button's selected state.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String toast(int res) {
        // Resolves the expected toast text from resources, so assertions follow the app's strings.
        return app.getString(res);
    }

    /**
     * Gson reads this lenient JSON with unquoted keys and single quotes. Only uuid, token,
     * nickname and account are set, and UserManager stores the result as the logged-in user.
     */
    private static void login() {
        UserManager.getInstance().setUserInfoLocal(new Gson().fromJson(
                "{uuid:'u1',token:'t1',nickname:'oldname',account:'acc001'}", UserInfo.class));
    }

    @Test
    public void settings() throws Exception {
        SettingActivity a = open(SettingActivity.class);
        ShadowActivity s = shadowOf(a);
        // The version label is the app name followed by " v1.0.0".
        assertEquals(app.getString(R.string.app_name) + " v1.0.0", text(a, R.id.tvVersion));

        a.findViewById(R.id.tbAudio).performClick();
        // Toggling audio reports audioOpen to Unity and persists audio_toggle as true.
        assertEquals("{\"audioOpen\":true}", awaitUnity("toggleAudioCallback"));
        assertTrue(SPUtils.getInstance().getBoolean("audio_toggle", false));

        a.findViewById(R.id.tvVersion).performClick();
        a.findViewById(R.id.tvVersion).performClick();
        // Two taps on the version label start nothing; the third opens VersionInfoActivity.
        assertNull(s.getNextStartedActivity());
        a.findViewById(R.id.tvVersion).performClick();
        assertEquals(VersionInfoActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.tvPrivacy).performClick();
        // The started intent is opened as a real WebActivity, so its private webView can be asked
        // for the url it loaded.
        WebActivity web = open(WebActivity.class, s.getNextStartedActivity());
        assertEquals(Constant.PRIVACY, shadowOf((WebView) ReflectionHelpers.getField(web, "webView")).getLastLoadedUrl());

        a.findViewById(R.id.tvShare).performClick();
        // Share shows a dialog rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 头像：收到 UpdateAccountInfoEvent 后按新用户信息重新加载
        login();
        // Glide keeps its Request in the view's tag, so a Request there marks a started load;
        // there is none before the event.
        assertFalse(a.findViewById(R.id.ivAvatar).getTag() instanceof Request);
        EventBus.getDefault().post(new UpdateAccountInfoEvent());
        assertTrue(a.findViewById(R.id.ivAvatar).getTag() instanceof Request);

        a.findViewById(R.id.tvChange).performClick();
        // Change account starts a screen for result with isChangeAccount set.
        assertTrue(s.getNextStartedActivityForResult().intent.getBooleanExtra("isChangeAccount", false));
        a.findViewById(R.id.tvAccount).performClick();
        ShadowActivity.IntentForResult account = s.getNextStartedActivityForResult();
        assertEquals(AccountManagerActivity.class.getName(), account.intent.getComponent().getClassName());
        s.receiveResult(account.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result from account management leaves the settings screen open; RESULT_OK
        // finishes it.
        assertFalse(a.isFinishing());
        s.receiveResult(account.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedback() throws Exception {
        // 同意隐私后日志助手启动；拦截发送，拿到完整的阿里日志参数
        SPUtils.getInstance().putBoolean("agree_privacy", true);
        ((App) app).initPrivacyThirdLib(app);
        // try-with-resources closes the capture, which puts the app's log listener back even if an
        // assertion fails.
        try (LogCapture capture = new LogCapture()) {
            FeedbackActivity a = open(FeedbackActivity.class);
            // A message of only spaces is rejected with a toast; nothing is logged and the screen
            // stays open.
            type(a, R.id.etMessage, "  ");
            a.findViewById(R.id.tvSubmit).performClick();
            assertEquals(toast(R.string.tip_feedback), ShadowToast.getTextOfLatestToast());
            assertTrue(capture.logs.isEmpty());
            assertFalse(a.isFinishing());

            type(a, R.id.etMessage, " hi ");
            // The earlier tap on submit falls within the debounce window, so tapAgain waits first.
            tapAgain(a, R.id.tvSubmit);
            // Read right away without await, so the log must already be captured when the click
            // returns.
            Map<String, String> sent = capture.logs.get(0);
            assertEquals("feedback", sent.get("e"));
            // The message is trimmed to "hi" and packed as key|value pairs, with an empty contact
            // value.
            assertEquals("content|hi|contact|", sent.get("ev"));
            assertEquals("feedbackPage", sent.get("page"));
            assertEquals(toast(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void versionInfo() {
        // App.CID is static, so finally resets it to keep other tests from seeing "cid42".
        App.CID = "cid42";
        try {
            String info = text(open(VersionInfoActivity.class), R.id.tvContent);
            // The info text carries version code 1, version name 1.0.0, App.CHANNEL and the cid,
            // each on its own line.
            assertTrue(info, info.contains("[市场版本号] 1 \n[市场版本名] 1.0.0 \n[市场渠道] " + App.CHANNEL + " \n[cid渠道] cid42 \n"));
        } finally {
            App.CID = "";
        }
    }

    @Test
    public void loginWeChatBehindAgreement() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        CheckBox agreement = a.findViewById(R.id.cbAgreement);
        a.findViewById(R.id.ivLoginWx).performClick();
        // Tapping WeChat login before the agreement is checked shows a reminder dialog instead of
        // logging in.
        AlertDialog remind = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_check_agreement), shadowOf(remind).getMessage());
        assertFalse(agreement.isChecked());
        // The positive button checks the agreement but does not start the login, so Unity has had
        // no message yet.
        remind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(agreement.isChecked());
        assertTrue(unity.isEmpty());

        tapAgain(a, R.id.ivLoginWx);
        String body = awaitUnity("loginNativeCallback");
        // A WeChat login reports code 0, a token, and a nickname starting with "wx_".
        assertTrue(body, body.startsWith("{\"code\":0,") && body.contains("\"nickname\":\"wx_") && body.contains("\"token\":\""));
        // The login screen sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeAccountByQQOrRegistering() throws Exception {
        // build(true) marks the login as an account change, so the result goes to
        // changeUserCallback instead of loginNativeCallback.
        LoginActivity a = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtras(LoginActivity.build(true)));
        ((CheckBox) a.findViewById(R.id.cbAgreement)).setChecked(true);
        a.findViewById(R.id.ivLoginQQ).performClick();
        String body = awaitUnity("changeUserCallback");
        assertTrue(body, body.contains("\"nickname\":\"qq_"));
        // Only one message reached Unity for the QQ login.
        assertEquals(1, unity.size());

        // 账号登录页的注册也带着切换账号标记
        LoginAccountActivity l = open(LoginAccountActivity.class, new Intent(app, LoginAccountActivity.class).putExtras(LoginAccountActivity.build(true)));
        l.findViewById(R.id.btnRegister).performClick();
        // The register screen is opened with the intent the login-account screen started, so it
        // carries the change-account extras.
        RegisterActivity r = open(RegisterActivity.class, shadowOf(l).getNextStartedActivityForResult().intent);
        type(r, R.id.etAccount, "switch01");
        type(r, R.id.etPassword, "password1");
        type(r, R.id.etConfirmPwd, "password1");
        r.findViewById(R.id.tvRegister).performClick();
        // The second Unity message must be a changeUserCallback carrying the new account.
        await(() -> unity.size() == 2);
        assertTrue(unity.get(1), unity.get(1).startsWith("changeUserCallback ") && unity.get(1).contains("\"account\":\"switch01\""));
    }

    @Test
    public void loginAccount() throws Exception {
        LoginAccountActivity a = open(LoginAccountActivity.class);
        type(a, R.id.etAccount, "abc");
        type(a, R.id.etPassword, "password1");
        a.findViewById(R.id.tvLogin).performClick();
        // A three-letter account is rejected with the account length tip.
        assertEquals(toast(R.string.tip_account_lenth), ShadowToast.getTextOfLatestToast());

        type(a, R.id.etAccount, "player1");
        // The same button is tapped again, so tapAgain waits out the debounce.
        tapAgain(a, R.id.tvLogin);
        assertTrue(awaitUnity("loginNativeCallback").contains("\"account\":\"player1\""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void register() throws Exception {
        RegisterActivity a = open(RegisterActivity.class);
        TextView button = a.findViewById(R.id.tvRegister);
        type(a, R.id.etAccount, "1234567");
        // The button stays unselected while the password fields are empty; a tap still validates,
        // and it toasts the account hint for "1234567".
        assertFalse(button.isSelected());
        button.performClick();
        assertEquals(toast(R.string.tip_text_account_hint), ShadowToast.getTextOfLatestToast());

        type(a, R.id.etAccount, "newbie1");
        type(a, R.id.etPassword, "password1");
        type(a, R.id.etConfirmPwd, "password2");
        // With all three fields filled, the button becomes selected.
        assertTrue(button.isSelected());
        tapAgain(a, R.id.tvRegister);
        // Mismatched passwords are rejected with the two-password tip.
        assertEquals(toast(R.string.tip_two_password), ShadowToast.getTextOfLatestToast());

        type(a, R.id.etConfirmPwd, "password1");
        tapAgain(a, R.id.tvRegister);
        // Matching passwords register and log in, which is reported through loginNativeCallback
        // with code 0.
        String body = awaitUnity("loginNativeCallback");
        assertTrue(body, body.contains("\"account\":\"newbie1\"") && body.contains("\"code\":0"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void personalBirthdayAndGender() throws Exception {
        login();
        PersonalIfnoActivity a = open(PersonalIfnoActivity.class);
        // The profile shows the nickname and, under tvUId, the account set by login.
        assertEquals("oldname", text(a, R.id.tvNickname));
        assertEquals("acc001", text(a, R.id.tvUId));

        a.findViewById(R.id.tvBorn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is June and the chosen date is 2000-06-15.
        picker.updateDate(2000, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String birth = awaitUnity("updatePersonalInfo");
        // The stored birthday is in seconds; reading it back keeps the assertion free of the time
        // zone used for the conversion.
        long seconds = UserManager.getInstance().getUserInfo().extraData.birthDay;
        assertEquals("{\"birthDay\":" + seconds + "}", birth);
        assertEquals("2000-06-15", TimeUtil.convertYMD(seconds));
        // The label adds the zodiac sign after the date.
        assertTrue(text(a, R.id.tvBorn).startsWith("2000-06-15 双子座 "));

        // Cleared so that awaitUnity below sees only the gender message.
        unity.clear();
        a.findViewById(R.id.tvGender).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content root holds the rows as children of its first child; the second row
        // picks gender 2, shown as "女生".
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick();
        assertEquals("{\"gender\":2}", awaitUnity("updatePersonalInfo"));
        assertEquals(2, UserManager.getInstance().getUserInfo().extraData.gender);
        assertEquals("女生", text(a, R.id.tvGender));

        // opened again, the screen shows what was saved
        PersonalIfnoActivity again = open(PersonalIfnoActivity.class);
        assertEquals(text(a, R.id.tvBorn), text(again, R.id.tvBorn));
        assertEquals("女生", text(again, R.id.tvGender));
    }

    /** Stands in for the media provider: rows inserted are what the gallery lists. */
    public static class MediaProvider extends ContentProvider {
        /**
         * One DATA column of file paths; query returns this same cursor whatever it is asked.
         */
        private final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return rows;
        }

        /**
         * Each insert adds the given path as a new row and returns the uri unchanged.
         */
        public Uri insert(Uri uri, ContentValues values) {
            rows.addRow(new Object[]{values.getAsString(MediaStore.Images.Media.DATA)});
            return uri;
        }

        /**
         * The remaining overrides do nothing; ContentProvider requires them.
         */
        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarPickCropUpload() throws Exception {
        login();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // An 800×600 JPEG in the cache dir, so the upload can be checked for having been cropped
        // to a square.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Registering under MediaStore's authority routes the resolver's media queries to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Granted so that the gallery's storage permission check passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        PersonalIfnoActivity a = open(PersonalIfnoActivity.class);
        a.findViewById(R.id.ivAvatar).performClick();
        // The avatar tap starts the gallery for result; the test opens the gallery itself with
        // that intent.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        GalleryPickActivity gallery = open(GalleryPickActivity.class, pick.intent);
        // One looper step lets the gallery load its rows before the first one is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((ViewGroup) shadowOf(gallery).getContentView()).getChildAt(0).performClick();
        // Picking the photo finishes the gallery.
        assertTrue(gallery.isFinishing());

        String avatar = awaitUnity("updatePersonalInfo");
        String url = UserManager.getInstance().getUserInfo().avatar;
        // Unity gets the new avatar url, which is also saved on the user.
        assertEquals("{\"avatar\":\"" + url + "\"}", avatar);
        // The url points under upload/ on the test game server.
        assertTrue(url, url.startsWith(System.getProperty("game.server.url") + "upload/"));
        // 上传的是裁成 512 见方的图
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(new URL(url).openStream().readAllBytes()));
        assertEquals(512, stored.getWidth());
        assertEquals(512, stored.getHeight());
    }

    @Test
    public void changeNickname() throws Exception {
        login();
        ChangeNicknameActivity a = open(ChangeNicknameActivity.class);
        // The field starts with the current nickname.
        assertEquals("oldname", text(a, R.id.etAccount));
        type(a, R.id.etAccount, "ab");
        a.findViewById(R.id.tvModify).performClick();
        // "ab" is too short and gets the nickname length tip.
        assertEquals(toast(R.string.tip_nickname_length), ShadowToast.getTextOfLatestToast());

        // 符号和空格先被滤掉，拆开的敏感词也能查到
        type(a, R.id.etAccount, "我是 客 服啊");
        tapAgain(a, R.id.tvModify);
        // The sensitive-word toast text is compared literally here.
        assertEquals("昵称包含敏感词汇", ShadowToast.getTextOfLatestToast());

        type(a, R.id.etAccount, "newname1");
        tapAgain(a, R.id.tvModify);
        // A valid nickname goes to Unity, is saved on the user, and closes the screen.
        assertEquals("{\"nickname\":\"newname1\"}", awaitUnity("updatePersonalInfo"));
        assertEquals("newname1", UserManager.getInstance().getUserInfo().nickname);
        assertTrue(a.isFinishing());
    }

    @Test
    public void accountManager() throws Exception {
        login();
        AccountManagerActivity a = open(AccountManagerActivity.class);
        type(a, R.id.etPassword, "newpass123");
        a.findViewById(R.id.tvModify).performClick();
        // A successful password change clears the field, and the success toast follows.
        await(() -> text(a, R.id.etPassword).isEmpty());
        assertEquals(toast(R.string.modify_succeed), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tvLogout).performClick();
        // Logout clears the stored user and finishes with RESULT_OK.
        await(a::isFinishing);
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void serverErrorIsToastedAndKeepsScreen() throws Exception {
        // 未登录时没有 token，服务端拒绝退出登录
        AccountManagerActivity a = open(AccountManagerActivity.class);
        a.findViewById(R.id.tvLogout).performClick();
        // The toast shows the server's error text, and the screen stays open.
        await(() -> "missing token".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void validateBounds() {
        // Account: true at 5 and 16 characters, false at 6 and 15.
        assertTrue(ValidateUtil.validateAccount("abcde"));
        assertFalse(ValidateUtil.validateAccount("abcdef"));
        assertFalse(ValidateUtil.validateAccount("abcdefghijklmno"));
        assertTrue(ValidateUtil.validateAccount("abcdefghijklmnop"));

        // Password: true at 7 and 19 characters, false at 8 and 18.
        assertTrue(ValidateUtil.validatePassword("1234567"));
        assertFalse(ValidateUtil.validatePassword("12345678"));
        assertFalse(ValidateUtil.validatePassword("123456789012345678"));
        assertTrue(ValidateUtil.validatePassword("1234567890123456789"));

        // Nickname: false at 3 characters, true at 4.
        assertFalse(ValidateUtil.validateNickname("abc"));
        assertTrue(ValidateUtil.validateNickname("abcd"));
    }
}
