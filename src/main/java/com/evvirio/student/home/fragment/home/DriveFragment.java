/*
 * Shows the student's home screen: a package card and a course list, filled from the presenter,
 * plus buttons for QR scanning and the task list. onCreateView builds the presenter and binds
 * views, and onStart asks it for combos. The presenter answers through the ComboView callbacks,
 * and showComboAndCourse stores packageId for the package card's click. A scan goes through login
 * (request code 12), then camera permission, then the scanner (request code 11); onActivityResult
 * parses the result and passes it back to the presenter.
 */
package com.evvirio.student.home.fragment.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.course.CourseDetailActivity;
import com.evvirio.student.home.activity.login.LoginActivity;
import com.evvirio.student.home.activity.mycourse.MyCourseListActivity;
import com.evvirio.student.home.activity.mytask.MyTaskActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.adapter.CourseListAdapter;
import com.evvirio.student.home.bean.CourseInfo;
import com.evvirio.student.home.bean.GsonBigClassInfo;
import com.evvirio.student.home.bean.MyComboAndCourse;
import com.evvirio.student.home.bean.QRScanInfo;
import com.umeng.analytics.MobclickAgent;
import com.utils.BaseFragment;
import com.utils.MoneyUtil;
import com.utils.StatusBarUtil;
import com.utils.UserInfoUtil;
import com.utils.qrcode.QRCodeScanActivity;
import com.utils.view.TypeWithListView;
import com.utils.webview.Html5Activity;

import java.util.List;

import unnamed.CameraPermissionHelper;
import unnamed.ComboContract;
import com.bumptech.glide.Glide;
import unnamed.StudentCoursePresenter;

public class DriveFragment extends BaseFragment implements View.OnClickListener, ComboContract.ComboView {


    private View rootView;

    private ComboContract.ComboPresenter presenter;
    private TypeWithListView courseListView;

    private ImageView packageImg;
    private TextView packageName;
    private TextView buTie;
    private TextView nowPrice;
    private TextView oldPrice;
    private LinearLayout packageLayout;

