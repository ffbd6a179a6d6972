// Stand-in for the CSJ (Pangle), GDT (Tencent) and Kuaishou ad network SDKs, shared by the three
// vendor loaders: a numeric posId gets a placeholder ad view ("AD") in the request's container,
// any other posId has no ad. Results arrive on the main thread.
package com.norrovex.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.StarryUtils;

public abstract class StubADTypeLoader implements IADTypeLoader {
    // how long a splash stays before it closes
    private static final long SPLASH_MS = 3000;

    private final ADVendorType mType;
    private final int mColor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ADVendorBuilder mVendor;

    protected StubADTypeLoader(ADVendorType type, int color) {
        mType = type;
        mColor = color;
    }

    @Override
    public void initSDK(Context context, ADSDKBuilder builder) {
        for (IVendor vendor : builder.getVendors()) {
            if (vendor.getVendorType() == mType) {
                mVendor = (ADVendorBuilder) vendor;
            }
        }
        ADLog.i(mType.getVendor() + " stand-in started, appId = " + mVendor.getAppId());
    }

    @Override
    public <C extends BaseADCallback> void loadAD(AdParamsBuilder builder, String posId, C callback) {
        mHandler.post(() -> deliver(builder, posId, callback));
    }

    private void deliver(AdParamsBuilder builder, String posId, BaseADCallback callback) {
        // Whether an ad exists depends only on the posId being all digits, and no network request
        // is made, unlike the real vendor SDKs, which fetch their ads from their own servers.
        if (posId == null || !posId.matches("\\d+")) {
            callback.onError(ErrorCode.CODE_AD_NULL, mType.getVendor() + " has no ad for posId " + posId);
            return;
        }
        if (callback instanceof ADVideoCallback && ((ADVideoCallback) callback).abortAD(builder)) {
            return;
        }
        ADType type = builder.getAdType();
        boolean banner = type == ADType.BANNER;
        int width = banner ? mVendor.getBannerWidth() : mVendor.getDialogWidth();
        int height = banner ? mVendor.getBannerHeight() : mVendor.getDialogHeight();
        if (type == ADType.PRELOAD_REWARD_VIDEO || type == ADType.PRELOAD_DIALOG) {
            callback.printLog(new LogEntry(LogKey.CACHE_AD_SUC));
            if (callback instanceof ADVideoCallback) {
                ((ADVideoCallback) callback).onSuccess(true);
            } else {
                ((ADBannerCallback) callback).onSuccess(new ADEntry(mType, null), width, height);
            }
            return;
        }
        View view = null;
        ViewGroup container = builder.getContainer();
        if (container != null) {
            TextView tv = new TextView(container.getContext());
            tv.setText("AD " + mType.getVendor() + " " + posId);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(mColor);
            tv.setGravity(Gravity.CENTER);
            boolean sized = banner || type == ADType.RENDER_DIALOG;
            container.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    sized ? StarryUtils.dp2px(container.getContext(), height) : ViewGroup.LayoutParams.MATCH_PARENT));
            view = tv;
        }
        callback.printLog(new LogEntry(LogKey.SHOW_SUCCESS));
        if (callback instanceof ADSplashCallback) {
            mHandler.postDelayed(((ADSplashCallback) callback)::onSuccess, SPLASH_MS);
        } else if (callback instanceof ADInsertCallback) {
            ((ADInsertCallback) callback).onSuccess();
        } else if (callback instanceof ADVideoCallback) {
            ((ADVideoCallback) callback).onSuccess(true);
        } else {
            ((ADBannerCallback) callback).onSuccess(new ADEntry(mType, view), width, height);
        }
    }

    @Override
    public void recycleAD(ADEntry entry) {
        View view = entry.getAdView();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
