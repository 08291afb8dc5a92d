/*
 * Runs the order and payment flow through real activities against a stub backend. A package detail
 * screen creates deposit or full-price orders, the pay screen checks the payer's fields, and the
 * WeChat, Alipay and result screens then close or keep the pay screens. Each test starts from a
 * fresh store and router. Every answered request lands in backend.log, and answered() counts only
 * the lines added since logStart. The helpers must run in order: detail() waits for the package
 * data, and payScreen() waits for the asynchronously started pay screen. The After hook clears the
 * Alipay answer so it does not carry over to the next test.
 */
package com.evvirio.student.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.evvirio.student.home.activity.PayFailActivity;
import com.evvirio.student.home.activity.PaySuccessActivity;
import com.evvirio.student.home.activity.login.LoginActivity;
import com.evvirio.student.home.activity.pay.PayOrderActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.my.activity.PersonInfoActivity;
import com.evvirio.student.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubbackend.StubBackend;
import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.dialogSaying;
import static testsupport.Screens.freshRouter;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.openNext;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OrdersTest {
    private StubBackend backend;
    /**
     * Length of backend.log when this test began; answered() skips that many lines, so requests
     * from earlier setup are never counted.
     */
    private int logStart;

    @Before
    public void freshStore() {
        backend = Backend.fresh();
        logStart = backend.log.size();
        freshRouter();
    }

    /** How often the backend answered this (e.g. "POST order/pay_order -> 0") in this test. */
    private long answered(String line) {
        // Counts exact matches only, so a different path or answer code does not count. For
        // example, two successful pay requests give 2, and a refused one adds nothing.
        return backend.log.stream().skip(logStart).filter(line::equals).count();
    }

    @After
    public void alipayUnpaidAgain() {
        // Clearing the answer brings back the unpaid outcome, which the first Alipay attempt in
        // the polling test expects whatever order the tests run in.
        PayTask.answerForTest(null);
    }

    /**
     * Opens the screen the way the app does, then blocks until the package name is filled, meaning
     * the backend answer is bound and the buttons act on real data.
     */
    private static PackageDetailActivity detail(String packageId) {
        PackageDetailActivity.start(app(), packageId);
        PackageDetailActivity screen = openNext(PackageDetailActivity.class);
        Backend.waitFor(() -> text(screen, R.id.packageName).length() > 0);
        return screen;
    }

    private static PayOrderActivity payScreen() {
        // Peeks rather than takes the started intent, so openNext can still consume it. The wait
        // is needed because the order is created before the pay screen starts.
        Backend.waitFor(() -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && PayOrderActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return openNext(PayOrderActivity.class);
    }

    /** A new student signs up for package 203 (full price) and gets to paying it. */
    private PayOrderActivity signedUp() {
        loginAs("1002");
        touch(detail("203").findViewById(R.id.signUp));
        return payScreen();
    }

    /**
     * The three setters fill name, ID number and phone, the fields the pay screen validates before
     * any request.
     */
    private static void fill(PayOrderActivity pay, String name, String idNumber, String phone) {
        ((EditText) pay.findViewById(R.id.userName)).setText(name);
        ((EditText) pay.findViewById(R.id.IDNum)).setText(idNumber);
        ((EditText) pay.findViewById(R.id.phoneNum)).setText(phone);
    }

    /**
     * Chooses the pay method first, then fills values that pass every check in
     * theFieldsAreCheckedBeforePaying, and only then taps pay.
     */
    private static void payWith(PayOrderActivity pay, int method) {
        touch(pay.findViewById(method));
        fill(pay, "李四", "11010519491231002X", "13800000002");
        touch(pay.findViewById(R.id.goToPay));
    }

    /**
     * Polls like payScreen without consuming the intent, so a following getNextStartedActivity or
     * openNext still finds the screen.
     */
    private static <T extends Activity> void waitForScreen(Class<T> screen) {
        Backend.waitFor(() -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        });
    }

    private static void twoSecondsPass() {
        // Advancing the main looper runs posts delayed by up to two seconds, such as the pause
        // between Alipay result queries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void depositAndSignUpCreateTheOrderToPay() {
        // A logged-out tap on sign-up goes to login, and no order is made.
        touch(detail("203").findViewById(R.id.signUp));               // logged out: login first
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        loginAs("1002");
        PackageDetailActivity screen = detail("203");
        tap(screen.findViewById(R.id.earnest));
        // A deposit needs this confirmation dialog; only its OK leads on to the pay screen.
        dialogSaying("交定金后会有专人联系你，请耐心等待 12345678900").findViewById(com.utils.R.id.ok).performClick();
        PayOrderActivity deposit = payScreen();
        assertEquals("C2自动挡班", text(deposit, R.id.packageName));
        assertEquals("¥500", text(deposit, R.id.packageMoney));
        assertEquals("7002", deposit.getIntent().getStringExtra("order_id"));
        // The store numbers orders as they are created, so the deposit is 7002 with type 2 and the
        // later sign-up is 7003 for the full 4000.
        assertEquals(2, backend.store.find("orders", "orderId", "7002", "").get("type").getAsInt());

        tap(screen.findViewById(R.id.signUp));
        PayOrderActivity full = payScreen();
        assertEquals("¥4000", text(full, R.id.packageMoney));
        assertEquals(4000.0, backend.store.find("orders", "orderId", "7003", "").get("amount").getAsDouble(), 0);
    }

    @Test
    public void bookingABoughtPackageNeedsTheFacePictureAndAValidSubsidy() {
        loginAs("1001");
        // Student 1001 already bought package 201. With no face picture stored, booking is stopped
        // and sends the student to PersonInfoActivity.
        SPUtils.putInt("student_type", 1);
        PackageDetailActivity screen = detail("201");
        tap(screen.findViewById(R.id.yueKe));
        dialogSaying("请先完善学车信息").findViewById(com.utils.R.id.ok).performClick();
        openNext(PersonInfoActivity.class);

        // Once a face picture is stored, the same tap reaches YueKeActivity with the package id as
        // a long combo_id.
        SPUtils.putString("face_pic", "http://127.0.0.1/pics/face.jpg");
        tap(screen.findViewById(R.id.yueKe));
        waitForScreen(YueKeActivity.class);
        assertEquals(201L, shadowOf(app()).getNextStartedActivity().getLongExtra("combo_id", 0));

        // bought 100 days ago: the 90-day subsidy is over, the difference is paid first
        backend.store.find("orders", "orderId", "7001", "").addProperty("create_date", System.currentTimeMillis() - 100L * 24 * 3600 * 1000);
        tap(screen.findViewById(R.id.yueKe));
        // The subsidy's expiry is judged from the order's create_date. Moving it back 100 days
        // turns booking into a supplement order for the 200 difference.
        dialogSaying("您购买的套餐已过90套餐补助周期，不能享受200.000000元补贴").findViewById(com.utils.R.id.ok).performClick();
        PayOrderActivity supplement = payScreen();
        assertEquals("¥200", text(supplement, R.id.packageMoney));
        // A supplement order is stored with the same type 2 as a deposit.
        assertEquals(2, backend.store.find("orders", "orderId", "7002", "").get("type").getAsInt());
    }

    @Test
    public void theFieldsAreCheckedBeforePaying() {
        PayOrderActivity pay = signedUp();
        // Each row holds name, ID number, phone and the expected toast. Each row breaks exactly
        // one rule while the other fields stay valid, so the toast shows which check fired.
        String[][] cases = {
                {"", "11010519491231002X", "13800000002", "请输入姓名"},
                {"Li Si", "11010519491231002X", "13800000002", "请输入真实姓名"},
                {"李四", "110105194912310021", "13800000002", "身份证号码校验位错误"},
                {"李四", "11010519491231002X", "12800000002", "请输入正确的手机号"},
        };
        for (String[] c : cases) {
            fill(pay, c[0], c[1], c[2]);
            tap(pay.findViewById(R.id.goToPay));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No pay request was answered, so every failed check stops before the network.
        assertEquals(0, answered("POST order/pay_order -> 0"));
    }

    @Test
    public void weChatPayGoesToTheWeChatAppAndItsAnswerIsChecked() throws Exception {
        PayOrderActivity pay = signedUp();
        String orderId = pay.getIntent().getStringExtra("order_id");
        payWith(pay, R.id.weChatLayout);                           // the default
        // Waits until the pay request succeeded and its wait dialog is gone before judging the
        // screen.
        Backend.waitFor(() -> answered("POST order/pay_order -> 0") == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());                             // no WeChat app: the request goes nowhere

        // the WeChat app answers: cancelled
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-2)).setup();
        // An errCode of -2 from WeChat leads to PayFailActivity.
        assertEquals(PayFailActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // paid: the order is checked with the server, which the payment service has told
        backend.store.markPaid(orderId);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0)).setup().get();
        assertTrue(entry.isFinishing());
        waitForScreen(PaySuccessActivity.class);
        assertTrue(pay.isFinishing());                              // WeChatPaySuccessEvent
    }

    /** The intent the WeChat app starts WXPayEntryActivity with: its PayResp and the message checksum. */
    private static Intent fromWeChat(int errCode) throws Exception {
        // Builds the intent the WeChat app would send. errCode goes into the extras through
        // PayResp.toBundle, and the checksum comes from the SDK's own method over the same
        // content, version and package put alongside it, so these three values must stay matched.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        java.lang.reflect.Method checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class);
        return new Intent(app(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", (byte[]) checksum.invoke(null, content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void alipayUnpaidFailsAndPaidIsPolledUntilTheServerSaysSo() throws Exception {
        PayOrderActivity pay = signedUp();
        String orderId = pay.getIntent().getStringExtra("order_id");
        payWith(pay, R.id.alipayLayout);
        // With no answer set, the payer leaves Alipay unpaid and PayFailActivity follows.
        waitForScreen(PayFailActivity.class);                       // the payer left Alipay unpaid
        PayFailActivity failed = openNext(PayFailActivity.class);
        failed.findViewById(R.id.tryAgain).performClick();
        // tryAgain only closes the fail screen; the pay screen stays for another attempt.
        assertTrue(failed.isFinishing());

        PayTask.answerForTest("9000");
        payWith(pay, R.id.alipayLayout);
        // With this answer set, the app asks the server for the pay result instead of failing at
        // once.
        Backend.waitFor(() -> answered("POST order/query_pay_result -> 0") == 1);
        Backend.settle();                                           // the app has the answer: not paid yet
        // The first query was answered while the order was still unpaid. Marking it paid now and
        // letting two seconds pass lets the next query see the payment.
        backend.store.markPaid(orderId);
        twoSecondsPass();
        waitForScreen(PaySuccessActivity.class);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anAlipayPaymentTheServerNeverConfirmsFailsAfterSixQueries() throws Exception {
        PayOrderActivity pay = signedUp();
        PayTask.answerForTest("9000");
        payWith(pay, R.id.alipayLayout);
        // Each round waits for the next query, lets the app take the unpaid answer, then runs the
        // two-second pause. After the sixth unpaid answer the app gives up and shows the fail
        // screen.
        for (int query = 1; query <= 6; query++) {
            final int asked = query;
            Backend.waitFor(() -> answered("POST order/query_pay_result -> 0") == asked);
            Backend.settle();
            twoSecondsPass();
        }
        waitForScreen(PayFailActivity.class);
    }

    @Test
    public void payResultsCloseThePaymentScreens() {
        loginAs("1002");
        PackageDetailActivity screen = detail("203");
        tap(screen.findViewById(R.id.signUp));
        PayOrderActivity pay = payScreen();

        // Opening the success screen sets student_type to 1. Its package link finishes only the
        // pay screen, while its home button also finishes the detail screen.
        app().startActivity(new Intent(app(), PaySuccessActivity.class));
        PaySuccessActivity success = openNext(PaySuccessActivity.class);
        assertEquals(1, SPUtils.getInt("student_type", 0));
        success.findViewById(R.id.packageInfo).performClick();     // PackageDetailEvent
        assertTrue(pay.isFinishing());
        assertFalse(screen.isFinishing());
        PaySuccessActivity again = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        again.findViewById(R.id.goHomePage).performClick();         // PayExitEvent
        assertTrue(screen.isFinishing());

        PayFailActivity failed = Robolectric.buildActivity(PayFailActivity.class).setup().get();
        // A second pay screen built from the same intent; the fail screen's home button finishes
        // it too.
        PayOrderActivity other = Robolectric.buildActivity(PayOrderActivity.class, pay.getIntent()).setup().get();
        failed.findViewById(R.id.goHomePage).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void leavingCancelsTheOrderAndItExpiresAfterFifteenMinutes() {
        PayOrderActivity pay = signedUp();
        String orderId = pay.getIntent().getStringExtra("order_id");
        // Going back asks before cancelling. After confirming, the order's state is 2 in the store
        // and the screen finishes.
        pay.onBackPressed();
        dialogSaying("确定取消订单？").findViewById(com.utils.R.id.ok).performClick();
        Backend.waitFor(pay::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.store.find("orders", "orderId", orderId, "").get("state").getAsInt());

        PayOrderActivity again = Robolectric.buildActivity(PayOrderActivity.class, pay.getIntent()).setup().get();
        again.onBackPressed();
        dialogSaying("确定取消订单？").findViewById(com.utils.R.id.ok).performClick();
        Backend.waitFor(again::isFinishing);
        // Cancelling an order that is already cancelled finishes the screen with a different
        // toast.
        assertEquals("已失效", ShadowToast.getTextOfLatestToast());

        // paying a cancelled order: refused, and the wait dialog does not stay
        PayOrderActivity stale = Robolectric.buildActivity(PayOrderActivity.class, pay.getIntent()).setup().get();
        // Paying a cancelled order is refused with a toast, and the wait dialog must not stay
        // shown.
        payWith(stale, R.id.weChatLayout);
        Backend.waitFor(() -> "订单已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().getClass().getName(), ShadowDialog.getLatestDialog().isShowing());

        // After fifteen idle minutes every open pay screen shows its own expiry dialog. Only
        // dialogs carrying msgInfo are confirmed, and confirming closes their screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        dialogSaying("由于15分钟未付款成功，订单已失效");
        for (Dialog expired : ShadowDialog.getShownDialogs()) {     // each open pay screen has its own
            if (expired.isShowing() && expired.findViewById(com.utils.R.id.msgInfo) != null) {
                expired.findViewById(com.utils.R.id.ok).performClick();
            }
        }
        assertTrue(stale.isFinishing());
    }
}
