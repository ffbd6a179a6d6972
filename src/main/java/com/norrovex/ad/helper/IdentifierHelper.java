/*
 * Asks the MSA identifier SDK for the device OAID and reports back through OnIdentifierCallback.
 * The constructor starts the request at once. isSupport reports whether initialisation returned
 * one of the listed failure codes. The OnSupport callback passes the OAID on in a map under
 * "oaid".
 */
package com.norrovex.ad.helper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.HashMap;

public class IdentifierHelper implements IIdentifierListener {
    private final OnIdentifierCallback mIdentifierListener;

    public IdentifierHelper(Context context, OnIdentifierCallback callback) {
        mIdentifierListener = callback;
        requestIdentifier(context);
    }

    public void requestIdentifier(Context context) {
        // Only the five listed codes count as unsupported; any other return value reports support
        // as true.
        int errorCode = CallFromReflect(context);
        boolean result = true;
        // MSA SDK init error codes
        if (errorCode == 1008612 ||
                errorCode == 1008613 ||
                errorCode == 1008611 ||
                errorCode == 1008614 ||
                errorCode == 1008615) {
            result = false;
        }
        if (mIdentifierListener != null) {
            mIdentifierListener.isSupport(result);
        }
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(context, this);
    }


    /**
     * Overload without the flag; it forwards to the listener method, treating the result as
     * supported.
     */
    public void OnSupport(IdSupplier _supplier) {
        OnSupport(true, _supplier);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call, so onIdentifierInfo is not called at all.
        if (_supplier == null) {
            return;
        }
        HashMap<String, String> deviceIds = new HashMap<>();
        // The OAID can be null or empty here; ParamsManager stores such a value as the string
        // "null".
        deviceIds.put("oaid", _supplier.getOAID());
        if (mIdentifierListener != null) {
            mIdentifierListener.onIdentifierInfo(deviceIds);
        }
    }

    public interface OnIdentifierCallback {
        void onIdentifierInfo(HashMap<String, String> params);

        void isSupport(boolean isSupport);
    }
}