    /**
     * Set from the last loaded combo; stays 0 until showComboAndCourse runs, so an early tap on
     * the package card passes "0".
     */
    private long packageId;
    private int status = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is created before initViews and before onStart, which calls
        // presenter.loadCombos, so it must exist by then.
        rootView = inflater.inflate(R.layout.fragment_home , null);
        presenter = new StudentCoursePresenter(this);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from another activity reloads the package and
        // courses; guests and non-package users get no request, and the views keep their layout
        // defaults.
        if (UserInfoUtil.isLogin() && UserInfoUtil.isPackageUser()) {
            presenter.loadCombos();
        }
    }

    private void initViews() {
        final View barView = rootView.findViewById(R.id.barView);
        final ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
        // Sets the spacer's height to the status bar height taken from the activity.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        barView.setLayoutParams(layoutParams);

        courseListView = rootView.findViewById(R.id.myCourse);

        packageLayout = rootView.findViewById(R.id.packageLayout);
        packageImg = rootView.findViewById(R.id.packageImg);
        packageName = rootView.findViewById(R.id.packageName);
        buTie = rootView.findViewById(R.id.buTie);
        nowPrice = rootView.findViewById(R.id.nowPrice);
        oldPrice = rootView.findViewById(R.id.oldPrice);

        // setFlags replaces all existing paint flags, so anti-aliasing is added back here along
        // with the strike-through.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG);

        rootView.findViewById(R.id.scanQrCode).setOnClickListener(this);
        rootView.findViewById(R.id.myTask).setOnClickListener(this);
        packageLayout.setOnClickListener(this);
        status = 0;
    }

    @Override
    public void onClick(View view) {
        final int i = view.getId();
        if (i == R.id.scanQrCode) {
            // Scanning needs a logged-in user; otherwise login opens with request code 12, which
            // onActivityResult uses to restart the camera request.
            if (UserInfoUtil.isLogin()) {
                CameraPermissionHelper.requestCameraPermission(DriveFragment.this);
            } else {
                LoginActivity.startForResult(getActivity(), 12);
            }
        } else if (i == R.id.myTask) {
            MobclickAgent.onEvent(getActivity(), "MyTaskList");
            MyTaskActivity.start(getActivity());
        } else if (i == R.id.packageLayout) {
            PackageDetailActivity.start(getActivity(), "" + packageId);

        }
    }






    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.handleRequestResult(this, requestCode, grantResults);
    }


    @Override
    public void onFail(String message) {
        showShortToast(message);
    }


    @Override
    public void showBigClassInfo(GsonBigClassInfo bigClassInfo) {
        // This local shadows the field of the same name; the value comes from getIsPop, where 1
        // shows nothing and values other than 0, 1 and 2 are ignored.
        final int status = bigClassInfo.getIsPop();
        if (status == 0) {
            showShortToast("扫描大课成功");
        } else if (status == 1) {
        } else if (status == 2) {
            showShortToast("该学员已经上过该大课");
        }
    }

    @Override
    public void showEmptyState() {
        showShortToast("绑定教练成功");
    }

    @Override
    public void showComboAndCourse(MyComboAndCourse comboAndCourse) {

        final List<CourseInfo> courses = comboAndCourse.getCourseList();//课程列表
        // An empty list hides the course view entirely instead of showing an empty list.
        if (courses.size() > 0) {
            courseListView.setVisibility(View.VISIBLE);
            final CourseListAdapter adapter = new CourseListAdapter(R.layout.item_home_my_course, courses, 1);

            // With a courses list of size 3, the adapter gets all three and setShowAllBtnNum(1) is
            // passed along with the count 3 to the list view.
            courseListView.setShowAllBtnNum(1);
            courseListView.setRecyclerAdapter(adapter, courses.size());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // The position i indexes the same courses list given to the adapter, so it
                    // maps straight to the tapped course's id.
                    CourseDetailActivity.start(getActivity(), courses.get(i).getCourse_id() + "");
                }
            });
            courseListView.setShowAllIntent(new Intent(getActivity(), MyCourseListActivity.class));
        } else {
            courseListView.setVisibility(View.GONE);
        }

        final MyComboAndCourse.ComboBean combo = comboAndCourse.getCombo();//套餐
        Glide.with(getActivity()).load(combo.getCover_pic()).into(packageImg);
        packageName.setText(combo.getCombo_name());
        buTie.setText(combo.getDiscounts_content());

        // Both prices get a "¥" prefix; MoneyUtil.toMoneyString formats the raw price value.
        nowPrice.setText("¥"+ MoneyUtil.toMoneyString(combo.getPrice()));
        oldPrice.setText("¥"+  MoneyUtil.toMoneyString(combo.getBefore_price()));

        this.packageId = combo.getCombo_id();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 matches openQrScanner; the result must also equal
        // QRCodeScanActivity.RESULT_SCAN, or the scan is ignored.
        if (requestCode == 11 && resultCode == QRCodeScanActivity.RESULT_SCAN) {
            // Null intent data, malformed JSON or a null parse result all throw inside this block
            // and end in the toast below.
            try {
                String result = data.getStringExtra(QRCodeScanActivity.KEY_SCAN_RESULT);
                Gson gson = new Gson();
                QRScanInfo qrScanInfo = gson.fromJson(result, QRScanInfo.class);
                int type = qrScanInfo.getType();
                long id = qrScanInfo.getTypeId();
                // As on the home tab: type 0 binds the coach (loadBigClassInfo posts student/bound),
                // type 1 signs in to the big class.
                if (type == 0) {
                    presenter.loadBigClassInfo(String.valueOf(id));
                } else if (type == 1) {
                    presenter.loadBigClassList(String.valueOf(id));
                } else if (type == 2) {
                    // Type 2 passes the id, as text, straight to Html5Activity; types other than
                    // 0, 1 and 2 do nothing.
                    Html5Activity.startThisActivity(getActivity(), String.valueOf(id));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "请扫描大课二维码", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 12 && resultCode == 5) {
            CameraPermissionHelper.requestCameraPermission(DriveFragment.this);
        }
    }

    /**
     * 打开扫描展示界面
     */
    public void openQrScanner() {
        // Starts the scanner from the host activity with request code 11, the code
        // onActivityResult checks for a scan.
        QRCodeScanActivity.startActivityForResult(getActivity(), 11);
    }

    /**
     * Called when camera permission is not granted; shows a long toast, and no scan starts.
     */
    public void showCameraPermissionDenied() {
        showLongToast("获取相机权限失败，无法进行扫描");
    }
}
