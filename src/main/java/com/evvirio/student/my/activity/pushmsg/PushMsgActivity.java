/*
 * Lists push messages page by page and opens a target screen chosen by each message's type.
 * MessagePresenterImpl loads the page given by pageIndex and returns it through showMessages or
 * onFail. A page shorter than 10 items counts as the last one. showList replaces the list on page
 * 0 or during a refresh, appends otherwise, and advances pageIndex only while more pages may
 * follow. Pull-to-refresh resets to page 0 and reloads, and load-more requests the current
 * pageIndex.
 */
package com.evvirio.student.my.activity.pushmsg;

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
import com.evvirio.student.my.adapter.PushMsgAdapter;
import com.evvirio.student.my.bean.PushMsgInfo;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.webview.Html5Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageContract;
import unnamed.MessagePresenterImpl;
import unnamed.RouteNavigator;

public class PushMsgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                            BaseQuickAdapter.OnItemClickListener,
                                                            BaseQuickAdapter.RequestLoadMoreListener,
                                                            MessageContract.MessageView {

    private MessageContract.MessagePresenter presenter ;
    private TitleBarView titleBar ;
    private SwipeRefreshLayout refreshLayout ;
    private RecyclerView recyclerView ;

    private BaseQuickAdapter adapter ;
    private int pageIndex = 0 ;

    public static void start(Context context) {
        Intent intent = new Intent(context, PushMsgActivity.class) ;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg);

        presenter = new MessagePresenterImpl(this) ;
        // initView asks for the first page.
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        titleBar.setActivity(this);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PushMsgAdapter(new ArrayList<PushMsgInfo>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this,recyclerView);
        // Keeps load-more from firing on the empty list before the first page arrives.
        adapter.disableLoadMoreIfNotFullPage();

        presenter.loadMessages(pageIndex);
    }

    private void resetPage() {
        pageIndex = 0 ;
        // Load-more is turned off while the page resets so a page request cannot run at the same
        // time as the refresh.
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh() {
        resetPage();
        // With the page back at 0 and the spinner showing, showList replaces the old list with
        // this result.
        presenter.loadMessages(pageIndex);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isClickFast()) {
            return;
        }

        PushMsgInfo info = (PushMsgInfo) adapter.getItem(position) ;
        // The type string alone picks the destination, and a type matching no branch below does
        // nothing.
        String type = info.getType() ;

        if (type.equals("101")) {
            // 101 opens package detail, with service_id as the "package_id" it reads.
            RouteNavigator.getInstance().build("/home/packagedetail")
                    .withString("package_id", "" + info.getService_id())
                    .navigation();
        } else if (type.equals("102")) {
            // For type 102, service_id is used as the complaint id for the detail screen.
            ComplainDetailActivity.start(this,"" + info.getService_id());
        } else if (type.equals("103") || type.equals("5_1")
                    || type.equals("1_2") || type.equals("1_1")) {
            // Types 103, 5_1, 1_2 and 1_1 open course detail, passing service_id as courseId.
            RouteNavigator.getInstance().build("/home/coursedetail")
                    .withString("courseId" ,""+info.getService_id())
                    .navigation();
        } else if (type.equals("104") || type.equals("105")
                || type.equals("106") || type.equals("107")){
            // Types 104 to 107 open the task route with no parameters.
            RouteNavigator.getInstance().build("/home/mytask").navigation();
        } else if (type.equals("8_3")) {
            // For type 8_3, service_id as a string is handed to Html5Activity.
            Html5Activity.startThisActivity(this, "" + info.getService_id());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page showList last advanced to, so each page is requested once after the
        // previous non-last page.
        presenter.loadMessages(pageIndex);
    }

    @SuppressWarnings("unchecked")
    private void showList(List list, boolean isLast) {
        // For example, page 0 brings 10 items: they replace the list, the page is not last, and
        // pageIndex becomes 1. Load-more then asks for page 1, which brings 4 items: they are
        // appended, loadMoreEnd runs, and pageIndex stays 1.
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
            pageIndex++;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showMessages(List<PushMsgInfo> messages) {
        // A page of exactly 10 counts as not last. If the final page holds exactly 10 items, one
        // more request returns an empty list, and that ends the paging.
        showList(messages,messages.size() < 10);
    }

    @Override
    public void onFail(String message) {
        // Failures show a long toast; the list keeps whatever it held and can be pulled or
        // paged again.
        refreshLayout.setRefreshing(false);
        // Marks the pending load-more as failed so the adapter can offer it again.
        adapter.loadMoreFail();
        showLongToast(message);
    }
}
