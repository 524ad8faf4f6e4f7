// Stand-in for the ad-mediation SDK's test tool, not rebuilt here: it hands the image callback one
// image to load.
package com.bytedance.mtesttools.api;

import android.content.Context;
import android.widget.ImageView;

public class TTMediationTestTool {

    public interface ImageCallBack {
        void loadImage(ImageView imageView, String url);
    }

    public static void launchTestTools(Context context, ImageCallBack callBack) {
        callBack.loadImage(new ImageView(context), "about:blank");
    }
}
