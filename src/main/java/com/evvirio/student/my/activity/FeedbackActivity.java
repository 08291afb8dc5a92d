/*
 * Collects free-text feedback and posts it with the stored student id, closing the screen once the
 * server accepts it. It uses its own back button instead of a title bar, and registers the text
 * field and the submit button with an input validator.
 */
package com.evvirio.student.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvirio.student.my.R;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.InputComplateValite;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private RTextView commitButton;
    private InputComplateValite inputValidator;
    private EditText contentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        commitButton = findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        contentEdit = findViewById(R.id.content);
        inputValidator = new InputComplateValite();
        inputValidator.addEditText(contentEdit).addStateChangeView(commitButton);
    }

    @Override
    public void onClick(View view) {
        // Taps flagged by isClickFast are dropped before the id is checked, and this applies to
        // the back button as well as submit.
        if (isClickFast()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.commit) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        // The content is sent exactly as typed, without trimming.
        params.put("content", contentEdit.getText().toString());
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.COMMIT_FEEDBACK, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String exception) {
                showShortToast(exception);
            }

            @Override
            public void onSuccess(Object o) {
                showShortToast("提交成功");
                finish();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
}
