/*
 * Shows a demo list of placeholder strings in a RecyclerView inside a coordinator layout with an
 * app bar, swipe-to-refresh and load-more. onCreate fills three starting items before the views
 * are wired, because the adapter is created from dataList. A refresh hands dataList back to the
 * adapter, and each load-more request appends ten more items.
 */
package com.evvirio.student.my;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.my.adapter.CoordinatorTestAdapter;
import com.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CoordinatorTestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private CoordinatorTestAdapter adapter;

    private RecyclerView recyclerView;

    private CoordinatorLayout coordinatorLayout;
    private ImageView headImage;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;

    private List<String> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator_test);
        // initData must run before initViews, because initViews creates the adapter from dataList.
        initData();
        initViews();
    }

    private void initData() {
        for (int i = 0; i < 3; i++) {
            dataList.add("数据 " + i);
        }
    }

    private void initViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);



        headImage = findViewById(R.id.headImg);
        refreshLayout = findViewById(R.id.refreshLayou);
        recyclerView = findViewById(R.id.recyclerView);
        appBarLayout = findViewById(R.id.barLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CoordinatorTestAdapter(dataList);
        recyclerView.setAdapter(adapter);
        // This registers the activity as the adapter's load-more listener for this recyclerView,
        // which makes onLoadMoreRequested run.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onRefresh() {
        adapter.setNewData(dataList);
        // The load-more state is finished here too, so a refresh during a pending load does not
        // leave it stuck.
        adapter.loadMoreComplete();
        // The spinner is stopped only if it is showing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        List<String> lists = new ArrayList<>();
        // Each page is labelled 0 to 9 again, so labels repeat from one page to the next.
        for (int i = 0; i < 10; i++) {
            lists.add("数据 " + i);
        }
        adapter.addData(lists);
        // The load is marked complete so the adapter can request another page.
        adapter.loadMoreComplete();
    }
}
