/*
 * Robolectric tests for the services reached from the "my" tab: wallet and withdrawal, complaint
 * records and their detail, push messages, feedback, settings and about. @Before resets the
 * StubBackend, logs in student 1001 and hosts MyFragment. Each test then reaches its screen
 * through fromMenu, which touches a menu entry and takes the activity that touch started. Replies
 * arrive off the main thread, so checks wait with Backend.waitFor before reading views. Lists are
 * given explicit measure and layout calls so their rows exist as child views before they are
 * tapped.
 */
package com.evvirio.student.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.my.activity.AboutActivity;
import com.evvirio.student.my.activity.CashWithdrawalActivity;
import com.evvirio.student.my.activity.ComplainDetailActivity;
import com.evvirio.student.my.activity.FeedbackActivity;
import com.evvirio.student.my.activity.MyWalletActivity;
import com.evvirio.student.my.activity.SettingActivity;
import com.evvirio.student.my.activity.complainrecord.ComplainRecordActivity;
import com.evvirio.student.my.activity.pushmsg.PushMsgActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.utils.SPUtils;
import com.utils.activity.UserAgreementActivity;
import com.utils.event.LoginOutEvent;
import com.utils.webview.Html5Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubbackend.StubBackend;
import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.freshRouter;
import static testsupport.Screens.host;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.open;
import static testsupport.Screens.openNext;
import static testsupport.Screens.pull;
import static testsupport.Screens.tap;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
public class MyServicesTest {
    private StubBackend backend;
    private MyFragment my;

    @Before
    public void openMyTab() {
        backend = Backend.fresh();
        loginAs("1001");
        my = host(new MyFragment());
    }

