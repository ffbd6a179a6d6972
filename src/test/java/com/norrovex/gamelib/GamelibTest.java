package com.norrovex.gamelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.util.FileUtil;
import com.norrovex.gamelib.util.PermissionUtil;
import com.norrovex.gamelib.util.TimeUtil;
import com.norrovex.gamelib.util.luban.Luban;
import com.norrovex.gamelib.util.luban.OnCompressListener;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamelibTest {

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<Object> results(Object t, Throwable e) {
        List<Object> out = new ArrayList<>();
        new CSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                out.add(o);
            }

            @Override
            public void onError(ErrorThrowable err) {
                out.add(err);
            }
        }.accept(t, e);
        return out;
    }

    /** CSubscriber: Throwable → ErrorThrowable(-1 or HTTP code, msg); Response code != 0 → onError(code, msg). */
    @Test
    public void cSubscriberMapsErrors() {
        ErrorThrowable io = (ErrorThrowable) results(null, new IOException("offline")).get(0);
        assertEquals(-1, io.code);
        assertEquals("offline", io.getMessage());
        retrofit2.Response<Object> http = retrofit2.Response.error(502, okhttp3.ResponseBody.create(null, ""));
        assertEquals(502, ((ErrorThrowable) results(null, new retrofit2.HttpException(http)).get(0)).code);

        Response<Object> bad = new Response<>();
        bad.code = 3;
        bad.msg = "no";
        io = (ErrorThrowable) results(bad, null).get(0);
        assertEquals(3, io.code);
        assertEquals("no", io.getMessage());

        Response<Object> ok = new Response<>();
        assertSame(ok, results(ok, null).get(0));
        assertEquals("body", results("body", null).get(0));
    }

    /** TimeUtil: getCurrentMillis_10 and convertYMD use seconds. */
    @Test
    public void timeUtilUsesSeconds() {
        long now = TimeUtil.getCurrentMillis_10();
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - now) <= 1);
        assertEquals("2020-09-13", TimeUtil.convertYMD(1599994800L));
    }

    /** PermissionUtil: granted runs at once, else the system's answer (delivered as Android does) decides. */
    @Test
    public void permissionAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE, phone = Manifest.permission.READ_PHONE_STATE;
        List<String> log = new ArrayList<>();
        shadowOf(app()).grantPermissions(storage);
        PermissionUtil.checkPermission(activity, () -> log.add("granted"), () -> log.add("denied"));
        shadowOf(app()).denyPermissions(storage);
        PermissionUtil.checkPermission(activity, () -> log.add("granted"), () -> log.add("denied"));
        answer(activity);
        assertEquals("[granted, denied]", log.toString());

        // first permissions: phone held; the user allows storage, then refuses it
        shadowOf(app()).grantPermissions(phone);
        PermissionUtil.PermissionListener listener = new PermissionUtil.PermissionListener() {
            @Override
            public void onSucceed(List<String> data) {
                log.add("ok" + data);
            }

            @Override
            public void onFailed(List<String> data) {
                log.add("failed" + data);
            }
        };
        PermissionUtil.checkFirstPermission(activity, listener);
        shadowOf(app()).grantPermissions(storage);
        answer(activity);
        shadowOf(app()).denyPermissions(storage);
        PermissionUtil.checkFirstPermission(activity, listener);
        answer(activity);
        assertEquals("[granted, denied, ok[" + phone + ", " + storage + "], failed[" + storage + "]]", log.toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the pending permission request as the system's request activity does. */
    private static void answer(Activity activity) {
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) results[i] = app().checkSelfPermission(asked[i]);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /** Luban: compresses into the target dir (made if missing), answers on main; filter false keeps the file. */
    @Test
    public void lubanCompressesIntoTargetDir() throws Exception {
        File src = new File(app().getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File dir = new File(app().getCacheDir(), "a/b");
        File out = compress(src, dir, true);
        assertEquals(dir, out.getParentFile());
        assertTrue(out.length() > 0);
        assertEquals(src, compress(src, dir, false));
    }

    private static File compress(File src, File dir, boolean filter) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        Luban.with(app()).load(src.getPath()).setTargetDir(dir.getPath())
                .setFocusAlpha(true).filter(path -> filter)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        got.add("start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        got.add(Looper.myLooper() == Looper.getMainLooper() ? file : "off main");
                    }

                    @Override
                    public void onError(Throwable e) {
                        got.add(e);
                    }
                }).launch();
        assertEquals("start", got.get(0));
        for (int i = 0; i < 500 && got.size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        return (File) got.get(1);
    }

    /** FileUtil: a Pictures entry with the name and mime type, then the bytes copied into it. */
    @Test
    public void fileUtilSavesIntoMediaStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = FileUtil.savePublicFile(activity, "123.png", "image/*");
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        ContentValues v = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("123.png", v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", v.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures", v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

        File src = new File(activity.getFilesDir(), "s.png");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        resolver.registerOutputStream(uri, sink);
        assertTrue(FileUtil.copyPublicFile(activity, src.getPath(), uri));
        assertArrayEquals(new byte[]{1, 2, 3}, sink.toByteArray());
        assertFalse(FileUtil.copyPublicFile(activity, new File(activity.getFilesDir(), "none").getPath(), uri));
    }
}
