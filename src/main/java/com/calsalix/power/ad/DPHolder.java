/*
 * Forwards init to DPSdk.init on the first call. Once the flag is set, later calls do nothing,
 * even with another name.
 */
package com.calsalix.power.ad;

import android.content.Context;

import com.dp.sdk.DPSdk;

/**
 * Holds the one-time setup of the short-video content SDK.
 */
public class DPHolder {

    private static class DPHolderHolder {
        private static final DPHolder sInstance = new DPHolder();
    }

    private boolean mInit;

    public static DPHolder getInstance() {
        return DPHolderHolder.sInstance;
    }

    public void init(Context context, String name) {
        if (!mInit) {
            DPSdk.init(context, name);
            // The flag is set only after DPSdk.init returns, so an exception there leaves it false
            // and a later call tries again.
            mInit = true;
        }
    }
}
