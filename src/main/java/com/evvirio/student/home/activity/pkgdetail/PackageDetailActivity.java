/*
 * Shows one package's detail and lets the student act on it. initViews resolves the package id
 * from the intent and asks PackDetailPresenter for the detail. The presenter answers through the
 * View2 callbacks: showComboDetail fills the page and decides which buttons are visible,
 * onOrderCreated opens payment with the amount chosen by the last tap, showSubsidy handles the
 * expiry check, and onFail shows a toast. A one-second Timer posts to a main-thread Handler that
 * refreshes the head view, and an EventBus subscription closes the page when a PayExitEvent
 * arrives. packDetailInfo stays null until the first detail arrives.
 */
package com.evvirio.student.home.activity.pkgdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.YueKeActivity;
import com.evvirio.student.home.activity.DriveTimeActivity;
import com.evvirio.student.home.activity.addressdetail.AddressInfoActivity;
import com.evvirio.student.home.activity.addresslist.AddressListActivity;
import com.evvirio.student.home.activity.fleetdetail.FleetDetailActivity;
import com.evvirio.student.home.activity.login.LoginActivity;
import com.evvirio.student.home.activity.pay.PayOrderActivity;
import com.evvirio.student.home.activity.teacherlist.TeacherListActivity;
import com.evvirio.student.home.adapter.AddressAdapter;
import com.evvirio.student.home.adapter.BuyedStudentAdapter;
import com.evvirio.student.home.bean.AddressInfo;
import com.evvirio.student.home.bean.ComboInfo;
import com.evvirio.student.home.bean.GsonSubsidyInfo;
import com.evvirio.student.home.bean.PackDetailInfo;
import com.evvirio.student.home.view.PackageHeadView;
import com.ruffian.library.widget.RTextView;
import com.umeng.analytics.MobclickAgent;
import com.utils.BaseActivity;
import com.utils.FormatUtil;
import com.utils.MoneyUtil;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.UserInfoUtil;
import com.utils.dialog.NotifyDialog;
import com.utils.http.NovateUtil;
import com.utils.view.RecycleViewDivider;
import com.utils.view.TypeWithGridView;
import com.utils.view.TypeWithListView;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DateSubUtils;
import unnamed.PackDetailContract;
import unnamed.PackDetailPresenter;
import unnamed.PayExitEvent;
import unnamed.RouteNavigator;
import com.bumptech.glide.Glide;
import unnamed.ShareUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 套餐详情页
 */
@Route(path = "/home/packagedetail")
public class PackageDetailActivity extends BaseActivity implements View.OnClickListener, PackDetailContract.View2 {

    private TitleBarView titleBar;
    private PackageHeadView packageHeadView;
    private TextView crowdText;
    private TextView describeText;
    private LinearLayout fleetLayout;
    private ImageView fleetPhoto;
    private TextView fleetName;
    private TextView fleetScore;
    private TypeWithGridView teacherGrid;
    private TypeWithListView addressList;
    private TextView trainTimeText;
    private TextView earnestText;
    private TextView signUpText;
    private TextView validityText;
    private RTextView yueKeButton;
    private LinearLayout unSignUpLayout;
    private LinearLayout studentListLayout;
    private RecyclerView buyedStudentList;
    private BuyedStudentAdapter buyedStudentAdapter;
    private RTextView shareButton;
    /**
     * Held as a field by showSubsidy; each call that needs a supplement replaces it with a new
     * dialog.
     */
    private NotifyDialog supplementDialog;

    private PackDetailContract.Presenter presenter;
    private String comboName;
    private String handsel;
    /**
     * handsel and price hold the combo's amounts as strings and are set by showComboDetail. When
     * an order is requested, payAmount copies one of them, or the supplement price, so that
     * onOrderCreated can pass it to PayOrderActivity.
     */
    private String price;
    private String payAmount;
    private PackDetailInfo packDetailInfo;//套餐详情
    /**
     * True when the detail's isBuy is not 0. It decides whether tapping the training time opens
     * YueKeActivity or DriveTimeActivity.
     */
    private boolean isBought = false;

