// Stand-in for the ad-mediation SDK, an ad service that is not rebuilt here: only the members the
// app calls.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
