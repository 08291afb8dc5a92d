/*
 * Shows the student's balance, the withdrawable part and a paged list of balance entries inside a
 * pull-to-refresh scroll view. A page counter and the shared entry list hold the state. onStart or
 * a pull-down resets both and reloads, while a pull-up fetches the next page and appends it. Each
 * reply also rewrites both balance labels and stores the withdrawable amount, which the withdrawal
 * button hands to the withdrawal screen.
 */
package com.evvirio.student.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvirio.student.my.R;
import com.evvirio.student.my.bean.BalanceDetailInfo;
import com.evvirio.student.my.bean.GsonBalanceInfo;
import com.handmark.pulltorefresh.library.CustomerScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.MoneyUtil;
import com.utils.SPUtils;
import com.utils.activity.UserAgreementActivity;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BalanceAdapter;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView balanceView;
    private TextView withdrawableView;
    private NoScrollListView listView;
    private BalanceAdapter adapter;
    /**
     * The same list instance is given to the adapter and is only cleared and appended in place,
     * never replaced, so the adapter always sees the current entries.
     */
    private List<BalanceDetailInfo> balanceList = new ArrayList<>();
    private PullToRefreshScrollView refreshView;
    /**
     * Zero-based index of the page to request next; it grows only after a successful reply, so a
     * failed load asks for the same page again.
     */
    private int page;
    /**
     * Set from the last successful reply; it stays 0 until the first reply arrives, and that 0 is
     * what the withdrawal screen gets if it is opened earlier.
     */
    private double withdrawableBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
    }

    private void initView() {
        findViewById(R.id.goBack).setOnClickListener(this);
        titleView = findViewById(R.id.titleName);
        findViewById(R.id.question).setOnClickListener(this);
        refreshView = findViewById(R.id.refreshScrollView);
        balanceView = findViewById(R.id.yuE);
        withdrawableView = findViewById(R.id.tiXianYuE);
        listView = findViewById(R.id.listView);
        findViewById(R.id.tiXian).setOnClickListener(this);
        findViewById(R.id.question).setOnClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<CustomerScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<CustomerScrollView> refreshView) {
                page = 0;
                // Reset so the reply's entries become the new first page instead of being appended
                // after the old ones.
                balanceList.clear();
                loadBalanceDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<CustomerScrollView> refreshView) {
                // Uses the page value left by the last success, so the reply is added after the
                // entries already shown.
                loadBalanceDetail();
            }
        });
        adapter = new BalanceAdapter(this, balanceList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the withdrawal screen, so the balances
        // shown are fetched again from page 0, as a pull-down does.
        page = 0;
        balanceList.clear();
        // Notifying here removes the old rows at once, before the new reply arrives.
        adapter.notifyDataSetChanged();
        loadBalanceDetail();
    }

    @Override
    public void onClick(View view) {
        if (isClickFast()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tiXian) {
            CashWithdrawalActivity.start(this, withdrawableBalance);
        } else if (id == R.id.question) {
            UserAgreementActivity.startThisActivity(this, "6", "钱包须知");
        } else if (id == R.id.goBack) {
            finish();
        }
    }

    private void loadBalanceDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("page", page);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.CAPITAL_DETAIL, params, new HttpCallBack(GsonBalanceInfo.class) {
            @Override
            public void onFail(String exception) {
                // A load started from onStart is not a pull, so the refresh view is completed only
                // when a pull started it.
                if (refreshView.isRefreshing()) {
                    refreshView.onRefreshComplete();
                }
                showLongToast(exception);
            }

            @Override
            public void onSuccess(Object o) {
                GsonBalanceInfo detail = (GsonBalanceInfo) o;
                GsonBalanceInfo.BalanceInfo balanceDetail = detail.getBalanceDetail();
                balanceView.setText(MoneyUtil.moneyTwoString(balanceDetail.getBalance()));
                // Example: a balance of 100.00 with 30.00 locked gives 70.00 withdrawable.
                withdrawableBalance = balanceDetail.getBalance() - balanceDetail.getLockBalance();
                withdrawableView.setText("可提现余额：" + MoneyUtil.moneyTwoString(withdrawableBalance) + "元");
                List<BalanceDetailInfo> balanceDetailList = balanceDetail.getBalanceDetailList();
                balanceList.addAll(balanceDetailList);
                adapter.notifyDataSetChanged();
                refreshView.onRefreshComplete();
                // A full page of 10 means more items may follow, so allow pulling up
                if (balanceDetailList.size() == 10) {
                    refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    // A shorter page, an empty one included, turns off pull-up, so no further page
                    // is requested until a pull-down or a restart resets paging.
                    refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Advanced only after the entries have been added, so the next pull-up asks for
                // the following page.
                page++;
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }
}
