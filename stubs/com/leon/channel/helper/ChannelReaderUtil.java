// Stand-in for the channel reader (com.leon.channel:helper): this build is not channel-packed, so
// there is no channel to read.
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
