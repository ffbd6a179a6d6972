/*
 * Requests runtime permissions and reports the outcome through PermissionListener. request first
 * checks each permission and answers synchronously when all are held; otherwise it adds a
 * RequestFragment with no UI. That fragment asks the system, then in onRequestPermissionsResult
 * checks again, removes itself and calls the listener. checkPermission adapts the listener to two
 * Runnables for the storage permission.
 */
package com.norrovex.gamelib.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请，用一个无界面的 android.app.Fragment 接收结果，普通 Activity 也能用
 **/
public class PermissionUtil {

    /* 首次启动申请：设备信息、存储 */
    private static final String[] FIRST_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionListener {
        void onSucceed(List<String> data);

        void onFailed(List<String> data);
    }

    /**
     * 申请首次权限，全部同意回调 onSucceed(全部权限)，否则 onFailed(被拒绝的权限)
     */
    public static void checkFirstPermission(Activity activity, PermissionListener listener) {
        request(activity, FIRST_PERMISSIONS, listener);
    }

    /**
     * 申请存储权限
     */
    public static void checkPermission(Activity activity, Runnable granted, Runnable denied) {
        request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onSucceed(List<String> data) {
                granted.run();
            }

            @Override
            public void onFailed(List<String> data) {
                denied.run();
            }
        });
    }

    private static void request(Activity activity, String[] permissions, PermissionListener listener) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            // When everything is already granted, the listener runs at once on the caller's thread
            // and no fragment is added.
            listener.onSucceed(Arrays.asList(permissions));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        // commitAllowingStateLoss lets this run even after the activity has saved its state; the
        // fragment's onCreate then starts the system request.
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        /**
         * These are set directly after construction, not saved in arguments, so a fragment
         * recreated by the system has both set to null.
         */
        private String[] permissions;
        private PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // 被系统重建时没有回调，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is fixed at 1 because each fragment issues only this one request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] results, int[] grantResults) {
            // 以实际授权状态为准，申请被打断时结果数组为空
            List<String> denied = new ArrayList<>();
            // Every requested permission is checked again, so a partial grant, for example storage
            // allowed but phone state denied, reports only phone state as denied.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            // The fragment removes itself before calling back, so each fragment serves exactly one
            // request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                listener.onSucceed(Arrays.asList(permissions));
            } else {
                listener.onFailed(denied);
            }
        }
    }
}
