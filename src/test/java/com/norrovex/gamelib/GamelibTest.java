/*
 * Robolectric tests for two library helpers. One checks how CSubscriber turns a value or throwable
 * passed to accept into onSuccess or onError. The other checks how PermissionUtil answers,
 * depending on the grants held when a request starts and when the system answers it. The
 * permission test drives a real activity and grants or denies on the shadow application, and
 * answer() returns the pending request's result built from the current grants.
 */
package com.norrovex.gamelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.util.PermissionUtil;

import java.io.IOException;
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

    /**
     * Wraps one accept(t, e) call in a subscriber that records what it delivers, so get(0) is the
     * success value or the ErrorThrowable.
     */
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
        // A plain IOException has no HTTP status, so the code is -1 and its message is kept.
        ErrorThrowable io = (ErrorThrowable) results(null, new IOException("offline")).get(0);
        assertEquals(-1, io.code);
        assertEquals("offline", io.getMessage());
        // A Retrofit error response with status 502 and an empty body; its HttpException maps to
        // code 502.
        retrofit2.Response<Object> http = retrofit2.Response.error(502, okhttp3.ResponseBody.create(null, ""));
        assertEquals(502, ((ErrorThrowable) results(null, new retrofit2.HttpException(http)).get(0)).code);

        Response<Object> bad = new Response<>();
        bad.code = 3;
        bad.msg = "no";
        io = (ErrorThrowable) results(bad, null).get(0);
        assertEquals(3, io.code);
        assertEquals("no", io.getMessage());

        // A new Response keeps its default code, which is taken as success, and the same instance
        // reaches onSuccess.
        Response<Object> ok = new Response<>();
        assertSame(ok, results(ok, null).get(0));
        assertEquals("body", results("body", null).get(0));
    }

    /** PermissionUtil: granted runs at once, else the system's answer (delivered as Android does) decides. */
    @Test
    public void permissionAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE, phone = Manifest.permission.READ_PHONE_STATE;
        List<String> log = new ArrayList<>();
        // Only storage is granted, and that is enough for checkPermission to run the granted
        // action at once, with no request.
        shadowOf(app()).grantPermissions(storage);
        PermissionUtil.checkPermission(activity, () -> log.add("granted"), () -> log.add("denied"));
        // Storage is now denied, so checkPermission starts a system request and answer() returns
        // the denial.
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
        // Phone is held and storage is not, so a request is pending; storage is granted before
        // answer() reads the grants, and onSucceed lists both in the order phone, storage.
        PermissionUtil.checkFirstPermission(activity, listener);
        shadowOf(app()).grantPermissions(storage);
        answer(activity);
        shadowOf(app()).denyPermissions(storage);
        // With storage denied again, onFailed lists only the refused permission.
        PermissionUtil.checkFirstPermission(activity, listener);
        answer(activity);
        assertEquals("[granted, denied, ok[" + phone + ", " + storage + "], failed[" + storage + "]]", log.toString());
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the pending permission request as the system's request activity does. */
    private static void answer(Activity activity) {
        // Queued work must run first so that the request activity has been started; if nothing is
        // pending, the next line throws a NullPointerException.
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        // Each result is the shadow application's current state for that name, either
        // PERMISSION_GRANTED or PERMISSION_DENIED.
        for (int i = 0; i < asked.length; i++) results[i] = app().checkSelfPermission(asked[i]);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Lets the callbacks posted by the result delivery run before the caller checks the log.
        idle();
    }
}
