/*
 * Shows the user's courses as a paged list with pull-to-refresh and load-more, and opens a
 * course's detail page when an item is tapped. Starting the screen, pulling to refresh and
 * scrolling to the end all ask the presenter for the page at pageIndex. The presenter answers
 * through showCourseList or onFail. appendOrSetCourses either replaces or appends the rows and
 * advances pageIndex, so the next load-more asks for the following page.
 */
package com.evvirio.student.home.activity.mycourse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.course.CourseDetailActivity;
import com.evvirio.student.home.adapter.CourseListAdapter;
import com.evvirio.student.home.bean.CourseInfo;
import com.evvirio.student.home.bean.GsonCourseListInfo;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourseListContract;
import unnamed.CourseListPresenter;

@Route(path = "/home/courselist")
public class MyCourseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, CourseListContract.View2 {

    private TitleBarView titleBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter courseAdapter;
    private CourseListContract.Presenter presenter;

    /**
     * Index of the next page to request. It is reset to 0 by resetPaging and only advanced in
     * appendOrSetCourses after a page that was not the last one.
     */
    private int pageIndex = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_list);

        presenter = new CourseListPresenter(this);
        initViews();
    }

    private void initViews() {

        titleBar = findViewById(R.id.titleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        titleBar.setActivity(this);

        // The adapter starts with no rows; its data is only replaced or appended in
        // appendOrSetCourses.
        courseAdapter = new CourseListAdapter(R.layout.item_my_course, new ArrayList<>());
        recyclerView.setAdapter(courseAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.shape_recycle_divider10));
        courseAdapter.setOnItemClickListener(this);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end while
        // load-more is enabled.
        courseAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // onStart runs each time the screen becomes visible again, so the list is reloaded from
        // page 0, for example after returning from a course detail page.
        resetPaging();
        presenter.getCourseList(pageIndex);
    }

    private void resetPaging() {

        pageIndex = 0;
        // Load-more stays off while page 0 is requested and is switched back on only when that
        // page arrives in appendOrSetCourses.
        courseAdapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh() {

        resetPaging();
        presenter.getCourseList(pageIndex);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Taps that isClickFast reports are dropped, so one burst of taps opens only one detail
        // page.
        if (isClickFast())
            return;

        CourseInfo courseInfo = (CourseInfo) (adapter.getItem(position));

        // The numeric course id is turned into a String by concatenation because start takes a
        // String.
        CourseDetailActivity.start(this, courseInfo.getCourse_id() + "");
    }

    @Override
    public void onLoadMoreRequested() {

        // No increment here: pageIndex was already advanced when the previous page arrived. After
        // a failure it still points at the same page, so a retry asks for it again.
        presenter.getCourseList(pageIndex);
    }

    private void appendOrSetCourses(List courses, boolean isLastPage) {

        // Rows are appended only for a load-more, meaning no pull-refresh is running and pageIndex
        // is past 0. A reload from onStart or onRefresh resets pageIndex to 0 and takes the
        // replace branch, which also stops the refresh spinner.
        if (!refreshLayout.isRefreshing() && pageIndex != 0) {
            courseAdapter.addData(courses);
        } else {
            refreshLayout.setRefreshing(false);
            courseAdapter.setEnableLoadMore(true);
            courseAdapter.setNewData(courses);
            courseAdapter.disableLoadMoreIfNotFullPage();
        }

        // A last page keeps pageIndex unchanged and ends load-more. Otherwise the index moves on,
        // for example from 0 to 1 after a full first page.
        if (isLastPage) {
            courseAdapter.loadMoreEnd();
        } else {
            pageIndex++;
            courseAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showCourseList(GsonCourseListInfo course) {

        List<CourseInfo> data = course.getCourseList();
        // fewer than a full page (10) means there is nothing more to load
        final boolean isLastPage = data.size() < 10;
        // For example, 7 rows give isLastPage true and load-more ends, while 10 rows advance
        // pageIndex.
        appendOrSetCourses(data, isLastPage);
    }

    @Override
    public void onFail(String err) {

        // Stops the refresh spinner and marks the load-more as failed. pageIndex is left as it
        // was.
        refreshLayout.setRefreshing(false);
        courseAdapter.loadMoreFail();
        showLongToast(err);
    }
}