    /**
     * openNext returns the activity the touch started, already typed as the wanted screen class.
     */
    private <T extends Activity> T fromMenu(int entry, Class<T> screen) {
        touch(my.getView().findViewById(entry));
        return openNext(screen);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The rows a list shows, its load-more footer aside. */
    private static int rows(RecyclerView list) {
        // This counts the adapter's data list instead of getItemCount, so the load-more footer is
        // not counted. It only works for adapters that are a BaseQuickAdapter.
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    private static void okOnDialog() {
        ShadowDialog.getLatestDialog().findViewById(com.utils.R.id.ok).performClick();
    }

    /**
     * Takes the next started agreement page and returns the URL last loaded into its WebView. It
     * has to be called right after the tap that opens the page.
     */
    private static String agreementUrl() {
        UserAgreementActivity page = openNext(UserAgreementActivity.class);
        return shadowOf((android.webkit.WebView) page.findViewById(com.utils.R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void walletShowsTheBalanceAndPagesItsRecords() {
        MyWalletActivity wallet = fromMenu(R.id.myWallet, MyWalletActivity.class);
        ListView records = wallet.findViewById(R.id.listView);
        // The first page holds 10 records. The balance of 150.00 and the 120.00 that can be
        // withdrawn come from the same load.
        Backend.waitFor(() -> records.getAdapter().getCount() == 10);
        assertEquals("150.00", text(wallet, R.id.yuE));
        assertEquals("可提现余额：120.00元", text(wallet, R.id.tiXianYuE));

        PullToRefreshScrollView refresh = wallet.findViewById(R.id.refreshScrollView);
        // The view is scrolled to the bottom before pulling up, which loads the next page: 10 + 2
        // = 12 rows.
        refresh.getRefreshableView().scrollTo(0, 100000);
        pull(refresh, false);
        Backend.waitFor(() -> records.getAdapter().getCount() == 12);
        // Pulling down at the top refreshes. The list then drops back to 10 rows, so a refresh
        // replaces the rows rather than adding to them.
        refresh.getRefreshableView().scrollTo(0, 0);
        pull(refresh, true);
        Backend.waitFor(() -> !refresh.isRefreshing() && records.getAdapter().getCount() == 10);

        tap(wallet.findViewById(R.id.question));
        // The help link opens the copywriting page with type=6.
        assertEquals(Backend.get().baseUrl() + "stu/h5/copywriting?type=6", agreementUrl());
    }

    @Test
    public void withdrawalIsCappedAndLowersTheBalance() {
        MyWalletActivity wallet = fromMenu(R.id.myWallet, MyWalletActivity.class);
        Backend.waitFor(() -> "150.00".equals(text(wallet, R.id.yuE)));
        tap(wallet.findViewById(R.id.tiXian));
        CashWithdrawalActivity withdraw = openNext(CashWithdrawalActivity.class);
        EditText money = withdraw.findViewById(R.id.moneyNum);
        // 130 is more than the 120.00 that can be withdrawn. A toast is shown and the last digit
        // is dropped, leaving 13, and the withdraw button stays disabled.
        money.setText("130");
        assertEquals("输入金额不能大于提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals("13", money.getText().toString());
        assertFalse(withdraw.findViewById(R.id.tiXian).isEnabled());

        ((EditText) withdraw.findViewById(R.id.account)).setText("alice@example.com");
        // With an account given and 50 entered, the request can be sent. The server balance then
        // goes from 150 to 150 − 50 = 100.
        money.setText("50");
        assertTrue(withdraw.findViewById(R.id.tiXian).isEnabled());
        tap(withdraw.findViewById(R.id.tiXian));
        Backend.waitFor(withdraw::isFinishing);
        assertEquals("提现提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100.0, backend.store.student("1001").getAsJsonObject("wallet").get("balance").getAsDouble(), 0.001);

        ListView records = wallet.findViewById(R.id.listView);
        Backend.waitFor(() -> records.getAdapter().getCount() == 10);
        // Starting the wallet again, as when coming back to it, reloads the balance as 100.00. The
        // records reload as the first 10 rows only.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(wallet);   // back on the wallet
        Backend.waitFor(() -> "100.00".equals(text(wallet, R.id.yuE)));
        assertEquals(10, records.getAdapter().getCount());                 // the first page again
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void complaintRecordsOpenTheirDetailWhereOneCanBeRevoked() {
        ComplainRecordActivity records = fromMenu(R.id.record, ComplainRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && rows(list) == 2);
        // Measuring and laying out the list creates its row views, so getChildAt can return them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("已投诉", ((TextView) list.getChildAt(0).findViewById(R.id.state)).getText().toString());
        assertEquals("已撤销", ((TextView) list.getChildAt(1).findViewById(R.id.state)).getText().toString());
        // The first complaint shows its pictures. The second row, which was revoked and sent none,
        // hides its first picture slot.
        assertTrue(list.getChildAt(0).findViewById(R.id.third).isShown());          // its pictures
        assertFalse(list.getChildAt(1).findViewById(R.id.first).isShown());         // none sent
        tap(list.getChildAt(1));
        ComplainDetailActivity without = openNext(ComplainDetailActivity.class);
        Backend.waitFor(() -> "训练车辆不干净".equals(text(without, R.id.content)));
        assertFalse(without.findViewById(R.id.first).isShown());
        tap(list.getChildAt(0));

        ComplainDetailActivity detail = openNext(ComplainDetailActivity.class);
        Backend.waitFor(() -> "教练迟到半小时".equals(text(detail, R.id.content)));
        assertEquals("李教练", text(detail, R.id.name));
        // The revoke button is below the visible area, so touch is used here.
        touch(detail.findViewById(R.id.revokeComplaint));                          // scrolled to
        assertEquals("确定撤销？", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.utils.R.id.msgInfo)).getText().toString());
        okOnDialog();
        Backend.waitFor(() -> "已撤销".equals(text(detail, R.id.complainState)));
        // After revoking, the first stored complaint's complaint_type is 1.
        assertEquals(1, backend.store.list("complaints").get(0).get("complaint_type").getAsInt());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void messagesArePagedAndOpenWhatTheyAreAbout() {
        // Some message rows open their screen through the router, so it is reset before the list
        // is opened.
        freshRouter();
        PushMsgActivity messages = fromMenu(R.id.msgIcon, PushMsgActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && rows(list) >= 10);
        list.measure(0, 0);
        // A very tall layout shows the end of the list, which makes it ask for the second page and
        // reach 12 rows.
        list.layout(0, 0, 1000, 100000);
        Backend.waitFor(() -> rows(list) == 12);   // the second page, asked for on reaching the end

        // newest first: message 12 (102, complaint 801), 11 (1_2), 10 (107), ..., 5 (8_3), ..., 1 (101)
        list.layout(0, 0, 1000, 100000);
        tap(list.getChildAt(0));
        // Row 0 opens the complaint detail and passes complaintId 801.
        assertEquals("801", openNext(ComplainDetailActivity.class).getIntent().getStringExtra("complaintId"));
        tap(list.getChildAt(7));
        // Row 7 opens an H5 page with typeId=9.
        assertEquals(Backend.get().baseUrl() + "stu/h5/push_detail?typeId=9",
                openNext(Html5Activity.class).getIntent().getStringExtra("url"));
        // Row 11 goes through the router and is started off the main thread. It is caught with the
        // same polling as in the menu test, and it must carry package_id 201.
        tap(list.getChildAt(11));
        AtomicReference<Intent> started = new AtomicReference<>();
        Backend.waitFor(() -> started.compareAndSet(null, shadowOf(app()).getNextStartedActivity()) && started.get() != null
                || started.get() != null);
        assertEquals(PackageDetailActivity.class.getName(), started.get().getComponent().getClassName());
        assertEquals("201", started.get().getStringExtra("package_id"));
    }

    @Test
    public void theListScreenAddsRowsAtItsEnd() {
        CoordinatorTestActivity screen = open(CoordinatorTestActivity.class, new Intent(app(), CoordinatorTestActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Laying the list out with its end shown triggers loading more rows, until there are at
        // least 13.
        laidOut(list);                                              // the end shown
        Backend.waitFor(() -> rows(list) >= 13);
    }

    @Test
    public void feedbackIsSent() {
        FeedbackActivity feedback = fromMenu(R.id.yiJian, FeedbackActivity.class);
        // Commit stays disabled while the content is empty.
        assertFalse(feedback.findViewById(R.id.commit).isEnabled());
        ((EditText) feedback.findViewById(R.id.content)).setText("希望增加夜间练车时段");
        tap(feedback.findViewById(R.id.commit));
        Backend.waitFor(feedback::isFinishing);
        assertEquals("希望增加夜间练车时段", backend.store.list("feedback").get(0).get("content").getAsString());
    }

    @Test
    public void aFailedRequestShowsItsMessage() {
        FeedbackActivity feedback = fromMenu(R.id.yiJian, FeedbackActivity.class);
        // Switching to an unknown student after the screen is open makes the server refuse the
        // request. The refusal message appears as a toast and the screen stays open.
        loginAs("9999");
        ((EditText) feedback.findViewById(R.id.content)).setText("反馈");
        tap(feedback.findViewById(R.id.commit));
        Backend.waitFor(() -> "学员不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        PushMsgActivity messages = fromMenu(R.id.msgIcon, PushMsgActivity.class);
        SwipeRefreshLayout refresh = messages.findViewById(R.id.refreshLayout);
        // The spinner is turned on by hand before calling onRefresh. A failed refresh must turn it
        // off again, or the user could not pull again.
        refresh.setRefreshing(true);
        messages.onRefresh();
        Backend.waitFor(() -> !refresh.isRefreshing());                    // a pull can be tried again
    }

    /**
     * Collects every LoginOutEvent posted while it is registered. It is registered only around the
     * logout tap, so exactly one event is expected.
     */
    public static class Heard {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(LoginOutEvent event) {
            events.add(event);
        }
    }

    @Test
    public void settingsCallUsAndLogOut() {
        SettingActivity settings = fromMenu(R.id.setting, SettingActivity.class);
        tap(settings.findViewById(R.id.contactUs));
        // The contact dialog can show after a delay, so the test waits until it is showing.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("4008001234", ((TextView) call.findViewById(com.utils.R.id.msgInfo)).getText().toString());
        assertEquals("呼叫", ((TextView) call.findViewById(com.utils.R.id.ok)).getText().toString());
        // The permission is granted before ok, so confirming starts the ACTION_CALL intent for the
        // shown number directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        okOnDialog();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // An alias is written first, so the test can check that logout removes it.
        app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().putString("alias", "x").commit();
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        tap(settings.findViewById(R.id.logOut));
        okOnDialog();
        EventBus.getDefault().unregister(heard);
        assertTrue(settings.isFinishing());
        // Logout finishes the screen, empties student_id, posts one LoginOutEvent and removes the
        // alias key.
        assertEquals("", SPUtils.getString("student_id"));
        assertEquals(1, heard.events.size());
        assertFalse(app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).contains("alias"));
    }

    @Test
    public void aboutShowsTheVersionAndItsPages() {
        SettingActivity settings = fromMenu(R.id.setting, SettingActivity.class);
        tap(settings.findViewById(R.id.aboutApp));
        AboutActivity about = openNext(AboutActivity.class);
        // The about page shows the version text. Its two links open copywriting pages with type=5
        // and type=1.
        assertEquals("版本v1.0", text(about, R.id.appVersion));
        tap(about.findViewById(R.id.aboutUs));
        assertEquals(Backend.get().baseUrl() + "stu/h5/copywriting?type=5", agreementUrl());
        tap(about.findViewById(R.id.userAgreement));
        assertEquals(Backend.get().baseUrl() + "stu/h5/copywriting?type=1", agreementUrl());
    }
}
