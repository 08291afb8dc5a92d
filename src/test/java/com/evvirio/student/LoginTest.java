/*
 * Runs LoginActivity against the test backend and reads the SMS code from the backend's log, the
 * way a user would receive it. The tests check the countdown, the enabling of the buttons, what
 * gets stored on the server and on the device, and the login event. They also check that a wrong
 * code is refused and that the agreement link opens its page.
 */
package com.evvirio.student;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirio.student.home.activity.login.LoginActivity;
import com.google.gson.JsonObject;
import com.utils.Md5Util;
import com.utils.SPUtils;
import com.utils.activity.UserAgreementActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubbackend.StubBackend;
import testsupport.AppTestRunner;
import testsupport.Backend;
import unnamed.LoginSuccessEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.openNext;
import static testsupport.Screens.tap;

@RunWith(AppTestRunner.class)
public class LoginTest {
    /**
     * Subscribes to LoginSuccessEvent on EventBus and keeps every event it receives, so a test can
     * count them.
     */
    public static class Heard {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(LoginSuccessEvent event) {
            events.add(event);
        }
    }

    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup().get();
    }

    /**
     * Fills in the number, taps the get-code button, then waits for the backend to log the code
     * for that number.
     */
    private static String requestCode(StubBackend backend, LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.account)).setText(mobile);
        tap(login.findViewById(R.id.getVerification));
        String prefix = "SMS code for " + mobile + ": ";
        Backend.waitFor(() -> backend.log.stream().anyMatch(line -> line.startsWith(prefix)));
        // reduce keeps the last matching line, so a second request for the same number returns the
        // newest code.
        String line = backend.log.stream().filter(l -> l.startsWith(prefix)).reduce((a, b) -> b).get();
        return line.substring(prefix.length());
    }

    @Test
    public void loginBySmsCodeSavesTheStudentAndSetsTheCity() {
        StubBackend backend = Backend.fresh();
        // The city code is stored before login so that the test can check the server received it
        // as cityId.
        SPUtils.putString("city_code", "440300");
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        LoginActivity login = openLogin();
        TextView getCode = login.findViewById(R.id.getVerification);
        // With no number entered, both buttons start disabled.
        assertFalse(getCode.isEnabled());
        assertFalse(login.findViewById(R.id.doLogin).isEnabled());

        String code = requestCode(backend, login, "13900000009");
        // One second into the countdown the label reads 59s, so the countdown starts at 60
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        ((EditText) login.findViewById(R.id.verificationCode)).setText(code.substring(0, 3));
        // Three characters of the code are not enough to enable login; the full code is.
        assertFalse(login.findViewById(R.id.doLogin).isEnabled());
        ((EditText) login.findViewById(R.id.verificationCode)).setText(code);
        assertTrue(login.findViewById(R.id.doLogin).isEnabled());
        tap(login.findViewById(R.id.doLogin));
        // The test waits until the activity finishes, since login completes after an asynchronous
        // answer.
        Backend.waitFor(login::isFinishing);

        // The screen returns result code 5 to its caller when login succeeds.
        assertEquals(5, shadowOf(login).getResultCode());
        // Index 2 of the store's students list is expected to be the student this login created.
        JsonObject student = backend.store.list("students").get(2);
        assertEquals("13900000009", student.get("studentMobile").getAsString());
        assertEquals("440300", student.get("cityId").getAsString());
        String id = student.get("studentId").getAsString();
        assertEquals(id, SPUtils.getString("student_id"));
        // The alias the test expects is the 32-character MD5 of "test" followed by the new
        // student's id, read from the preferences file used in place of the push service.
        assertEquals(Md5Util.strToMd5_32("test" + id),
                app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", ""));
        // Exactly one login event means the success path posted it once and only once.
        assertEquals(1, heard.events.size());
        EventBus.getDefault().unregister(heard);

        // After sixty more seconds the countdown has run out and the label is back to its original
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        StubBackend backend = Backend.fresh();
        LoginActivity login = openLogin();
        String code = requestCode(backend, login, "13800000001");
        // The wrong code is chosen so that it always differs from the real one, even if the real
        // code is 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.verificationCode)).setText(wrong);
        tap(login.findViewById(R.id.doLogin));
        // The refusal shows up as the server's error text in a toast, and the screen stays open.
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No student id has been saved after the failed attempt.
        assertEquals("", SPUtils.getString("student_id"));
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() {
        LoginActivity login = openLogin();
        TextView agreement = login.findViewById(R.id.agreement);
        Spanned text = (Spanned) agreement.getText();
        // The first clickable span in the agreement text is invoked directly, just as a tap on the
        // link would do.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        UserAgreementActivity page = openNext(UserAgreementActivity.class);
        // The agreement page loads the base URL followed by the copywriting path with type 1.
        assertEquals(Backend.get().baseUrl() + "stu/h5/copywriting?type=1",
                shadowOf((android.webkit.WebView) page.findViewById(com.utils.R.id.webview)).getLastLoadedUrl());
    }
}
