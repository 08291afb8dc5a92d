/*
 * Shows one course's detail under the route "/home/coursedetail": teacher photo and name, score,
 * time, address, a status icon, practice records, and action buttons whose visibility follows the
 * course status. initViews reads the course id from the intent and asks CourseDetailPresenter for
 * the status. showCourseStatus stores the returned course, and later clicks take its id from
 * there. Cancelling, confirming records and fetching the coach phone go through the presenter and
 * return via the View2 callbacks. Refusing records posts straight through NovateUtil. Opening an
 * evaluation sets needReload, so onStart fetches the status again on return.
 */
package com.evvirio.student.home.activity.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.complaint.ComplaintActivity;
import com.evvirio.student.home.activity.evaluation.EvaluationCourseActivity;
import com.evvirio.student.home.activity.teacherdetail.TeacherDetailActivity;
import com.evvirio.student.home.bean.CoachPhoneInfo;
import com.evvirio.student.home.bean.CourseInfo;
import com.evvirio.student.home.bean.CourseStateInfo;
import com.evvirio.student.home.bean.ExerciseRecordInfo;
import com.evvirio.student.home.bean.GsonCourseState;
import com.evvirio.student.home.bean.StateInfo;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.CourseStateUtil;
import com.utils.CourseTimeUtils;
import com.utils.TitleBarView;
import com.utils.dialog.NotifyDialog;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CallPhonePermissionHelper;
import unnamed.CourseDetailContract;
import unnamed.CourseDetailPresenter;
import unnamed.ExerciseRecordAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 课程详情
 */

