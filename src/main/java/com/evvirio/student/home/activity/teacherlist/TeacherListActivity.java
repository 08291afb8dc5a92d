/*
 * Lists coaches in pages, with pull-to-refresh and load-more, from one of three sources chosen by
 * from_type: 1 calls getComboTeachers, 2 calls getFleetTeachers and 3 calls getMyTeachers.
 * loadTeachers sends the current pageIndex to MyTeacherListPresenter, which answers through
 * showTeacherList or onFail. showTeachers then replaces or appends rows, and moves pageIndex on
 * only when the page was not the last. A page with fewer than 10 entries counts as the end, and
 * tapping a row opens TeacherDetailActivity for that coach.
 */
package com.evvirio.student.home.activity.teacherlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.teacherdetail.TeacherDetailActivity;
import com.evvirio.student.home.adapter.TeacherLvAdapter;
import com.evvirio.student.home.bean.GsonTeacherListInfo;
import com.evvirio.student.home.bean.TeacherInfo;
import com.utils.BaseActivity;
import com.utils.SPUtils;
import com.utils.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TeacherListContract;
import unnamed.MyTeacherListPresenter;

@Route(path = "/home/teacher_list")
public class TeacherListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, TeacherListContract.View2 {

    private TeacherListContract.Presenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    private String typeId;
    private TitleBarView titleBar;
    /**
     * Zero-based page to request next; reset to 0 on refresh and raised by one after each page
     * that was not the last.
     */
    private int pageIndex = 0;
    /**
     * Defaults to 3 when the extra is missing; any value other than 1, 2 or 3 makes loadTeachers
     * send no request.
     */
    private int fromType; // 来源

    public static void launch(Context context, String id, int fromType) {
        Intent intent = new Intent(context, TeacherListActivity.class);
        intent.putExtra("type_id", id);
        intent.putExtra("from_type", fromType);
        context.startActivity(intent);
    }

    /**
     * createIntent fixes from_type to 1, so the given id is sent through getComboTeachers.
     */
    public static Intent createIntent(Context context, String driveSchoolId) {
        Intent intent = new Intent(context, TeacherListActivity.class);
        intent.putExtra("type_id", driveSchoolId);
        intent.putExtra("from_type", 1);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        presenter = new MyTeacherListPresenter(this);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout.setOnRefreshListener(this);
        titleBar.setActivity(this);
        adapter = new TeacherLvAdapter(R.layout.item_fleet_teacher, new ArrayList());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        typeId = getIntent().getStringExtra("type_id");
        fromType = getIntent().getIntExtra("from_type", 3);

        // For source 3 a missing type_id falls back to the saved package_id, though getMyTeachers
        // itself receives only the page index.
        if (typeId == null && fromType == 3) {
            typeId = SPUtils.getString("package_id");
        }
        if (fromType == 3) {
            titleBar.setTitleName("我的教练");
        }
        loadTeachers();
    }

    private void resetPaging() {
        pageIndex = 0;
        // Load-more is turned off while page 0 reloads; showTeachers turns it back on when the
        // first page arrives.
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadTeachers();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TeacherInfo info = (TeacherInfo) adapter.getItem(position);
        TeacherDetailActivity.launch(this, info.getTeacher_id() + "");
    }

    @Override
    public void onLoadMoreRequested() {
        loadTeachers();
    }

    private void showTeachers(List list, boolean isReachEnd) {
        // A page that arrives during a refresh, or page 0, replaces the data, and
        // disableLoadMoreIfNotFullPage turns load-more off again when that page does not fill the
        // screen; any other page is appended.
        if (refreshLayout.isRefreshing() || pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(list);
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.addData(list);
        }
        // At the end pageIndex stays where it is and loadMoreEnd shows the end state. Otherwise
        // pageIndex moves on, so after page 0 returns 10 rows the next request asks for page 1.
        if (isReachEnd) {
            adapter.loadMoreEnd();
        } else {
            pageIndex++;
            adapter.loadMoreComplete();
        }
    }

    private void loadTeachers() {
        if (fromType == 1) {
            presenter.getComboTeachers(typeId, pageIndex);
        } else if (fromType == 2) {
            presenter.getFleetTeachers(typeId, pageIndex);
        } else if (fromType == 3) {
            presenter.getMyTeachers(pageIndex);
        }
    }

    @Override
    public void showTeacherList(GsonTeacherListInfo gsonTeacherListInfo) {
        List<TeacherInfo> teacherList = gsonTeacherListInfo.getTeacherList();
        // Fewer than 10 rows marks the last page: 7 rows ends paging, while exactly 10 allows one
        // more request, which may come back empty.
        showTeachers(teacherList, teacherList.size() < 10);
    }

    @Override
    public void onFail(String msg) {
        // On failure the spinner stops and load-more is marked failed so it can be retried.
        // pageIndex is unchanged, so the retry asks for the same page again.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        showLongToast(msg);
    }
}