    /**
     * Set by the deposit and sign-up taps, even when they detour to login. onStart then refetches
     * the detail once on return and clears the flag.
     */
    private boolean needRefresh = false;

    /**
     * initViews overwrites this from the intent, taking "package_id" when present and otherwise
     * "packageId".
     */
    @Autowired(name = "packageId")
    public String packageId;//套餐id

    /**
     * 启动当前Activity
     *
     * @param context
     * @param packageId 套餐id
     */
    public static void start(Context context, String packageId) {
        // The id is stored under "package_id", the key initViews reads back (the push message
        // list routes it under the same key).
        Intent intent = new Intent(context, PackageDetailActivity.class);
        intent.putExtra("package_id", packageId);
        context.startActivity(intent);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        //注册事件总线
        EventBus.getDefault().register(this);
        // Created before initViews, which already calls presenter.getComboDetail.
        presenter = new PackDetailPresenter(this);

        initViews();
        // Ticks every 1000 ms, starting at once. The TimerTask runs on the Timer's own thread, so
        // it only posts message 1, and the Handler does the view work on the main thread. handler
        // is a field initializer, so it already exists when the task first runs.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Needed after returning from login or payment, because onCreate loads the detail only
        // once. On the first start needRefresh is false, and nothing is refetched because
        // initViews has already asked.
        if (needRefresh) {
            needRefresh = false;
            presenter.getComboDetail(packageId, SPUtils.getString("student_id"));
        }
    }


