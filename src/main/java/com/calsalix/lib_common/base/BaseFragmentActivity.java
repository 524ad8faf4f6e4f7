package com.calsalix.lib_common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows getFragment() as the whole content of the activity.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, getFragment())
                    .commit();
        }
    }

    public abstract BaseFragment getFragment();
}
