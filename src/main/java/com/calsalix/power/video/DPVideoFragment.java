/*
 * Hosts the feed fragment that DPSdk creates as a child fragment inside fl_video.
 */
package com.calsalix.power.video;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;
import com.dp.sdk.DPSdk;

/**
 * 视频 tab: the content SDK's short-video feed.
 */
public class DPVideoFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // initView runs on every onCreateView, and the child fragment manager keeps its fragment
        // when the view is rebuilt or restored. Adding only into an empty slot avoids stacking a
        // second feed.
        if (getChildFragmentManager().findFragmentById(R.id.fl_video) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_video, DPSdk.createVideoFeed())
                    .commit();
        }
    }
}
