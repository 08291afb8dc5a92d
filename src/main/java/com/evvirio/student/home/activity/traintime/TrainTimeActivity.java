/*
 * Shows a horizontal strip of dates and a grid of training time slots for one package, and for
 * bought packages lets the student pick slots and a training address and then book them. The
 * intent extras pick the mode: bought or not, and whether the screen was opened for a given coach.
 * Each date tap asks the presenter to load that day's slots, and the results come back through
 * showTrainTimes or showAppointment, which both refill the grid through showTimeList. The booking
 * button is enabled only while an address is known and at least one slot in the current list is
 * selected. The screen closes after a successful booking or when an AppointmentSuccessEvent
 * arrives on the default EventBus.
 */
package com.evvirio.student.home.activity.traintime;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.addresslist.AddressListActivity;
import com.evvirio.student.home.activity.teacherlist.TeacherListBuyedActivity;
import com.evvirio.student.home.adapter.TrainDateAdapter;
import com.evvirio.student.home.adapter.TrainDateUnBuyAdapter;
import com.evvirio.student.home.bean.AddressInfo;
import com.evvirio.student.home.bean.GsonTrainTimeInfo;
import com.evvirio.student.home.bean.GsonYuYue;
import com.evvirio.student.home.bean.ScheduledCourseParam;
import com.evvirio.student.home.bean.TrainTimeDateInfo;
import com.evvirio.student.home.bean.TrainTimeInfo;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.dialog.NotifyDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppointmentSuccessEvent;
import unnamed.ScheduleContract;
import unnamed.TrainTimeAdapter;
import unnamed.TrainTimePresenter;
import unnamed.TrainTimeSelectAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrainTimeActivity extends BaseActivity implements View.OnClickListener, ScheduleContract.View2 {

    private String packageId;
    private boolean isBuyPackage;

    private TitleBarView titleBar;
    private RelativeLayout trainAddressLayout;
    private RecyclerView dateRecyclerView;
    private TextView addressNameText;
    private TextView tipInfoText;
    private RTextView yuYueButton;
    private GridView timeGridView;
    private ImageView seeMoreImage;
    private TextView noTimeInfoText;

    /**
     * Index of the date whose slots are loaded first, taken from the first item of the date list.
     */
    private int dateIndex;
    private TrainDateAdapter dateAdapter;
    private TrainDateUnBuyAdapter unBuyDateAdapter;
    /**
     * Date string sent with a booking, kept in step with the last tapped date in bought mode.
     */
    private String selectedDate;

    private boolean fromCoach;
    private String coachId;

    private ScheduleContract.Presenter presenter;

    /**
     * Slots the student may still book, computed as the daily maximum minus those already booked.
     */
    private int remainingQuota;
    private int maxPerDay;

    private List<TrainTimeInfo> trainTimeList = new ArrayList<TrainTimeInfo>();
    private AddressInfo addressInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_time);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; change both together.
        EventBus.getDefault().register(this);

        presenter = new TrainTimePresenter(this);
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleView);
        trainAddressLayout = ((RelativeLayout) findViewById(R.id.trainAddress));
        trainAddressLayout.setOnClickListener(this);
        dateRecyclerView = ((RecyclerView) findViewById(R.id.dateList));
        addressNameText = ((TextView) findViewById(R.id.addressName));
        tipInfoText = ((TextView) findViewById(R.id.tipInfo));
        yuYueButton = ((RTextView) findViewById(R.id.yuYue));
        timeGridView = ((GridView) findViewById(R.id.gridView));
        seeMoreImage = ((ImageView) findViewById(R.id.seeMoreView));
        yuYueButton.setOnClickListener(this);
        noTimeInfoText = ((TextView) findViewById(R.id.noTimeInfo));

        titleBar.setActivity(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecyclerView.setLayoutManager(layoutManager);

        Intent intent = getIntent();

        if (intent != null) {
            isBuyPackage = intent.getBooleanExtra("is_buy_package", false);
            packageId = intent.getStringExtra("package_id");
            fromCoach = intent.getBooleanExtra("from_coach", false);
            coachId = intent.getStringExtra("coach_id");
        }

        if (isBuyPackage) {
            // Assumes the presenter returns at least one date; an empty list would throw here
            // before any adapter is set.
            selectedDate = presenter.getTrainTimeDates().get(0).getDataTimeStr();
            dateAdapter = new TrainDateAdapter(presenter.getTrainTimeDates());
            dateRecyclerView.setAdapter(dateAdapter);
            TrainTimeDateInfo item = dateAdapter.getItem(0);
            dateIndex = item.getIndex();
            // A tap marks the date, reloads that day's slots and rechecks the button; the old slot
            // list stays in use until the new one arrives.
            dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TrainTimeDateInfo item = (TrainTimeDateInfo) adapter.getItem(position);
                    dateAdapter.setSelected(position);
                    // Opened for a coach, slots are requested with the coach id so only that
                    // coach's times come back.
                    if (fromCoach) {
                        presenter.scheduleCourseWithSlot(packageId, item.getIndex(), item.getDataTimeStr(), coachId);
                    } else {
                        presenter.scheduleCourse(packageId, item.getIndex(), item.getDataTimeStr());
                    }
                    selectedDate = item.getDataTimeStr();
                    updateYuYueButton();
                }
            });

            trainAddressLayout.setVisibility(View.VISIBLE);
            titleBar.setTitleName("快速约课");

            // With a coach given, the address cannot be changed here, so the row stops taking
            // clicks and its arrow is hidden.
            if (fromCoach) {
                trainAddressLayout.setClickable(false);
                seeMoreImage.setVisibility(View.GONE);
                presenter.scheduleCourseWithSlot(packageId, dateIndex, item.getDataTimeStr(), coachId);
            } else {
                presenter.scheduleCourse(packageId, dateIndex, item.getDataTimeStr());
            }


        } else {
            // Unbought mode only displays the times: the booking button is hidden and requests
            // carry an empty date string.
            unBuyDateAdapter = new TrainDateUnBuyAdapter(presenter.getScheduledDates());
            dateRecyclerView.setAdapter(unBuyDateAdapter);
            dateIndex = unBuyDateAdapter.getItem(0).getIndex();
            tipInfoText.setText("*显示时间段为可练车时间段");
            yuYueButton.setVisibility(View.GONE);
            unBuyDateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TrainTimeDateInfo item = (TrainTimeDateInfo) adapter.getItem(position);
                    unBuyDateAdapter.selectPosition(position);
                    presenter.scheduleCourse(packageId, item.getIndex(), "");
                }
            });

            titleBar.setTitleName("练车时间");
            presenter.scheduleCourse(packageId, dateIndex, "");
        }

    }

    @Override
    public void onClick(View v) {
        // Drops repeated taps so a double tap cannot open two address screens or two booking
        // flows.
        if (isClickFast()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.trainAddress) {
            // Request code 1 is the one onActivityResult checks for the chosen address.
            AddressListActivity.startForResult(this, packageId, true, 1);

        } else if (id == R.id.yuYue) {
            final ScheduledCourseParam param = new ScheduledCourseParam();
            param.setPackageId(packageId);
            // addressInfo is non-null here because the button is only enabled once an address has
            // been set by showAppointment or onActivityResult.
            param.setRouteId("" + addressInfo.getDrill_id());
            param.setDrillOrRoute("" + addressInfo.getDrill_or_route());
            param.setDate(selectedDate);

            // For a coach the booking is submitted directly after confirmation; otherwise the
            // chosen parameters go to a list of coaches to pick from.
            if (fromCoach) {

                final NotifyDialog dialog = new NotifyDialog(this);
                dialog.setMsgInfo("确定预约？");
                dialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                    @Override
                    public void onOkClicked() {
                        presenter.submitSchedule(coachId, param);
                    }
                });
                dialog.show();

            } else {
                TeacherListBuyedActivity.launch(this, param);
            }
        }
    }

    @Override
    public void showTrainTimes(GsonTrainTimeInfo gsonTrainTime) {
        // Quota must be set before showTimeList, since the select adapter is built with it; for
        // example a maximum of 4 with 1 already booked gives 3 remaining and 4 per day.
        remainingQuota = (int) (gsonTrainTime.getMostHigh() - gsonTrainTime.getYetSubscribeNumber());
        maxPerDay = (int) (gsonTrainTime.getMostHigh());
        List<TrainTimeInfo> trainTimes = gsonTrainTime.getComboDate();
        showTimeList(trainTimes);

        // The daily limit is shown only for bought packages without a coach, because the coach
        // path gets its tip from showAppointment.
        if (isBuyPackage && !fromCoach) {
            tipInfoText.setText(String.format("每天最多预约%d学时课程", maxPerDay));
        }
    }

    @Override
    public void showAppointment(GsonYuYue data) {
        // Besides the quota, this response carries the training address, which makes the booking
        // button usable once a slot is picked.
        remainingQuota = (int) (data.getMostHigh() - data.getYetSubscribeNumber());
        maxPerDay = (int) (data.getMostHigh());
        addressInfo = data.getDrill();
        tipInfoText.setText(String.format("每天最多预约%d学时课程", maxPerDay));
        addressNameText.setText(addressInfo.getName());
        List<TrainTimeInfo> trainTimes = data.getComboDate();
        showTimeList(trainTimes);
    }

    @Override
    public void onScheduleSuccess() {
        showShortToast("预约成功");
        finish();
    }

    /**
     * The list replaces trainTimeList, so selections are read from the list the grid shows, and
     * the booking button is checked against it.
     */
    private void showTimeList(List<TrainTimeInfo> list) {
        // An empty list hides the grid and shows the no-time text, but still replaces
        // trainTimeList so stale selections no longer count.
        if (list.size() == 0) {
            noTimeInfoText.setVisibility(View.VISIBLE);
            timeGridView.setVisibility(View.GONE);
            trainTimeList = list;
        } else {
            noTimeInfoText.setVisibility(View.GONE);
            timeGridView.setVisibility(View.VISIBLE);

            trainTimeList = list;

            // Only bought packages get a selectable grid, which reports each change so the button
            // state follows the selection.
            if (isBuyPackage) {
                TrainTimeSelectAdapter trainTimeAdapter =
                        new TrainTimeSelectAdapter(this, list, remainingQuota, maxPerDay);
                trainTimeAdapter.setOnSelectChangedListener(new TrainTimeSelectAdapter.OnSelectChangedListener() {
                    @Override
                    public void onSelectChanged() {
                        updateYuYueButton();
                    }
                });
                timeGridView.setAdapter(trainTimeAdapter);
            } else {
                TrainTimeAdapter unBuyTimeAdapter = new TrainTimeAdapter(this, list);
                timeGridView.setAdapter(unBuyTimeAdapter);
            }
        }
        updateYuYueButton();
    }

    /**
     * Joins the record ids of selected slots with commas and trims the trailing one; ids 12 and 15
     * give "12,15", and no selection gives an empty string.
     */
    private String getSelectedRecordIds() {
        String recordIds = "";
        for (TrainTimeInfo timeInfo : trainTimeList) {
            if (timeInfo.isSelect()) {
                recordIds += timeInfo.getCombo_scheduling_record_id() + ",";
            }
        }

        if (recordIds.length() > 0) {
            recordIds = recordIds.substring(0, recordIds.length() - 1);
        }

        return recordIds;
    }

    @Override
    public void onFail(String msg) {
        showLongToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 11 from the address list carries the picked address; other codes leave the
        // current address unchanged.
        if (requestCode == 1) {
            if (resultCode == 11) {
                // Expects a non-null result intent holding an AddressInfo under "addressInfo"
                // whenever the result code is 11.
                addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                addressNameText.setText(addressInfo.getName());
                // Switches the address text to the normal colour once a real address replaces the
                // placeholder.
                addressNameText.setTextColor(getResources().getColor(R.color.c333));
                updateYuYueButton();
            }
        }
    }

    private void updateYuYueButton() {
        boolean enable = addressInfo != null && !getSelectedRecordIds().isEmpty();
        yuYueButton.setEnabled(enable);
    }

    @Subscribe
    public void onAppointmentEvent(AppointmentSuccessEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
