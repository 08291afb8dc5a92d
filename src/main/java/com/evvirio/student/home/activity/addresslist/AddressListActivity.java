/*
 * Lists the drill locations for a package, then either returns the tapped one to the caller or
 * opens its detail page. The package id, the need_return flag and the request type come from the
 * launching intent, and onCreate and initViews read them and issue the first presenter load.
 * Pull-to-refresh and load-more repeat the same call with the same arguments. Results come back
 * through showAddresses into renderList, which replaces or appends adapter data depending on the
 * refresh state and pageIndex, and failures come back through onFail.
 */
package com.evvirio.student.home.activity.addresslist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.addressdetail.AddressInfoActivity;
import com.evvirio.student.home.adapter.AddressAdapter;
import com.evvirio.student.home.bean.AddressInfo;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressListContract;
import unnamed.AddressListPresenter;

/** 网点列表页面*/
public class AddressListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, AddressListContract.View {
    /** 网点列表的请求类型*/
    int requestType = 1;
    /** 逻辑实现*/
    private AddressListContract.Presenter presenter;
    /** 下拉刷新功能*/
    private SwipeRefreshLayout refreshLayout;
    /** 滚动控件*/
    private RecyclerView recyclerView;
    /** 设置适配器*/
    private BaseQuickAdapter adapter;
    /** 标题栏*/
    private TitleBarView titleBar;
    /* 跳转需要的参数*/
    private String packageId;
    /**
     * Decides in onItemClick between handing the tapped item back as a result and opening its
     * detail page; it is false when the extra is missing.
     */
    private boolean needReturn;
    /** 分页 页面才传0开始*/
    private int pageIndex = 0;

    /**
     * 启动训练场选择页面
     * @param context
     * @param packageId 套餐Id
     * @param needReturn 是否需要返回数据（网点列表可做操作，如选择返回，跳转详情）
     */
    public static void start(Context context, String packageId, boolean needReturn) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("package_id", packageId);
        intent.putExtra("need_return", needReturn);
        // Each page keeps its own request type: start gives 1 and startForResult gives 2, and the
        // page sends it with every list request.
        intent.putExtra("request_type", 1);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String packageId, boolean needReturn, int requestCode) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        intent.putExtra("package_id", packageId);
        intent.putExtra("need_return", needReturn);
        intent.putExtra("request_type", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // This is read before initViews because initViews issues the first load with it.
        requestType = getIntent().getIntExtra("request_type", 1);
        presenter = new AddressListPresenter(this);
        initViews();
    }

    /**
     * 初始化界面数据
     */
    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout.setOnRefreshListener(this);
        titleBar.setActivity(this);
        // 设置适配器
        adapter = new AddressAdapter(R.layout.item_address_all, new ArrayList());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.shape_recycle_divider));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // 设置自动加载更多功能
        adapter.setOnLoadMoreListener(this, recyclerView);

        Intent intent = getIntent();
        if(intent != null) {
            packageId = intent.getStringExtra("package_id");
            needReturn = intent.getBooleanExtra("need_return", false);
        }
        // The load runs only after the adapter and listeners are in place, because renderList and
        // onFail use refreshLayout and adapter when the answer arrives.
        presenter.loadAddressList(packageId, requestType);
    }

    /**
     * 重置分页信息
     */
    private void resetPage() {
        // Setting pageIndex back to 0 makes the next renderList call replace the list instead of
        // appending to it.
        pageIndex = 0;
        adapter.setEnableLoadMore(false);   // 下拉的时候取消加载更多
    }

    @Override
    public void onRefresh() {
        resetPage();
        presenter.loadAddressList(packageId, requestType);
    }

    /**
     * item 点击事件
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(isClickFast()) {
            return;
        }
        /** 需要返回数据*/
        if(needReturn) {
            //将地址信息返回上一页面
            AddressInfo addressInfo = (AddressInfo) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("addressInfo", addressInfo);
            // The caller receives result code 11 with the AddressInfo under "addressInfo"; a
            // result only reaches a caller that opened this page through startForResult.
            setResult(11, intent);
            finish();
        } else {
            // 具体网点跳转
            AddressInfo addressInfo = (AddressInfo) adapter.getItem(position);
            // The drill id is turned into text by string concatenation, and drill_or_route becomes
            // the detail page's type extra.
            AddressInfoActivity.start(this, "" + addressInfo.getDrill_id(), addressInfo.getDrill_or_route());
        }
    }

    /**
     * 自动加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // This sends the same packageId and requestType as the first load, so the presenter gets
        // no page number from here.
        presenter.loadAddressList(packageId, requestType);
    }

    /**
     * 更新列表数据
     * @param addressInfoList
     * @param noMoreData 是否没有下一页了
     */
    private void renderList(List<AddressInfo> addressInfoList, boolean noMoreData) {
        if (refreshLayout.isRefreshing() || pageIndex == 0) {  // 在第一页，或着下拉刷新的新列表数据
            refreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(addressInfoList);
            // Turns load-more back off when the new rows don't fill the screen, so a short list
            // doesn't trigger another request.
            adapter.disableLoadMoreIfNotFullPage();
        } else {    // 上拉加载
            adapter.addData(addressInfoList);
        }

        if (noMoreData) {     //没有下一页了，关闭自动加载
            adapter.loadMoreEnd();
        } else {
            // Only a result that has more pages advances pageIndex, so that later results append.
            pageIndex++;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showAddresses(List<AddressInfo> addressInfoList) {
        // noMoreData is always true here, so each result ends load-more and pageIndex stays 0.
        // Every result therefore replaces the whole list.
        renderList(addressInfoList, true);
    }

    @Override
    public void onFail(String msg) {
        // Only the refresh spinner is stopped; the adapter's load-more state is not changed here.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        showLongToast(msg);
    }
}
