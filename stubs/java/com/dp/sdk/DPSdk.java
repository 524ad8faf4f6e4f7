// Stand-in for the short-video content SDK, a content service that is not rebuilt here: it keeps
// what init hands it, and its video feed is a plain placeholder.
package com.dp.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DPSdk {
    private static Context sContext;

    public static void init(Context context, String name) {
        sContext = context.getApplicationContext();
    }

    public static Fragment createVideoFeed() {
        if (sContext == null) {
            throw new IllegalStateException("DPSdk.init was not called");
        }
        return new FeedFragment();
    }

    public static class FeedFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText("视频");
            return view;
        }
    }
}
