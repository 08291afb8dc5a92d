/*
 * Shows one fleet: its name, overall score, image, description, a list of its teachers and a list
 * of its packages. onCreate binds the views and reads the fleet and package ids from the intent,
 * then posts a signed request for the fleet detail. The parsed GsonFleetInfo goes to
 * showFleetInfo, which fills the header and builds both lists. Teacher rows and the show-all
 * control open teacher screens, and package rows open the package detail; each of these taps,
 * except show-all, also logs an analytics event. A failed request only shows a long toast.
 */
package com.evvirio.student.home.activity.fleetdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.activity.teacherdetail.TeacherDetailActivity;
import com.evvirio.student.home.activity.teacherlist.TeacherListActivity;
import com.evvirio.student.home.adapter.TeacherLvAdapter;
import com.evvirio.student.home.bean.ComboInfo;
import com.evvirio.student.home.bean.FleetInfo;
import com.evvirio.student.home.bean.GsonFleetInfo;
import com.evvirio.student.home.bean.TeacherInfo;
import com.ruffian.library.widget.RImageView;
import com.umeng.analytics.MobclickAgent;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.FormatUtil;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.UserInfoUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.view.TypeWithListView;
import com.utils.view.TypeWithListViewExtend;

import java.util.HashMap;
import java.util.Map;

import unnamed.ComboAdapter;
import com.bumptech.glide.Glide;

public class FleetDetailActivity extends BaseActivity {
    private TitleBarView titleBar;

    private TextView fleetNameText;
    private TextView scoreText;

    private RImageView packageImage;
    private TextView describeText;
    private TypeWithListView teacherList;
    private TypeWithListViewExtend packageList;

    /**
     * Both ids come from the start helper's extras; fleetId selects the fleet that loadFleetDetail
     * requests.
     */
    private String fleetId;
    private String packageId;

    private TeacherLvAdapter teacherAdapter;
    private ComboAdapter comboAdapter;

    public static void start(Context context, String fleetId,
                             String packageId) {
        Intent intent = new Intent(context, FleetDetailActivity.class);
        intent.putExtra("fleetId", fleetId);
        intent.putExtra("packageId", packageId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet_detail);

        // initViews must run first because it reads fleetId, which loadFleetDetail sends.
        initViews();
        loadFleetDetail();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        fleetNameText = findViewById(R.id.fleetName);
        scoreText = findViewById(R.id.nums);

        packageImage = findViewById(R.id.packagePhoto);
        describeText = findViewById(R.id.describe);
        teacherList = findViewById(R.id.teacher);
        packageList = findViewById(R.id.packageList);

        titleBar.setActivity(this);

        fleetId = getIntent().getStringExtra("fleetId");
        packageId = getIntent().getStringExtra("packageId");
    }

    private void loadFleetDetail() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("fleetId", fleetId);
        // The student id comes from stored preferences, and NovateUtil.addSingInfo then adds its
        // signing entries to the same map before the post.
        params.put("studentId", SPUtils.getString("student_id"));
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.FLEET_DETAIL, params, new HttpCallBack(GsonFleetInfo.class) {
            @Override
            public void onFail(String msg) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(Object object) {
                // The callback was built for GsonFleetInfo, so the object is cast to that type
                // here.
                showFleetInfo((GsonFleetInfo)object);
            }
        });
    }

    private void showFleetInfo(final GsonFleetInfo resp) {
        final FleetInfo info = resp.getFleet();
        fleetNameText.setText(info.getFleet_name());

        // A score of exactly 0 shows the placeholder text instead of a number; any other value is
        // formatted by FormatUtil.formatValue.
        String score = info.getFleet_score() == 0 ? "暂无" : FormatUtil.formatValue(info.getFleet_score()
        );
        scoreText.setText("团队综合评分:" + score);

        Glide.with(this)
                .load(info.getHead_pic())
                .into(packageImage);

        describeText.setText(info.getContent());

        teacherList.setListViewMargin(-10);
        teacherAdapter = new TeacherLvAdapter(R.layout.item_fleet_teacher, resp.getTeacherList());
        teacherList.setShowAllBtnNum(0);
        // The adapter and the list both get the full teacher list, with its size passed as the
        // item count.
        teacherList.setRecyclerAdapter(teacherAdapter, resp.getTeacherList().size());
        teacherList.setCheckAllClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fleet id is passed as text, together with the value 2, to the teacher list
                // screen.
                TeacherListActivity.launch(FleetDetailActivity.this, info.getFleet_id() + "", 2);
            }
        });

        teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The analytics event is logged before the teacher detail opens for the tapped
                // row's teacher id.
                MobclickAgent.onEvent(FleetDetailActivity.this, "CoachDetail");

                TeacherInfo teacherInfo = (TeacherInfo) adapter.getItem(position);
                TeacherDetailActivity.launch(FleetDetailActivity.this, teacherInfo.getTeacher_id() + "");
            }
        });

        // An empty package list hides the section, but the adapter below is still attached with a
        // count of 0.
        if (resp.getComboList().size() == 0) {
            packageList.setVisibility(View.GONE);
        }

        comboAdapter = new ComboAdapter(this, resp.getComboList());
        packageList.setListViewAdapter(comboAdapter, resp.getComboList().size());
        packageList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The analytics event name depends on whether the current user is a package user;
                // both branches then open the same package detail.
                if (UserInfoUtil.isPackageUser()) {
                    MobclickAgent.onEvent(FleetDetailActivity.this,
                            "CarTramComboDetail_ComboStudent");
                } else {
                    MobclickAgent.onEvent(FleetDetailActivity.this,
                            "CarTramComboDetail_CommonStudent");
                }
                // This local info shadows the captured fleet info and holds the tapped combo,
                // whose id is passed on as text.
                ComboInfo info = (ComboInfo) comboAdapter.getItem(position);

                PackageDetailActivity.start(FleetDetailActivity.this, "" + info.getComboId());
            }
        });
    }
}
