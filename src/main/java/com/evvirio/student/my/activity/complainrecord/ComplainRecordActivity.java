/*
 * Shows the user's complaint records in a list. onCreate binds a ComplaintPresenterImpl to this
 * view, and initView wires up the list before asking the presenter to load. The presenter answers
 * through showComplaints or onFail. showComplaints always marks the batch as the last one, so the
 * whole record set arrives at once and the list is closed to further pages. Tapping a row opens
 * ComplainDetailActivity for that complaint.
 */
package com.evvirio.student.my.activity.complainrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.my.R;
import com.evvirio.student.my.activity.ComplainDetailActivity;
import com.evvirio.student.my.adapter.ComplainRecordAdapter;
import com.evvirio.student.my.bean.ComplainInfo;
import com.evvirio.student.my.bean.GsonComplainList;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComplaintContract;
import unnamed.ComplaintPresenterImpl;

/**
 * 投诉记录界面
 */
public class ComplainRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                            BaseQuickAdapter.OnItemClickListener,
                                                            BaseQuickAdapter.RequestLoadMoreListener ,
        ComplaintContract.ComplaintView{

    private TitleBarView titleBar ;
    private SwipeRefreshLayout refreshLayout ;
    private RecyclerView recyclerView ;
    private ComplaintContract.ComplaintPresenter presenter ;

    private BaseQuickAdapter adapter ;
    /**
     * Read by showList to decide between replacing and appending; it only moves past 0 when a
     * batch is not the last.
     */
    private int pageIndex = 0 ;

    public static void start(Context context) {
        Intent intent = new Intent(context, ComplainRecordActivity.class) ;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_record);

        presenter = new ComplaintPresenterImpl(this) ;
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleView) ;
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView) ;

        // Pull-to-refresh is turned off, so onRefresh is not reached by a pull gesture.
        refreshLayout.setEnabled(false);
        titleBar.setActivity(this);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this,RecyclerView.VERTICAL,R.drawable.shape_recycle_divider10));

        // Starts with an empty list, so the empty view set below shows until records arrive.
        adapter = new ComplainRecordAdapter(R.layout.item_complain_record ,new ArrayList<ComplainInfo>()) ;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this,recyclerView);
        adapter.setEmptyView(R.layout.view_no_record);
        // The load is requested only after the adapter exists, because showComplaints writes
        // straight into it.
        presenter.loadComplaints();
    }

    private void resetPage() {
        pageIndex = 0 ;
        // Load-more is switched off at page 0 so no page request can run while the list is being
        // reset.
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh() {
        resetPage();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isClickFast()) {
            return;
        }

        ComplainInfo info = (ComplainInfo) adapter.getItem(position);
        // The complaint id is turned into a string by concatenation, for example 42 becomes "42".
        ComplainDetailActivity.start(this,"" + info.getComplaint_id());
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @SuppressWarnings("unchecked")
    private void showList(List list, boolean isLast) {
        // A refresh or page 0 replaces the data, and any other call appends to it. With pageIndex
        // 0 and isLast true, the records replace the list, loadMoreEnd runs, and pageIndex stays
        // 0.
        if (refreshLayout.isRefreshing() || pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(list);
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.addData(list);
        }
        if (isLast) {
            adapter.loadMoreEnd();
        } else {
            // The page advances only when more data may follow.
            pageIndex++ ;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showComplaints(GsonComplainList complains) {
        // Passing true keeps pageIndex at 0, so each call replaces the list rather than appending.
        showList(complains.getComplaintList(), true);
    }

    @Override
    public void onFail(String message) {
        // Shows only a short toast, and the list keeps whatever it held.
        showShortToast(message);
    }

}
