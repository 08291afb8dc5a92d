/*
 * Lets a student rate a course's teacher on two star bars, add a comment and submit the evaluation
 * through EvaluatePresenter, or view and possibly revise an earlier one. The start helper passes
 * the course id and a "see" flag. When the flag is set, the presenter loads the existing
 * evaluation and calls back into showEvaluation, which fills the bars and text and uses the status
 * to decide whether editing is allowed. Both scores and evaluateId are fields shared by the rating
 * listeners, the load callback and the submit click. Presenter results arrive through
 * onSubmitSuccess, showEvaluation and onFail.
 */
package com.evvirio.student.home.activity.evaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.GsonSeeEvaluationInfo;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.view.RatingBar;

import unnamed.EvaluateContract;
import unnamed.EvaluatePresenter;

public class EvaluationCourseActivity extends BaseActivity implements View.OnClickListener, EvaluateContract.View2 {
    public static void start(Context context, String courseId, boolean see) {
        Intent intent = new Intent(context, EvaluationCourseActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("see", see);
        context.startActivity(intent);
    }


    private TitleBarView titleBar;

    private RatingBar teacherMannerBar;
    private RatingBar teacherQualityBar;

    private EditText commentEdit;
    private RTextView submitButton;

    private TextView tipView;

    private EvaluateContract.Presenter presenter;

    /**
     * Zero means no evaluation was loaded, so submit sends no id and creates a new evaluation
     * rather than updating one.
     */
    private long evaluateId;
    private String courseId;
    /**
     * Both scores start at 0, which keeps submit disabled until each bar has been rated.
     */
    private int mannerScore = 0;
    private int qualityScore = 0;

    private boolean see = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_course);

        presenter = new EvaluatePresenter(this);

        courseId =  this.getIntent().getStringExtra("courseId");
        see = getIntent().getBooleanExtra("see", false);

        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        teacherMannerBar = findViewById(R.id.taiDu);
        teacherQualityBar = findViewById(R.id.zhiLiang);
        titleBar.setActivity(this);
        commentEdit = findViewById(R.id.comment);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        tipView = findViewById(R.id.tipView);

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The earlier evaluation is fetched only in viewing mode; otherwise the form starts blank.
        if (see) {
            presenter.getEvaluation(courseId);
        }

        teacherMannerBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float score) {
                // The float rating is truncated, so 3.5 stars is stored as 3.
                int v = (int)score;
                mannerScore = v;
                updateSubmitState();
            }
        });

        teacherQualityBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float score) {
                int v = (int)score;
                qualityScore = v;
                updateSubmitState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are ignored, so one evaluation is not submitted twice.
        if (isClickFast()) {
            return;
        }

        if (v.getId() == R.id.submit) {
            String comment = commentEdit.getText().toString();

            // For example, evaluateId 0 is sent as "" while 42 is sent as "42"; the scores are
            // also sent as text.
            String evaluateIdText = (evaluateId == 0 ? "" : evaluateId + "");
            presenter.submitEvaluation(courseId, evaluateIdText,comment, "" + mannerScore, "" +qualityScore);

        }
    }

    private void updateSubmitState() {
        // Submit is enabled only when both scores are nonzero. The comment may be empty, and
        // typing in it only re-runs this check.
        if (mannerScore == 0 || qualityScore == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onSubmitSuccess() {
        // After a successful submit, a short toast is shown and the screen closes.
        showShortToast("评价成功");
        finish();
    }

    @Override
    public void showEvaluation(GsonSeeEvaluationInfo resp) {
        evaluateId = resp.getEvaluate().getEvaluate_id();

        GsonSeeEvaluationInfo.EvaluateInfo info = resp.getEvaluate();
        teacherMannerBar.setStar(info.getTeacherManner());
        teacherQualityBar.setStar(info.getTeacherQuality());
        commentEdit.setText(info.getContent());

        // Status 1 makes the evaluation read-only: submit and the tip are hidden and both bars
        // stop taking taps. Statuses 0 and 2 copy the loaded scores into the fields, so a
        // resubmission without touching the bars still sends them. Any other status leaves the
        // screen unchanged.
        switch (resp.getEvaluate().getStatus()) {
            case 1:
                submitButton.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);

                teacherMannerBar.setmClickable(false);
                teacherQualityBar.setmClickable(false);
                break;
            case 0:
            case 2:
                mannerScore = info.getTeacherManner();
                qualityScore = info.getTeacherQuality();

                submitButton.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    @Override
    public void onFail(String msg) {
        showLongToast(msg);
    }
}
