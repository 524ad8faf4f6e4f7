/*
 * Subclasses supply only a layout id and may override initView(), which does nothing by default.
 */
package com.calsalix.lib_common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets getLayoutId() as the content, then calls initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initView() runs after setContentView, so findViewById inside it sees the inflated
        // layout.
        initView();
    }

    public abstract int getLayoutId();

    public void initView() {
    }
}
