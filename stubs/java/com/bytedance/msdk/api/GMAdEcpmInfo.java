// Stand-in for the ad-mediation SDK, an ad service that is not rebuilt here: only the members the
// app calls.
package com.bytedance.msdk.api;

public interface GMAdEcpmInfo {
    String getAdNetworkPlatformId();

    String getAdNetworkRitId();

    int getReqBiddingType();

    String getPreEcpm();

    String getLevelTag();

    String getErrorMsg();

    String getRequestId();

    String getAdNetworkPlatformName();

    String getCustomAdNetworkPlatformName();
}
