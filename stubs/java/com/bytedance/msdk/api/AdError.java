// Stand-in for the ad-mediation SDK, an ad service that is not rebuilt here: only the members the
// app calls.
package com.bytedance.msdk.api;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
