/*
 * Checks the text when submit is tapped and builds a mail intent whose subject is the app name.
 */
package cn.mengcui.newyear.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.calsalix.lib_common.base.BaseActivity;
import com.calsalix.power.R;

/**
 * 意见反馈: hands the text to the phone's mail app, then closes.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        setTitle("意见反馈");
        EditText etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(view -> {
            // Trimming first makes input of only spaces count as empty.
            String text = etFeedback.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_SENDTO with a bare mailto: URI offers only mail apps. No recipient is set, so
            // the user fills it in there.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(intent);
            // The activity closes as soon as the mail app starts, so coming back does not land on
            // the form again.
            finish();
        });
    }
}
