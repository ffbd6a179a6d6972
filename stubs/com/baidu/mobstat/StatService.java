// Stand-in for Baidu mobile statistics (com.baidu.mobstat): keeps the channel and whether it was
// started; sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private static String channel;
    private static boolean started;

    public static void setAppChannel(Context context, String appChannel, boolean saveChannelWithCode) {
        channel = appChannel;
    }

    public static void start(Context context) {
        started = true;
    }
}