@Route(path = "/home/coursedetail")
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, CourseDetailContract.View2 {


    private TitleBarView titleBar;

    private ImageView photo;
    private TextView teacherName;
    private ImageView stateIcon;
    private TextView scoreText;
    private TextView timeText;
    private TextView addressText;

    private LinearLayout exerciseRecordLayout;
    private NoScrollListView exerciseList;
    /**
     * 待上课
     */
    private LinearLayout pendingLayout;
    /**
     * 已上课
     */
    private LinearLayout recordLayout;
    /**
     * 已结束
     */
    private LinearLayout endLayout;

    private TextView cancelButton;
    private TextView contactCoachButton;
    private TextView complaintOngoingButton;
    private TextView complaintEndedButton;
    private TextView evaluateButton;
    private TextView confirmButton;
    private TextView viewEvaluateButton;

    /**
     * Also assigned from the intent in initViews, so it is set on launches through start as well
     * as through the router.
     */
    @Autowired(name = "courseId")
    public String courseId;

    /**
     * Read from the "comboId" long extra, defaulting to 0 when the extra is absent, e.g. on
     * launches through start.
     */
    private long comboId;

    private CourseDetailContract.Presenter presenter;


    /**
     * Set before opening the evaluation screen so the next onStart refetches the status; cleared
     * after that one reload.
     */
    private boolean needReload = false;

    /**
     * Practice records from the last status response; their ids are joined into one string for
     * both confirm and refuse.
     */
    private List<ExerciseRecordInfo> exerciseRecords;

    /**
     * Course from the latest showCourseStatus; it stays null until the first status response
     * arrives.
     */
    private CourseInfo course;

    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        presenter = new CourseDetailPresenter(this);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        photo = findViewById(R.id.photo);
        teacherName = findViewById(R.id.name);
        stateIcon = findViewById(R.id.state);
        scoreText = findViewById(R.id.scope);
        timeText = findViewById(R.id.dateTime);
        addressText = findViewById(R.id.address);
        exerciseList = findViewById(R.id.exerciseRecord);

        contactCoachButton = findViewById(R.id.lianXiJiaoLian);
        contactCoachButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.quXiaoYuYue);
        cancelButton.setOnClickListener(this);
        evaluateButton = findViewById(R.id.pingJiaKeCheng);
        evaluateButton.setOnClickListener(this);
        complaintEndedButton = findViewById(R.id.touSuJuBaoJieShu);
        complaintEndedButton.setOnClickListener(this);
        complaintOngoingButton = findViewById(R.id.touSuJuBaoJingXing);
        exerciseRecordLayout = findViewById(R.id.exciseRecordLayout);
        complaintOngoingButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.makeSure);
        confirmButton.setOnClickListener(this);
        viewEvaluateButton = findViewById(R.id.chaKanPingJia);
        viewEvaluateButton.setOnClickListener(this);
        findViewById(R.id.neiLongBuFu).setOnClickListener(this);

        recordLayout = findViewById(R.id.recordLayout);
        pendingLayout = findViewById(R.id.daiKaiShiLayout);
        endLayout = findViewById(R.id.endLayout);
        titleBar.setActivity(this);
        photo.setOnClickListener(this);

        Intent intent = getIntent();
        // The intent extra overwrites any injected value, and the status request is then sent with
        // that id.
        if(intent != null) {
           courseId = intent.getStringExtra("courseId");
           comboId = intent.getLongExtra("comboId", 0);
        }
        presenter.getCourseStatus(courseId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A refetch happens only after an evaluation was opened, and clearing the flag keeps later
        // onStart calls from reloading again.
        if(needReload) {
            presenter.getCourseStatus(courseId);
            needReload = false;
        }
    }

    @Override
    public void onClick(View view) {
        if(isClickFast()) {
            return;
        }
        int id = view.getId();
        if(id == R.id.lianXiJiaoLian) {
            // Calling the coach starts with a permission request, and its result comes back
            // through onRequestPermissionsResult.
            CallPhonePermissionHelper.requestCallPermission(this);
        } else if(id == R.id.quXiaoYuYue) {
            showCancelDialog();
        } else if(id == R.id.pingJiaKeCheng) {
            // The reload is marked before leaving so that, on return, the screen picks up the
            // evaluate flag again and can hide the evaluate button.
            needReload = true;

            EvaluationCourseActivity.start(this, "" + course.getCourse_id(), false);

        } else if(id == R.id.touSuJuBaoJieShu) {
            // The button for ended courses and the one for ongoing courses both open the same
            // complaint screen with this course's id.
            ComplaintActivity.start(this, "" + course.getCourse_id());
        } else if(id == R.id.touSuJuBaoJingXing) {
            ComplaintActivity.start(this, "" + course.getCourse_id());
        } else if(id == R.id.makeSure) {
            confirmExerciseRecords();
        } else if(id == R.id.chaKanPingJia){
            EvaluationCourseActivity.start(this, "" + course.getCourse_id(), true);
        } else if(id == R.id.photo && course != null) {
            TeacherDetailActivity.launch(this, "" + course.getTeacher_id());
        } else if(id == R.id.neiLongBuFu) {
            // Refusing records needs confirmation first; refuseExerciseRecords runs only on OK.
            NotifyDialog notifyDialog = new NotifyDialog(this);
            notifyDialog.setMsgInfo("练习记录内容与实际不符，打回给教练重新修改。");
            notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                @Override
                public void onOkClicked() {
                    refuseExerciseRecords();
                }
            });
            notifyDialog.show();
        }
    }

    private void showCancelDialog() {
        NotifyDialog notifyDialog = new NotifyDialog(this);
        notifyDialog.setMsgInfo("确定取消预约？");
        notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {
                presenter.cancelCourse(course.getCourse_id() + "");
            }
        });
        notifyDialog.show();
    }

    private void showCancelTooLateDialog() {
        NotifyDialog notifyDialog = new NotifyDialog(this);
        notifyDialog.setMsgInfo("距离课程开始时间不足24小时，无法取消预约");
        // A one-button notice: the cancel button is hidden so only OK remains.
        notifyDialog.hideCancleBtn();
        notifyDialog.show();
    }

    /**
     * 根据课程状态显示对应的布局和按钮
     * @param status
     */
    private void showStatusLayout(int status) {
        pendingLayout.setVisibility(View.GONE);
        complaintOngoingButton.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
        exerciseRecordLayout.setVisibility(View.GONE);
        endLayout.setVisibility(View.GONE);
        viewEvaluateButton.setVisibility(View.GONE);
        switch (status) {
            case 0:
                pendingLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                complaintOngoingButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                recordLayout.setVisibility(View.VISIBLE);
                exerciseRecordLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                endLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                recordLayout.setVisibility(View.VISIBLE);
                viewEvaluateButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                pendingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showCancelResult(StateInfo state) {
        // Status 0 switches the icon to status 5's resource and hides the pending layout without
        // refetching. Status 1 opens the 24-hour notice, and any other status does nothing.
        if(state.getStatus() == 0) {
            showShortToast("取消成功");
            stateIcon.setImageResource(CourseStateUtil.getStateResource(5));
            pendingLayout.setVisibility(View.GONE);
        } else if(state.getStatus() == 1) {
            showCancelTooLateDialog();
        }
    }

    @Override
    public void showCourseStatus(GsonCourseState state) {

        CourseStateInfo courseStatus = state.getCourseStatus();
        course = state.getCourse();
        // The status layout is applied before the complaint and evaluate flags, so those flags can
        // still hide buttons that the status case made visible.
        showStatusLayout(course.getStatus());
        if(courseStatus.getIsComplaint() == 1) {
            complaintEndedButton.setVisibility(View.GONE);
            complaintOngoingButton.setVisibility(View.GONE);
        }
        if(courseStatus.getIsEvaluate() == 1) {
            evaluateButton.setVisibility(View.GONE);
        }
        // The list adapter is rebuilt from the new record list on every status response.
        exerciseRecords = courseStatus.getExerciseRecordList();
        // 设置adapter
        exerciseList.setAdapter(new ExerciseRecordAdapter(this, exerciseRecords));

        RequestOptions imageOptions = new RequestOptions();
        imageOptions.placeholder(R.drawable.default_my_user_photo);
        Glide.with(this).load(course.getHead_pic()).apply(imageOptions).into(photo);
        // Status 6 has no teacher yet, so a placeholder name is shown, and the score is made
        // INVISIBLE, which keeps its space in the layout.
        if(course.getStatus() == 6) {
            teacherName.setText("等待分配");
            scoreText.setVisibility(View.INVISIBLE);
        } else {
            teacherName.setText(course.getTeacher_name());
            scoreText.setVisibility(View.VISIBLE);
        }
        stateIcon.setImageResource(CourseStateUtil.getStateResource(course.getStatus()));

        // A composite score of 0 is shown as a placeholder text instead of the number; e.g. a
        // score of 4 reads as "4".
        String score = course.getComposite_score() == 0 ? "暂无": (course.getComposite_score()+"");
        scoreText.setText("综合评分："+ score);
        timeText.setText("训练时间:" + CourseTimeUtils.getTimeString(course.getBeginDate(), course.getEndDate()));
        addressText.setText("训练场地:" + course.getTrainAddress());
    }

    @Override
    public void onSureExerciseSuccess() {
        // After a confirm succeeds, the screen switches locally to status 3's icon and layout
        // without refetching.
        showShortToast("练习记录确认成功");
        stateIcon.setImageResource(CourseStateUtil.getStateResource(3));
        showStatusLayout(3);
    }

    @Override
    public void showCoachPhone(CoachPhoneInfo coachPhone) {
        // ACTION_CALL dials directly rather than opening the dialer, which requires the call-phone
        // permission to be granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+coachPhone.getMiddle_mobile()));
        startActivity(intent);
    }

    @Override
    public void onFail(String errorMsg) {
        showLongToast(errorMsg);
    }

    // 拒绝练习记录，打回给教练修改
    public void refuseExerciseRecords() {
        // Record ids are joined with commas, e.g. ids 4, 7 and 9 become "4,7,9", and posted with
        // courseId. On success the screen moves locally to status 1's icon and layout, while a
        // failure shows a short toast.
        String ids = "";
        for(ExerciseRecordInfo item : exerciseRecords) {
            if(ids.isEmpty()) {
                ids += item.getCourse_practice_record_id();
            } else {
                ids += ("," + item.getCourse_practice_record_id());
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("coursePracticeRecordIds", ids);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.REFUSE_EXERCISE_RECORD, params, new HttpCallBack(String.class) {
            @Override
            public void onSuccess(Object data) {
                stateIcon.setImageResource(CourseStateUtil.getStateResource(1));
                showStatusLayout(1);
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(CourseDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 确认练习记录
    public void confirmExerciseRecords() {
        // A confirmation dialog comes first. On OK, the ids are joined the same comma-separated
        // way as in refuseExerciseRecords and sent with the course's id.
        NotifyDialog notifyDialog = new NotifyDialog(this);
        notifyDialog.setMsgInfo("确定练习记录无误?");
        notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {
                String ids = "";
                for(ExerciseRecordInfo item : exerciseRecords) {
                    if(ids.isEmpty()) {
                        ids += item.getCourse_practice_record_id();
                    } else {
                        ids += ("," + item.getCourse_practice_record_id());
                    }
                }
                presenter.sureExerciseRecord(course.getCourse_id() + "",  ids);
            }
        });
        notifyDialog.show();
    }

    public void callCoach() {
        // The course id is sent to the presenter as a string.
        presenter.callPhone(course.getCourse_id() + "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the result first, then CallPhonePermissionHelper receives the
        // request code and grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CallPhonePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    public void onCallPermissionDenied() {
        showLongToast("获取拨打电话权限失败");
    }
}
