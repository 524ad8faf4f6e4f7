package cn.mengcui.newyear.ui.activitys;

import android.webkit.WebView;

import com.calsalix.lib_common.base.BaseActivity;
import com.calsalix.power.R;

/**
 * Shows the page of the extra web_url under the title of the extra web_title.
 */
public class WebActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("web_title"));
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
