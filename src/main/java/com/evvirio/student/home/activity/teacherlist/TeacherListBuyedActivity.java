/*
 * Lets the student pick a coach for a scheduled course described by the ScheduledCourseParam
 * extra, or leave the choice open. Unless no_go is positive, initViews posts the package, route,
 * drill_or_route, time-slot index and date to the course-coach endpoint and lists the coaches
 * returned. Tapping a coach, or confirming the no-specific-coach dialog, ends the screen with
 * result code 2 and the coachId and coachName extras. submitBooking runs when onActivityResult
 * sees request 1 with result 11; it posts a booking directly, then announces success on EventBus
 * and closes.
 */
package com.evvirio.student.home.activity.teacherlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.adapter.TeacherLvAdapter;
import com.evvirio.student.home.bean.GsonTeacherListInfo;
import com.evvirio.student.home.bean.ScheduledCourseParam;
import com.evvirio.student.home.bean.TeacherInfo;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.dialog.NotifyDialog;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppointmentSuccessEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 某个路线的教练列表
 */
public class TeacherListBuyedActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;
    private RelativeLayout otherTeacherLayout;

    /**
     * Created only in the success callback of loadTeachers, so it stays null while loading, after
     * a failure, or when no_go blocks the list.
     */
    private BaseQuickAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read from the params extra in initViews and read again by submitBooking, so both paths need
     * that extra to be present.
     */
    private ScheduledCourseParam params;

    private TextView disableSubscribeView;
    /**
     * Holds the list from the latest response; the item click listener indexes into it by
     * position.
     */
    private List<TeacherInfo> teacherList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list_buy);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        titleBar.setActivity(this);

        otherTeacherLayout = findViewById(R.id.choseOther);
        otherTeacherLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);

        disableSubscribeView = findViewById(R.id.disableSubscribe); // 不能约教练
        params = (ScheduledCourseParam) getIntent().getSerializableExtra("params");
        // Any positive no_go hides the list and shows the blocked-slot text without sending a
        // request. A value of 0, which is also the default when launch omits the extra, loads the
        // coaches.
        if (getIntent().getLongExtra("no_go", 0) > 0) { // 该时间段 不能约课
            recyclerView.setVisibility(View.GONE);
            disableSubscribeView.setVisibility(View.VISIBLE);
        } else { // 可以约课
            recyclerView.setVisibility(View.VISIBLE);
            disableSubscribeView.setVisibility(View.GONE);
            loadTeachers(params.getPackageId(), params.getRouteId(), params.getDrillOrRoute(), params.getTimeIndex(), params.getDate());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isClickFast reports are ignored, so a quick double tap opens the dialog only
        // once.
        if (isClickFast()) {
            return;
        }
        if (v.getId() == R.id.choseOther) { // 不指定教练
            NotifyDialog dialog = new NotifyDialog(this);
            dialog.setMsgInfo("负责人将会为你安排教练，确定预约？");
            dialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                @Override
                public void onOkClicked() {
                    // A coach id of 0 with an empty name is the result that leaves the choice of
                    // coach open.
                    returnSelectedCoach(0, "");
                }
            });
            dialog.show();
        }
    }

    public static void launch(Context context, ScheduledCourseParam params) {
        Intent intent = new Intent(context, TeacherListBuyedActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    /**
     * Request code 2 is used here, and returnSelectedCoach finishes with result code 2 carrying
     * coachId and coachName.
     */
    public static void launchForResult(Activity activity, ScheduledCourseParam params, long noGo) {
        Intent intent = new Intent(activity, TeacherListBuyedActivity.class);
        intent.putExtra("params", params);
        intent.putExtra("no_go", noGo);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 11 starts a booking, using demand_text from the returned
        // intent and an empty teacher id.
        if (requestCode == 1 && resultCode == 11) {
            String demand_text = data.getStringExtra("demand_text");
            submitBooking("", demand_text);
        }
    }

    // 获取教练列表
    public void loadTeachers(String comboId, String drillId, String drillOrRoute, long timeIndex, String date) {
        // This local map shadows the params field; its values come from the arguments that
        // initViews passes in.
        Map<String, Object> params = new HashMap<>();
        params.put("comboId", comboId); // 套餐id
        params.put("drillId", drillId); // 路线id
        params.put("drill_or_route", drillOrRoute);
        params.put("comboDateCodeId", timeIndex); // 时间段id
        params.put("date", date); // 日期
        // The signing info is added after every request key is in the map, just before the post.
        NovateUtil.addSingInfo(params);

        NovateUtil.getNovate()
                .rxPost(BaseUrl.APPOINTMENT_COURSE_COAST, params, new HttpCallBack(GsonTeacherListInfo.class) {
                    @Override
                    public void onFail(String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        GsonTeacherListInfo list = (GsonTeacherListInfo) o;
                        teacherList = list.getTeacherList();
                        // The adapter, layout manager and item listener are all set here, so the
                        // list shows nothing until the request succeeds.
                        adapter = new TeacherLvAdapter(R.layout.item_fleet_teacher, teacherList);
                        recyclerView.setLayoutManager(new LinearLayoutManager(TeacherListBuyedActivity.this));
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The position indexes teacherList directly, the same list the
                                // adapter displays, and returns that coach's id and name.
                                TeacherInfo teacher = teacherList.get(position);
                                returnSelectedCoach(teacher.getTeacher_id(), teacher.getName());
                            }
                        });
                    }
                });
    }

    // 返回搜集的约课信息
    private void returnSelectedCoach(long coachId, String coachName) {
        Intent intent = new Intent();
        intent.putExtra("coachId", coachId);
        intent.putExtra("coachName", coachName);
        // The result must be set before finish so the calling activity receives result code 2 with
        // the chosen coach.
        setResult(2, intent);
        finish();
    }

    public void submitBooking(String teacherId, String demand) {
        // 提交搜集到的信息：
        Map<String, Object> params = new HashMap<>();
        // this.params names the ScheduledCourseParam field, because the local map uses the same
        // name.
        params.put("comboId", this.params.getPackageId()); // 套餐id
        params.put("drillId", this.params.getRouteId()); // 路线id
        params.put("drill_or_route", this.params.getDrillOrRoute());
        params.put("teacherId", teacherId); // 指定的教练id
        params.put("trainCarDemand", demand); // 备注或要求
        params.put("date", this.params.getDate()); // 日期
        params.put("studentId", SPUtils.getString("student_id"));
        NovateUtil.addSingInfo(params);

        NovateUtil.getNovate()
                .rxPost(BaseUrl.APPOINTMENT_COURSE, params, new HttpCallBack(String.class) {
                    @Override
                    public void onFail(String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        showShortToast("预约成功");
                        // On success the saved student_type becomes 1 and an
                        // AppointmentSuccessEvent is posted before the screen closes; a failure
                        // only shows a toast and leaves the screen open.
                        SPUtils.putInt("student_type", 1);
                        EventBus.getDefault().post(new AppointmentSuccessEvent());
                        finish();
                    }
                });
    }
}
