/*
 * Shows one coach's detail screen for the id passed in under teacher_id. onCreate builds a
 * TeacherDetailPresenter, and initViews wires the click listeners and asks the presenter for the
 * detail together with the saved student_id. The presenter answers through showTeacherDetail or
 * onFail. showTeacherDetail fills the scores, evaluation counts, car list and evaluation list, and
 * also stores teacherInfo, comboId and teacherName, which onClick later reads for the photo viewer
 * and the booking screen. Until that answer arrives, the photo and booking taps do nothing.
 */
package com.evvirio.student.home.activity.teacherdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.YueKeActivity;
import com.evvirio.student.home.activity.cardetail.CarDetailActivity;
import com.evvirio.student.home.activity.carlist.CarListActivity;
import com.evvirio.student.home.activity.userevaluation.UserEvaluationActivity;
import com.evvirio.student.home.adapter.TrainCarAdapter;
import com.evvirio.student.home.adapter.UserEvaluationAdapter;
import com.evvirio.student.home.bean.CarInfo;
import com.evvirio.student.home.bean.GsonTeacherInfo;
import com.ruffian.library.widget.RTextView;
import com.umeng.analytics.MobclickAgent;
import com.utils.BaseActivity;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.activity.SeeBigPictureActivity;
import com.utils.dialog.NotifyDialog;
import com.utils.view.RecycleViewDivider;
import com.utils.view.TypeWithListView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.RouteNavigator;
import unnamed.TeacherDetailContract;
import unnamed.TeacherDetailPresenter;

/**
 * Implements the presenter's View2 contract, so showTeacherDetail and onFail run as the
 * presenter's result callbacks for the request sent from initViews.
 */
