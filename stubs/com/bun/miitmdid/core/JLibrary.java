// Stand-in for the MIIT/MSA device-id SDK's native loader: nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    private static boolean inited;

    public static void InitEntry(Context context) {
        inited = true;
    }
}
