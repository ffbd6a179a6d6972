/*
 * Contract for an initializer that receives the Application together with an ADSDKBuilder.Builder
 * rather than built options.
 */
package com.norrovex.adbase.builder;

import android.app.Application;

public interface IADSDKInitial {
    void init(Application application, ADSDKBuilder.Builder builder);
}
