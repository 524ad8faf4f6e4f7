/*
 * Subclasses give a layout id and two hooks. Both hooks run inside onCreateView, before the view
 * is returned, and can already use mRootView.
 */
package com.calsalix.lib_common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId() into mRootView, then calls initData() and initView().
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initData();
        initView();
        return mRootView;
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();
}
