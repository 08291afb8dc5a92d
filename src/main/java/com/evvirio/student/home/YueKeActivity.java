/*
 * Android screen where a student books training time slots for one combo. onCreate reads the
 * launch extras and builds the views, then loads a timetable: the general one, or a fixed coach's
 * one when a coach id was passed. initViews also fetches the site list for the popup, and the
 * previous site only for a logged-in student without a fixed coach. The site picked in the popup
 * or sent by the server becomes selectedAddress, which time taps, the book button and
 * submitBooking all rely on. Tapping a slot either opens the teacher list or assigns the fixed
 * coach, and confirming the dialog posts the WeekView selections as JSON.
 */
package com.evvirio.student.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.evvirio.student.home.activity.teacherlist.TeacherListBuyedActivity;
import com.evvirio.student.home.bean.AddressInfo;
import com.evvirio.student.home.bean.GsonAddressListInfo;
import com.evvirio.student.home.bean.GsonDriveDateInfo;
import com.evvirio.student.home.bean.GsonLastAddressInfo;
import com.evvirio.student.home.bean.PractiseTimeBean;
import com.evvirio.student.home.bean.ScheduledCourseParam;
import com.evvirio.student.home.view.WeekView;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.TitleBarView;
import com.utils.UserInfoUtil;
import com.utils.dialog.NotifyDialog;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.view.SingleSelectorPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueKeActivity extends BaseActivity implements View.OnClickListener, WeekView.OnTimeClickListener, SingleSelectorPopupWindow.onChooseClickListener {
    /**
     * Read from the "combo_id" extra and 0 when absent; sent as comboId by every request except
     * loadPreviousDrill.
     */
    private long comboId;
    private TitleBarView titleBarView;
    private RelativeLayout trainAddressLayout;
    private TextView addressNameView;
    private ImageView seeMoreView;
    private WeekView weekView;
    private TextView countTipsView;
    private RTextView yuYueButton;
    private AddressInfo selectedAddress; // 当前选择的预约地点
    private SingleSelectorPopupWindow addressPopup; // 训练场地选择弹框
    private List<AddressInfo> addressList = new ArrayList<>(); // 训练场地列表
    /**
     * Only filled by loadTrainingDates and passed on to the teacher list when a slot is tapped.
     */
    private long notGoToClassNumber;
    private String coachName;
    /**
     * A non-zero value makes onCreate take the fixed-coach timetable path.
     */
    private long coachId = 0;
    /**
     * Half of the book button's enable condition in updateBookButton, together with a non-null
     * selectedAddress.
     */
    private boolean hasIntentExtras;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_ke);
        // 检查Intent
        Intent intent = getIntent();
        // Missing extras read as 0 or null, so a launch through start() leaves coachId 0 and
        // coachName null and takes the open-coach flow.
        if (intent != null) {
            comboId = intent.getLongExtra("combo_id", 0);
            coachId = intent.getLongExtra("coach_id", 0);
            coachName = intent.getStringExtra("coach_name");
            hasIntentExtras = true;
        }
        // Runs after the extras are read because initViews checks coachName, and before the loads
        // because their callbacks write into these views.
        initViews();
        if (coachId == 0) {
            // 正常流程，由学员自己选择教练
            loadTrainingDates();
        } else {
            // 直接选择指定教练
            loadDatesByTeacher();
        }
    }

    /**
     * Binds the views and listeners; with a fixed coach the site row is disabled, since the site
     * then comes from the coach timetable response.
     */
    private void initViews() {
        titleBarView = findViewById(R.id.titleView);
        trainAddressLayout = findViewById(R.id.trainAddress);
        addressNameView = findViewById(R.id.addressName);
        seeMoreView = findViewById(R.id.seeMoreView);
        weekView = findViewById(R.id.weekView);
        yuYueButton = findViewById(R.id.yuYue);
        countTipsView = findViewById(R.id.countTips);
        trainAddressLayout.setOnClickListener(this);
        yuYueButton.setOnClickListener(this);
        weekView.setTimeClickLisenter(this);
        titleBarView.setActivity(this);
        if (coachName != null) {
            trainAddressLayout.setEnabled(false);
            weekView.setCoachName(coachName);
        }
        // Created before loadDrillList so the popup exists when the site list callback calls
        // setList on it.
        addressPopup = new SingleSelectorPopupWindow(this, this);
        // The previous site is only fetched for a logged-in student, and not with a fixed coach,
        // whose site would otherwise be replaced by whichever answer came last.
        loadDrillList("" + comboId);
        if (UserInfoUtil.isLogin() && coachName == null) {
            loadPreviousDrill();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 弹出训练场地列表
            case R.id.trainAddress:
                // The popup is anchored to the book button view.
                addressPopup.show(yuYueButton);
                break;
            case R.id.yuYue:
                // 开始预约
                NotifyDialog notifyDialog = new NotifyDialog(this);
                notifyDialog.setMsgInfo("确定预约?");
                notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                    @Override
                    public void onOkClicked() {
                        // The booking request is sent only after the user confirms the dialog.
                        submitBooking();
                    }
                });
                notifyDialog.show();
                break;
        }
    }

    /**
     * Keyed by week number 1 to 7; it is never cleared, so a later load replaces only the weeks it
     * returns.
     */
    private Map<Integer, List<PractiseTimeBean>> weekSchedules = new HashMap<>(); // 各周数据

    /**
     * 根据套餐ID获取时间表
     */
    private void loadTrainingDates() {
        Map<String, Object> map = new HashMap<>();
        map.put("comboId", comboId);
        // studentId is added only when the stored id is non-empty; the request is sent either way.
        if (!UserInfoUtil.getStudentId().isEmpty()) {
            map.put("studentId", UserInfoUtil.getStudentId());
        }
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.TRAIN_TIME, map, new HttpCallBack(GsonDriveDateInfo.class) {
            @Override
            public void onFail(String message) {
                showShortToast(message);
            }

            @Override
            public void onSuccess(Object o) {
                GsonDriveDateInfo gsonDriveDateInfo = (GsonDriveDateInfo) o;
                // Kept so onTimeClick can hand the count to the teacher list.
                notGoToClassNumber = gsonDriveDateInfo.getNotGoToClassNumber();
                showWeekSchedules(gsonDriveDateInfo);
            }
        });
    }

    /**
     * 根据教练ID获取时间表
     */
    private void loadDatesByTeacher() {
        Map<String, Object> map = new HashMap<>();
        map.put("comboId", comboId);
        // Unlike loadTrainingDates, studentId is sent here even when it is empty.
        map.put("studentId", UserInfoUtil.getStudentId());
        map.put("teacherId", coachId);
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.COAST_TRAIN_TIME, map, new HttpCallBack(GsonDriveDateInfo.class) {
            @Override
            public void onFail(String message) {
                showShortToast(message);
            }

            @Override
            public void onSuccess(Object o) {
                GsonDriveDateInfo gsonDriveDateInfo = (GsonDriveDateInfo) o;
                // The server's site becomes the selection, so onTimeClick and updateBookButton see
                // a site without the popup.
                selectedAddress = gsonDriveDateInfo.getDrill();
                showWeekSchedules(gsonDriveDateInfo);
                addressNameView.setText(gsonDriveDateInfo.getDrill().getName());
            }
        });
    }

    /**
     * 显示时间表
     */
    private void showWeekSchedules(GsonDriveDateInfo gsonDriveDateInfo) {
        // Only non-null weeks are stored, so a missing week keeps whatever entry the map already
        // had for that number.
        GsonDriveDateInfo.AllWeekInfo allWeekInfo = gsonDriveDateInfo.getComboDate();
        if (allWeekInfo.getWeek1() != null) {
            weekSchedules.put(1, allWeekInfo.getWeek1());
        }
        if (allWeekInfo.getWeek2() != null) {
            weekSchedules.put(2, allWeekInfo.getWeek2());
        }
        if (allWeekInfo.getWeek3() != null) {
            weekSchedules.put(3, allWeekInfo.getWeek3());
        }
        if (allWeekInfo.getWeek4() != null) {
            weekSchedules.put(4, allWeekInfo.getWeek4());
        }
        if (allWeekInfo.getWeek5() != null) {
            weekSchedules.put(5, allWeekInfo.getWeek5());
        }
        if (allWeekInfo.getWeek6() != null) {
            weekSchedules.put(6, allWeekInfo.getWeek6());
        }
        if (allWeekInfo.getWeek7() != null) {
            weekSchedules.put(7, allWeekInfo.getWeek7());
        }
        // The daily limit arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException. For example "4" passes 4 to the view and sets the tip to
        // "*每天最多预约4小时".
        weekView.setData(false, weekSchedules, Integer.parseInt(gsonDriveDateInfo.getDayTimeHignLine()));
        countTipsView.setText("*每天最多预约" + gsonDriveDateInfo.getDayTimeHignLine() + "小时");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 11 returns the chosen site in the "addressInfo" extra; other
        // result codes are ignored.
        if (requestCode == 1) {
            // 选择训练场地结果
            if (resultCode == 11) {
                selectedAddress = (AddressInfo) data.getSerializableExtra("addressInfo");
                addressNameView.setText(selectedAddress.getName());
                addressNameView.setTextColor(getResources().getColor(R.color.c333));
            }
        } else if (requestCode == 2) {
            // 选择教练结果
            if (resultCode == 2) {
                // A coachId of 0 means no coach was chosen, so the slot gets the "待调剂" placeholder
                // instead of a coach booking.
                long id = data.getLongExtra("coachId", 0);
                String name = data.getStringExtra("coachName");
                if (id != 0) {
                    weekView.addCoachBooking(id, name);
                } else {
                    weekView.setNoChooseTeacher("待调剂");
                }
                // Any coach result, including the placeholder, counts toward enabling the book
                // button.
                hasIntentExtras = true;
                updateBookButton();
            }
        }
    }

    /**
     * Passes only the combo id, so onCreate loads the general timetable and the student picks
     * coaches per slot.
     */
    public static void start(Context context, long comboId) {
        Intent intent = new Intent(context, YueKeActivity.class);
        intent.putExtra("combo_id", comboId);
        context.startActivity(intent);
    }

    /**
     * Also passes the coach, so onCreate loads that coach's timetable and time taps book this
     * coach directly.
     */
    public static void startWithCoach(Context context, long comboId, long coachId, String coachName) {
        Intent intent = new Intent(context, YueKeActivity.class);
        intent.putExtra("combo_id", comboId);
        intent.putExtra("coach_id", coachId);
        intent.putExtra("coach_name", coachName);
        context.startActivity(intent);
    }

    @Override
    public void onTimeClick(String dateStr, long timeIndex) {
        // A site is required first: the teacher-list parameters read its drill id and type, and
        // the book button stays disabled without it.
        if (selectedAddress == null) {
            showShortToast("请先选择训练场地");
            return;
        }
        if (coachName == null) {
            // Numbers are turned into strings by concatenating with "", for example comboId 12
            // becomes "12".
            ScheduledCourseParam scheduledCourseParam = new ScheduledCourseParam();
            scheduledCourseParam.setDate(dateStr);
            scheduledCourseParam.setDrillOrRoute("" + selectedAddress.getDrill_or_route());
            scheduledCourseParam.setPackageId("" + comboId);
            scheduledCourseParam.setRouteId("" + selectedAddress.getDrill_id());
            scheduledCourseParam.setTimeIndex(timeIndex);
            TeacherListBuyedActivity.launchForResult(this, scheduledCourseParam, notGoToClassNumber);
        } else {
            // With a fixed coach the slot is assigned straight away, without opening the teacher
            // list.
            weekView.addCoachBooking(coachId, coachName);
            updateBookButton();
        }
    }

    /**
     * 更新预约按钮状态
     */
    private void updateBookButton() {
        // Both a site and a coach choice (or launch extras) are needed before booking is allowed.
        if (selectedAddress != null && hasIntentExtras) {
            yuYueButton.setEnabled(true);
        } else {
            yuYueButton.setEnabled(false);
        }
    }

    /**
     * 提交预约
     */
    private void submitBooking() {
        Map<String, Object> map = new HashMap<>();
        map.put("comboId", comboId);
        // selectedAddress is not null-checked here; the button that leads here is enabled only
        // when it is set.
        map.put("drillId", selectedAddress.getDrill_id());
        map.put("drill_or_route", selectedAddress.getDrill_or_route());
        map.put("studentId", UserInfoUtil.getStudentId());
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields marked with @Expose in WeekView's booking info are written into jsonString.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        map.put("jsonString", gsonBuilder.create().toJson(weekView.getYuYueTimeInfo()));
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.COMMIT_COURSE_INFO, map, new HttpCallBack(String.class) {
            @Override
            public void onFail(String message) {
                showShortToast(message);
            }

            @Override
            public void onSuccess(Object o) {
                showShortToast("预约成功");
                // The screen closes only on success; on failure it stays open with the selections
                // intact.
                finish();
            }
        });
    }

    /**
     * 根据套餐ID加载场地
     */
    public void loadDrillList(String comboId) {
        Map<String, Object> map = new HashMap<>();
        if (!UserInfoUtil.getStudentId().isEmpty()) {
            map.put("studentId", UserInfoUtil.getStudentId());
        }
        map.put("comboId", comboId);
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.ADDRESS_LIST, map, new HttpCallBack(GsonAddressListInfo.class) {
            @Override
            public void onFail(String message) {
                showShortToast(message);
            }

            @Override
            public void onSuccess(Object o) {
                // addAll appends to the list, and the names are added in the same order, so a
                // popup position matches its index in addressList.
                addressList.addAll(((GsonAddressListInfo) o).getDrillList());
                ArrayList<String> list = new ArrayList<>();
                for (AddressInfo addressInfo : addressList) {
                    list.add(addressInfo.getName());
                }
                addressPopup.setList(list);
            }
        });
    }

    @Override
    public void onChoose(String item, int position) {
        // position indexes addressList directly, which holds because the popup names were built
        // from it in order.
        selectedAddress = addressList.get(position);
        addressNameView.setText(selectedAddress.getName());
        addressNameView.setTextColor(getResources().getColor(R.color.c333));
        // 切换场地清空所有时间选择
        weekView.getYuYueTimeInfo().getWeekList().clear();
    }

    /**
     * 获取上一次预约
     */
    public void loadPreviousDrill() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", UserInfoUtil.getStudentId());
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.PREVIOUS_DRILL, map, new HttpCallBack(GsonLastAddressInfo.class) {
            @Override
            public void onFail(String message) {
                showShortToast(message);
            }

            @Override
            public void onSuccess(Object o) {
                // A null response, or a site the student chose before it came, leaves everything
                // as is. A null drill leaves the label unchanged.
                if (o != null && selectedAddress == null) {
                    selectedAddress = ((GsonLastAddressInfo) o).getDrill();
                    if (selectedAddress != null) {
                        addressNameView.setText(selectedAddress.getName());
                    }
                }
            }
        });
    }

}
