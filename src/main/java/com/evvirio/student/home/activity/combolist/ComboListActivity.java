/*
 * Shows a swipe-refreshable, vertically scrolling list of training packages through a
 * TrainPackageAdapter, with hooks for pull-to-refresh, item taps and load-more paging. onCreate
 * binds a ComboListPresenter to this view, then initViews finds the views and registers this
 * activity as the listener for each of them. A refresh resets the paging state through resetList.
 */
package com.evvirio.student.home.activity.combolist;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.adapter.TrainPackageAdapter;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

import unnamed.ComboListContract;
import unnamed.ComboListPresenter;

/**
 * 套餐列表页
 */
public class ComboListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        ComboListContract.View {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TitleBarView titleBar;
    private BaseQuickAdapter adapter;
    private ComboListContract.Presenter presenter;

    /**
     * Page counter for paged loading; resetList puts it back to 0.
     */
    private int pageNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_list);
        presenter = new ComboListPresenter(this);
        initViews();
    }


    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        titleBar.setActivity(this);
        refreshLayout.setOnRefreshListener(this);
        // The layout manager goes in before the adapter so the list can lay out its rows, and
        // load-more is bound to this same RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainPackageAdapter() {
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, this.recyclerView);
    }

    /**
     * Returns paging to page 0 and turns load-more off, so the adapter will not call
     * onLoadMoreRequested until load-more is enabled again.
     */
    private void resetList() {
        pageNum = 0;
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh() {
        resetList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
    }
}
