// Stand-in for the MIIT/MSA device-id SDK: answers like a device that supports OAID, calling the
// listener at once with OAID/VAID/AAID derived from this device (ANDROID_ID and build fingerprint).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.FINGERPRINT;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id("oaid", device);
            }

            @Override
            public String getVAID() {
                return id("vaid", device);
            }

            @Override
            public String getAAID() {
                return id("aaid", device);
            }
        });
        return 0;
    }

    private static String id(String kind, String device) {
        return UUID.nameUUIDFromBytes((kind + device).getBytes()).toString();
    }
}