public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener, TeacherDetailContract.View2 {

    private TeacherDetailContract.Presenter presenter;
    private TitleBarView titleBar;
    private TextView compositeScoreView;
    private TextView starRatingView;
    private TextView complaintRateView;
    private TextView teacherNameView;
    private ImageView teacherPhoto;
    private TypeWithListView carList;
    private RTextView bookButton;
    private TrainCarAdapter carAdapter;
    /**
     * Read from the teacher_id extra in initViews; it is null when the extra is missing, and is
     * then passed on unchanged to the presenter and to the evaluation screens.
     */
    private String teacherId;
    private RTextView goodEvaluateButton;
    private RTextView mediumEvaluateButton;
    private RTextView badEvaluateButton;
    private RecyclerView evaluateRecyclerView;
    /**
     * teacherInfo, comboId and teacherName are set only by showTeacherDetail and stay null until
     * the presenter has delivered a detail.
     */
    private GsonTeacherInfo teacherInfo;
    private String comboId;
    private String teacherName;

    // 打开教练详情页
    public static void launch(Context context, String id) {
        // The id is the only extra carried, stored under the teacher_id key that initViews reads
        // back.
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("teacher_id", id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        // The presenter must exist before initViews runs, because initViews ends by requesting the
        // detail from it.
        presenter = new TeacherDetailPresenter(this);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);

        compositeScoreView = findViewById(R.id.zhpf);
        starRatingView = findViewById(R.id.xjpj);
        complaintRateView = findViewById(R.id.tsl);
        teacherNameView = findViewById(R.id.teacherName);
        teacherPhoto = findViewById(R.id.teacherPhoto);
        teacherPhoto.setOnClickListener(this);

        carList = findViewById(R.id.carList);
        bookButton = findViewById(R.id.yuYue);
        evaluateRecyclerView = findViewById(R.id.evaluateListView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        evaluateRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        bookButton.setOnClickListener(this);
        titleBar.setActivity(this);


        findViewById(R.id.seeAll).setOnClickListener(this);

        goodEvaluateButton = findViewById(R.id.haoPing);
        mediumEvaluateButton = findViewById(R.id.zhongPing);
        badEvaluateButton = findViewById(R.id.chaPing);

        goodEvaluateButton.setOnClickListener(this);
        mediumEvaluateButton.setOnClickListener(this);
        badEvaluateButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getStringExtra("teacher_id");
        }

        // The detail request sends both ids: the coach id from the intent and the student id read
        // through SPUtils.
        String studentId = SPUtils.getString("student_id");
        presenter.getTeacherDetail(teacherId, studentId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yuYue) {
            // Booking stays blocked while the saved face_pic value is empty; the dialog's OK
            // button routes to /my/personinfo instead of the booking screen.
            if (SPUtils.getString("face_pic").isEmpty()) {
                NotifyDialog dialog = new NotifyDialog(this);
                dialog.setMsgInfo("请先完善学车信息");
                dialog.setOkBtnText("去完善");
                dialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                    @Override
                    public void onOkClicked() {
                        RouteNavigator.getInstance().build("/my/personinfo").navigation();
                    }
                });
                dialog.show();
            } else if (comboId != null) {
                // comboId is set only in showTeacherDetail, so a tap before the detail arrived
                // does nothing. Both ids must parse as long, since Long.parseLong throws on
                // non-numeric text.
                YueKeActivity.startWithCoach(this, Long.parseLong(comboId), Long.parseLong(teacherId), teacherName);
            }
        } else if (id == R.id.haoPing) {
            // Each filter button logs its own analytics event before opening the evaluation list.
            // The third argument picks the filter: 0, 1 and 2 for the good, medium and bad
            // buttons, and -1 for see-all.
            MobclickAgent.onEvent(this, "CoachEvaluateGood");
            UserEvaluationActivity.start(this, teacherId, 0);
        } else if (id == R.id.zhongPing) {
            MobclickAgent.onEvent(this, "CoachEvaluateMiddle");
            UserEvaluationActivity.start(this, teacherId, 1);
        } else if (id == R.id.chaPing) {
            MobclickAgent.onEvent(this, "CoachEvaluateBad");
            UserEvaluationActivity.start(this, teacherId, 2);
        } else if (id == R.id.seeAll) {
            MobclickAgent.onEvent(this, "CoachEvaluateAll");
            UserEvaluationActivity.start(this, teacherId, -1);
        } else if (id == R.id.teacherPhoto && teacherInfo != null) {
            List<String> pics = new ArrayList<>();
            // This reads teacherInfo, so a tap before the detail response arrived does nothing.
            pics.add(teacherInfo.getTeacher().getHead_pic());
            SeeBigPictureActivity.startThisActivity(this, pics, 0);
        }
    }

    // 展示教练信息
    @Override
    public void showTeacherDetail(GsonTeacherInfo info) {
        teacherInfo = info;
        // String concatenation turns the combo id into text, for example 12 becomes "12"; onClick
        // parses it back with Long.parseLong when booking.
        comboId = info.getCombo_id() + "";

        GsonTeacherInfo.TInfo teacher = info.getTeacher();
        RequestOptions options = new RequestOptions();
        // The default coach picture shows while Glide loads the head picture into the image view.
        options.placeholder(R.drawable.coach_default_photo);
        Glide.with(this).load(teacher.getHead_pic()).apply(options).into(teacherPhoto);
        teacherName = teacher.getTeacher_name();
        teacherNameView.setText(teacher.getTeacher_name());
        // When the text ends in ".0" those two characters are dropped, so 4.0 displays as 4 and
        // 10.0 as 10, while 4.5 stays 4.5.
        String compositeScore = teacher.getComposite_score() + "";
        if (compositeScore.endsWith(".0")) {
           compositeScore = compositeScore.substring(0, compositeScore.length() - 2);
        }
        compositeScoreView.setText(compositeScore);
        starRatingView.setText(teacher.getStar_rating() + "");
        // The complaint rate gets the same trim before a percent sign is added, so 3.0 shows as 3%
        // and 2.5 as 2.5%.
        String complaintRate = teacher.getComplaint_rate() + "";
        if (complaintRate.endsWith(".0")) {
            complaintRate = complaintRate.substring(0, complaintRate.length() - 2);
        }
        complaintRateView.setText(complaintRate + "%");

        GsonTeacherInfo.EvaluteScore es = info.getScoreAndEvaluate();
        // Each filter button shows its label followed by the matching count from
        // getScoreAndEvaluate.
        goodEvaluateButton.setText("好评 " + es.getGoodEvaluate());
        mediumEvaluateButton.setText("中评 " + es.getCentreEvaluate());
        badEvaluateButton.setText("差评 " + es.getBadEvaluate());


        // Only an isShow value of exactly 1 hides the booking button; every other value makes it
        // visible.
        if (info.getIsShow() == 1) {
            bookButton.setVisibility(View.GONE);
        } else {
            bookButton.setVisibility(View.VISIBLE);
        }

        carList.getRecyclerView().addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL, R.drawable.shape_recycle_divider));
        // The adapter is built over info.getCarList() itself, and that same list backs the item
        // clicks and the check-all screen.
        carAdapter = new TrainCarAdapter(R.layout.item_train_car, info.getCarList(), 1);

        carList.setShowAllBtnNum(1);
        carList.setRecyclerAdapter(carAdapter, info.getCarList().size());

        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the CarInfo at the tapped position, and that object is handed as
                // is to CarDetailActivity.
                CarInfo carInfo = (CarInfo) adapter.getItem(position);
                CarDetailActivity.start(TeacherDetailActivity.this, carInfo);
            }
        });
        // An empty car list hides the whole car section, although the adapter and listeners set
        // above stay attached.
        if (info.getCarList().size() == 0) {
            carList.setVisibility(View.GONE);
        }
        carList.setCheckAllClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener captures the info parameter, so check-all opens
                // CarListActivity with the full car list from this response.
                CarListActivity.start(TeacherDetailActivity.this, info.getCarList());
            }
        });

        // A new evaluation adapter replaces any earlier one each time a detail is shown.
        evaluateRecyclerView.setAdapter(new UserEvaluationAdapter(info.getEvaluateList()));

    }

    @Override
    public void onFail(String msg) {
        // A failure only shows a toast. The stored fields stay null, so the photo and booking taps
        // keep doing nothing.
        showShortToast(msg);
    }

}