    /**
     * 初始化视图
     */
    private void initViews() {

        titleBar = findViewById(R.id.titleView);
        packageHeadView = findViewById(R.id.packageHeadView);
        describeText = findViewById(R.id.describe);
        fleetLayout = findViewById(R.id.fleetLayout);
        fleetPhoto = findViewById(R.id.fleetPhoto);
        fleetName = findViewById(R.id.fleetName);
        fleetScore = findViewById(R.id.fleetScore);
        teacherGrid = findViewById(R.id.teacher);
        studentListLayout = findViewById(R.id.studentListLayout);
        buyedStudentList = findViewById(R.id.buyedStudentList);
        shareButton = findViewById(R.id.shareCourse);
        shareButton.setOnClickListener(this);
        teacherGrid.setGridViewSpacing(10);

        addressList = findViewById(R.id.address);
        unSignUpLayout = findViewById(R.id.unSignUpLayout);
        fleetLayout.setOnClickListener(this);

        trainTimeText = findViewById(R.id.trainTime);
        trainTimeText.setOnClickListener(this);
        earnestText = findViewById(R.id.earnest);
        earnestText.setOnClickListener(this);
        signUpText = findViewById(R.id.signUp);
        signUpText.setOnClickListener(this);
        yueKeButton = findViewById(R.id.yueKe);
        yueKeButton.setOnClickListener(this);
        crowdText = findViewById(R.id.shiHeRenQun);
        validityText = findViewById(R.id.youXiaoQi);

        titleBar.setActivity(this);
        packageHeadView.getOperateBtn().setVisibility(View.GONE);


        addressList.getRecyclerView().addItemDecoration(
                new RecycleViewDivider(this,
                        LinearLayoutManager.VERTICAL,
                        R.drawable.shape_recycle_divider));
        // Logs an analytics event, then opens the full training-address list for this package.
        addressList.setCheckAllClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PackageDetailActivity.this, "TrainPlaceDetail");
                AddressListActivity.start(PackageDetailActivity.this, packageId, false);
            }
        });


        // Must run before getComboDetail and before the teacher-list intent below, since both use
        // packageId.
        Intent intent = getIntent();
        if (intent != null) {
            // start() gives the id as "package_id"; a page opened through its route path gives
            // it under the routed key "packageId".
            packageId = intent.hasExtra("package_id") ? intent.getStringExtra("package_id") : intent.getStringExtra("packageId");
        }
        buyedStudentList.setLayoutManager(new LinearLayoutManager(this));
        buyedStudentAdapter = new BuyedStudentAdapter();
        buyedStudentList.setAdapter(buyedStudentAdapter);
        buyedStudentList.addItemDecoration(
                new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.shape_recycle_divider)
        );
        // The first detail request; its answer arrives in showComboDetail or onFail.
        String studentId = SPUtils.getString("student_id");
        presenter.getComboDetail(packageId, studentId);

        teacherGrid.setShowAllIntent(TeacherListActivity.createIntent(this, packageId));

    }


    @Override
    public void onClick(View v) {
        if (isClickFast()) return;
        int id = v.getId();
        if (id == R.id.trainTime) {
            // Long.parseLong needs packageId to be a decimal number; a null or non-numeric id
            // throws NumberFormatException here. Bought packages go to YueKeActivity, others to
            // DriveTimeActivity.
            if (isBought) {
                YueKeActivity.start(this,Long.parseLong(packageId));
            } else {
                MobclickAgent.onEvent(this, "PracticeDrivingDate");
                DriveTimeActivity.start(this, Long.parseLong(packageId));
            }
        } else if (id == R.id.earnest) {
            MobclickAgent.onEvent(this, "PayDeposit");
            // Set before the login check so that coming back from login also refetches the detail,
            // this time with the stored student id.
            needRefresh = true;
            if (!UserInfoUtil.isLogin()) {//未登录
                LoginActivity.start(this);
                return;
            }
            // The type-2 order is created only when the dialog is confirmed; cancelling just logs
            // an event.
            NotifyDialog dialog = new NotifyDialog(this);
            dialog.setMsgInfo("交定金后会有专人联系你，请耐心等待 12345678900");
            dialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                @Override
                public void onOkClicked() {
                    String studentId = SPUtils.getString("student_id");
                    presenter.createOrder(studentId, packageId, 2);
                    // Records the deposit as the amount onOrderCreated will show on the payment
                    // page.
                    payAmount = handsel;
                    MobclickAgent.onEvent(PackageDetailActivity.this, "ConfirmPayDeposit");
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MobclickAgent.onEvent(PackageDetailActivity.this, "CancelPayDeposit");
                }
            });
            dialog.show();
        } else if (id == R.id.signUp) {
            MobclickAgent.onEvent(this, "BuyCombo");
            needRefresh = true;
            if (!UserInfoUtil.isLogin()) {//未登录
                LoginActivity.start(this);
                return;
            }
            String studentId = SPUtils.getString("student_id");
            // Order type 1 is the full sign-up; the deposit and supplement flows both request type
            // 2.
            presenter.createOrder(studentId, packageId, 1);
            payAmount = price;
        } else if (id == R.id.yueKe) {
            String picUrl = SPUtils.getString("face_pic");
            // An empty face_pic is treated as an incomplete profile, so the dialog routes to the
            // personal-info page instead of booking.
            if (picUrl.isEmpty()) {//需要完善学员信息
                NotifyDialog pickerDialog = new NotifyDialog(this);
                pickerDialog.setMsgInfo("请先完善学车信息");
                pickerDialog.setOkBtnText("去完善");
                pickerDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                    @Override
                    public void onOkClicked() {
                        RouteNavigator.getInstance().build("/my/personinfo").navigation();
                    }
                });
                pickerDialog.show();
            } else {//验证套餐是否过期
                // Relies on packDetailInfo having been set by showComboDetail. The result comes
                // back in showSubsidy.
                presenter.checkComboExpire(packDetailInfo.getCombo().getComboId());
            }
        } else if (id == R.id.fleetLayout) {
            MobclickAgent.onEvent(this, "CarTeamDetail");
            // The fleet id becomes a string by concatenation; for example, 17 becomes "17".
            FleetDetailActivity.start(this, packDetailInfo.getFleet().getFleet_id() + "", packageId);
        } else if (id == R.id.shareCourse) {
            // Shares the combo's web page, built from NovateUtil.Url plus the combo id, together
            // with the combo's name, title and cover picture.
            ComboInfo combo = packDetailInfo.getCombo();
            ShareUtil.share(this, NovateUtil.Url + "stu/h5/combo_detail?comboId="
                            + combo.getComboId(),
                    combo.getComboName(), combo.getTitle(), combo.getCoverPic());
        }
    }


    /**
     * 显示套餐详情
     *
     * @param packDetailInfo 套餐详情
     */
    @Override
    public void showComboDetail(PackDetailInfo packDetailInfo) {
        // Kept for the click handlers and onOrderCreated, which all read it later.
        this.packDetailInfo = packDetailInfo;
        ComboInfo combo = packDetailInfo.getCombo();
        packageHeadView.setClickEvent(true);
        packageHeadView.setPackageInfo(combo);

        comboName = combo.getComboName();
        crowdText.setText("适合人群:" + combo.getCrowd());
        describeText.setText(combo.getSynopsis());

        // The amounts become strings by concatenation and are formatted for display with
        // MoneyUtil. The raw strings are what payAmount later takes.
        handsel = combo.getHandsel() + "";
        price = combo.getPrice() + "";
        earnestText.setText("交定金(¥" + MoneyUtil.toMoneyString(handsel) + ")");
        signUpText.setText("立即报名(¥" + MoneyUtil.toMoneyString(price) + ")");

        // This page always shows the fleet block and hides the teacher grid.
        fleetLayout.setVisibility(View.VISIBLE);
        teacherGrid.setVisibility(View.GONE);

        PackDetailInfo.FleetBean fleet = packDetailInfo.getFleet();

        Glide.with(this).load(fleet.getHead_pic()).into(fleetPhoto);

        fleetName.setText(fleet.getFleet_name());
        String score;
        // A fleet score of exactly 0 shows placeholder text instead of a formatted number.
        if (fleet.getFleet_score() == 0) {
            score = "暂无";
        } else {
            score = FormatUtil.formatValue(fleet.getFleet_score());
        }
        fleetScore.setText("团队综合评分:" + score);

        // The adapter gets the full drill list and its size. Tapping an item opens that address by
        // its drill id and its drill_or_route value.
        AddressAdapter adapter = new AddressAdapter(R.layout.item_address, packDetailInfo.getDrillList(), true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressInfo data = (AddressInfo) adapter.getItem(position);
                AddressInfoActivity.start(PackageDetailActivity.this, data.getDrill_id() + "", data.getDrill_or_route());
            }
        });
        addressList.setRecyclerAdapter(adapter, packDetailInfo.getDrillList().size());

        // The visibility blocks below run in order, and later ones override earlier ones. For
        // example, a bought package (isBuy 2) whose combo status is 0 first shows the booking
        // button, then has it hidden by the status check further down.
        isBought = packDetailInfo.getIsBuy() != 0;
        //按钮显示状态
        int buyState = packDetailInfo.getIsBuy();
        // isBuy 0 with a non-package user shows the sign-up bar. isBuy 0 with a package user, or
        // isBuy 1, shows the share button instead, and 2 shows the booking button. Any other value
        // leaves the earlier visibility untouched.
        if (buyState == 0 && !UserInfoUtil.isPackageUser()) {//未报名
            unSignUpLayout.setVisibility(View.VISIBLE);
            yueKeButton.setVisibility(View.GONE);
        } else if (buyState == 0 && UserInfoUtil.isPackageUser()) {
            unSignUpLayout.setVisibility(View.GONE);
            yueKeButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        } else if (buyState == 1) {
            unSignUpLayout.setVisibility(View.GONE);
            yueKeButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        } else if (buyState == 2) {
            unSignUpLayout.setVisibility(View.GONE);
            yueKeButton.setVisibility(View.VISIBLE);
        }

        // For a package user on a combo with status 0, the bought-student list replaces the
        // sign-up bar.
        if (packDetailInfo.getCombo().getComboStatus() == 0 && UserInfoUtil.isPackageUser()) {
            unSignUpLayout.setVisibility(View.GONE);
            studentListLayout.setVisibility(View.VISIBLE);
            buyedStudentAdapter.setNewData(packDetailInfo.getBuyStudentList());
        }

        // isOver 1 hides booking regardless of what isBuy set.
        if (packDetailInfo.getIsOver() == 1) {
            yueKeButton.setVisibility(View.GONE);
        }

        // If the package is not bought, the text is the sponsor subsidy valid date as given. If it
        // is bought, the text joins beginDate and endDate, each formatted as yyyy-MM-dd.
        if (buyState == 0) {//未购买显示
            validityText.setText("套餐有效期:" + combo.getSponsorSubsidyValidDate());
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String start = format.format(combo.getBeginDate());
            String end = format.format(combo.getEndDate());
            validityText.setText("套餐有效期:" + start + "至" + end);
        }


        if (combo.getComboStatus() == 0) {
            unSignUpLayout.setVisibility(View.GONE);
            yueKeButton.setVisibility(View.GONE);
        } else {
            // Otherwise the time left until activityAbortDate decides. When days, hours, minutes
            // and seconds are all at most zero, sign-up has closed, so the bar is hidden and the
            // bought students are listed. If any part is still positive, the earlier visibility
            // stands.
            DateSubUtils.DateSubInfo subInfo = DateSubUtils.computeSubInfo(combo.getActivityAbortDate());
            //报名截止时间已到
            if (subInfo.getDayNum() <= 0
                    && subInfo.getHourNum() <= 0
                    && subInfo.getMinuteNum() <= 0
                    && subInfo.getSecondNum() <= 0) {
                unSignUpLayout.setVisibility(View.GONE);
                studentListLayout.setVisibility(View.VISIBLE);
                buyedStudentAdapter.setNewData(packDetailInfo.getBuyStudentList());
            }
        }

        // Hides the head view's operate button again now that the head view holds the combo, as
        // initViews did.
        packageHeadView.getOperateBtn().setVisibility(View.GONE);

    }

    @Override
    public void onOrderCreated(String orderId) {
        // Uses payAmount from the tap or dialog that asked for this order, plus comboName and the
        // cover picture from the loaded detail.
        PayOrderActivity.start(this, comboName, packDetailInfo.getCombo().getCoverPic(), payAmount, orderId);
    }


    /**
     * 显示补贴情况
     * isNeedSupplementPrice为0时直接进入约课,
     * 否则弹窗显示"您购买的套餐已过%d套餐补助周期，不能享受%f元补贴"
     *
     * @param subsidyInfo 补贴对象
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void showSubsidy(final GsonSubsidyInfo subsidyInfo) {
        // isNeedSupplementPrice 0 goes straight to booking; any other value asks the student to
        // pay the supplement first.
        if (subsidyInfo.getIsNeedSupplementPrice() == 0) {//直接进入添加练车时间
            YueKeActivity.start(this, Long.parseLong(packageId));
        } else {
            supplementDialog = new NotifyDialog(this);
            // %d needs an integral day count and %f a floating price, or String.format throws. %f
            // prints six decimals, so a price of 12.5 appears as 12.500000.
            String message = String.format("您购买的套餐已过%d套餐补助周期，不能享受%f元补贴",
                    subsidyInfo.getSponsorSubsidyValidDay(), subsidyInfo.getSupplementPrice());
            supplementDialog.setMsgInfo(message);
            supplementDialog.setOkBtnText("去补价");
            supplementDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                @Override
                public void onOkClicked() {
                    String studentId = SPUtils.getString("student_id");
                    // The supplement price becomes payAmount, so onOrderCreated opens payment for
                    // that amount after a type-2 order.
                    payAmount = subsidyInfo.getSupplementPrice() + "";
                    presenter.createOrder(studentId, packageId, 2);
                }
            });
            supplementDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread from posting ticks to a destroyed screen.
        timer.cancel();
        //反注册事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Closes this detail page when a PayExitEvent is posted. It receives events only between the
     * register call in onCreate and the unregister call in onDestroy.
     */
    @Subscribe
    public void onPayExitEvent(PayExitEvent event) {
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The timer only ever sends message 1; each tick refreshes the head view.
            if (msg.what == 1) {
                packageHeadView.refresh();
            }
        }
    };
    private TimerTask timerTask;
    private Timer timer;

    @Override
    public void onFail(String msg) {
        // Any presenter failure just shows its message as a long toast, and the page keeps its
        // current content.
        showLongToast(msg);
    }


}
