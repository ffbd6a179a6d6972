/*
 * Reports whether the application-wide context sees an active network that is also connected;
 * having no active network counts as unavailable.
 */
package com.norrovex.gamelib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrovex.gamelib.app.BaseApp;

/**
 * 网络状态工具
 **/
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
