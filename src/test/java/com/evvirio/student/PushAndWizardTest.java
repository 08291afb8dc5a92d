/*
 * Robolectric tests for JPush handling, the WeChat share callback and the recommendation wizard a
 * new student is put through. jpush() imitates JPush's broadcasts with the app's package as target
 * and category, and opened() wraps a type and an id in the JSON extra of an opened notification
 * and returns the activity it started. The wizard test follows each step with next(), which waits
 * on the backend until the wanted screen has been started, and choose(), which touches an option.
 * A fresh StubBackend per test keeps the store's data the same at the start of every test.
 */
package com.evvirio.student;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.evvirio.student.home.activity.course.CourseDetailActivity;
import com.evvirio.student.home.activity.mytask.MyTaskActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.activity.rcdset.DispositionActivity;
import com.evvirio.student.home.activity.rcdset.DrivingLicenseActivity;
import com.evvirio.student.home.activity.rcdset.FieldActivity;
import com.evvirio.student.home.activity.rcdset.OccupationActivity;
import com.evvirio.student.home.activity.rcdset.TimeActivity;
import com.evvirio.student.home.activity.rcdset.TuitionActivity;
import com.evvirio.student.jpush.MyJPushMessageReceiver;
import com.evvirio.student.my.activity.ComplainDetailActivity;
import com.evvirio.student.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.utils.SPUtils;
import com.utils.webview.Html5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import stubbackend.StubBackend;
import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.openNext;
import static testsupport.Screens.text;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
public class PushAndWizardTest {
    private StubBackend backend;

    @Before
    public void freshStore() {
        backend = Backend.fresh();
    }

    /** What JPush broadcasts: an action with the push's EXTRA (a type and an id) or MESSAGE. */
    private static void jpush(String action, String key, String value) {
        // The broadcast is addressed to this package and carries the package name as its category,
        // the way the app's receivers are matched.
        Intent push = new Intent(action).setPackage(app().getPackageName()).addCategory(app().getPackageName());
        push.putExtra(key, value);
        app().sendBroadcast(push);
        // Runs the main looper's queued work, so the receiver has handled the broadcast before the
        // test checks for started activities or saved preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opened(String type, String id) {
        // The push's type goes under "first" and its id under "second"; for type 8_3 and id 9 the
        // extra becomes {"first":"8_3","second":"9"}.
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"first\":\"" + type + "\",\"second\":\"" + id + "\"}");
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationOpensTheScreenOfItsType() throws Exception {
        loginAs("1001");
        Intent pack = opened("101", "201");
        // The flags must be exactly NEW_TASK and CLEAR_TOP, because the activity is started from
        // the application context, not from another activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, pack.getFlags());
        PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, pack).setup().get();
        Backend.waitFor(() -> "C1周末班".equals(text(detail, R.id.packageName)));

        Intent complaint = opened("102", "801");
        assertEquals(ComplainDetailActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("801", complaint.getStringExtra("complaintId"));
        // Several push types share one target: all of these open the course detail with the id as
        // courseId, and the four below all open the task list.
        for (String type : new String[]{"103", "5_1", "1_2", "1_1", "201", "202"}) {
            Intent course = opened(type, "503");
            assertEquals(type, CourseDetailActivity.class.getName(), course.getComponent().getClassName());
            assertEquals("503", course.getStringExtra("courseId"));
        }
        for (String type : new String[]{"104", "105", "106", "107"}) {
            assertEquals(type, MyTaskActivity.class.getName(), opened(type, "0").getComponent().getClassName());
        }
        Intent page = opened("8_3", "9");
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(Html5Activity.KEY_URL);
        assertEquals(backend.baseUrl() + "stu/h5/push_detail?typeId=9", url);
        // Fetches the page the web screen would load from the stub backend and reads the whole
        // body as one token, since \A matches only at the start of the input.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("第5条消息内容"));
        }

        assertNull(opened("999", "1"));                               // an unknown type opens nothing
    }

    @Test
    public void aReceivedPackageEndHidesTheDriveTabAtTheNextStart() {
        loginAs("1001");
        SPUtils.putInt("student_type", 1);
        // A received notification, not an opened one, of type 115 sets student_type to 0, so the
        // next main screen hides the drive tab.
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"first\":\"115\",\"second\":\"201\"}");
        assertEquals(0, SPUtils.getInt("student_type", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.drivePage).getVisibility());
    }

    @Test
    public void aCustomMessageBecomesANotificationThatOpensTheMainScreen() {
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "明天上午有大课");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A custom message carries no notification of its own, so the app posts one whose text is
        // the message and whose content intent opens MainActivity.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("明天上午有大课", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aTimedOutAliasIsSetAgainAMinuteLater() {
        // The result code 6002 is handed to the receiver directly; after 61 seconds of main-looper
        // time the alias must have been set again, which the test reads back from the
        // jpush_standin preferences.
        new MyJPushMessageReceiver().onAliasOperatorResult(app(), new JPushMessage(99, 6002, "alias-1001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("alias-1001", app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void weChatsShareCallbackScreenClosesItself() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle extras = new Bundle();
        // The response is serialized into extras the way WeChat delivers it; given them, the
        // callback screen finishes itself at once.
        resp.toBundle(extras);
        Activity callback = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get();
        assertTrue(callback.isFinishing());
    }

    private static <T extends Activity> T next(Class<T> step) {
        // Waits, without taking it, until the next started activity names the wanted step, so an
        // intent without a component, such as a permission request, is not taken for a step.
        Backend.waitFor(() -> {
            Intent intent = shadowOf(app()).peekNextStartedActivity();
            return intent != null && new ComponentName(app(), step).equals(intent.getComponent());  // a permission request has none
        });
        return openNext(step);
    }

    private static void choose(Activity step, int option) {
        touch(step.findViewById(option));                           // the options share their row
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNewStudentGoesThroughTheRecommendationWizardOnce() throws Exception {
        // Student 1002 has no recommendation stored, so starting the main screen with a city saved
        // starts the first wizard step.
        loginAs("1002");
        SPUtils.putString("city_code", "110100");
        SPUtils.putString("city_name", "北京市");
        Robolectric.buildActivity(MainActivity.class).setup();
        OccupationActivity occupation = next(OccupationActivity.class);
        choose(occupation, R.id.optionB);
        DispositionActivity disposition = next(DispositionActivity.class);
        choose(disposition, R.id.optionA);
        TuitionActivity tuition = next(TuitionActivity.class);
        choose(tuition, R.id.optionC);
        TimeActivity time = next(TimeActivity.class);
        choose(time, R.id.optionA);
        FieldActivity field = next(FieldActivity.class);
        RecyclerView grounds = field.findViewById(R.id.recyclerView);
        // The ground list loads from the backend, so the test waits for its five entries before
        // choosing one.
        Backend.waitFor(() -> grounds.getAdapter() != null && grounds.getAdapter().getItemCount() == 5);
        View nextStep = field.findViewById(R.id.nextSet);
        // The next button stays disabled until at least one ground is checked.
        assertTrue(!nextStep.isEnabled());
        ((CheckBox) laidOut(grounds).getChildAt(1).findViewById(R.id.addressName)).setChecked(true);
        assertTrue(nextStep.isEnabled());
        nextStep.performClick();
        DrivingLicenseActivity license = next(DrivingLicenseActivity.class);
        choose(license, R.id.optionB);
        license.findViewById(R.id.complete).performClick();
        Backend.waitFor(license::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SPUtils.getInt("recommend", 0));
        // Completing the last step closes every earlier step as well, not only the last screen.
        for (Activity step : new Activity[]{occupation, disposition, tuition, time, field}) {
            assertTrue(step.getClass().getSimpleName(), step.isFinishing());
        }
        JsonObject stored = backend.store.student("1002").getAsJsonObject("recommendation");
        // The chosen ground and the saved city code are both sent to the backend and stored with
        // the student's recommendation.
        assertEquals("12", stored.get("site").getAsString());
        assertEquals("110100", stored.get("cityId").getAsString());

        // asked once: not again, even with the stored flag gone
        SPUtils.putInt("recommend", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.settle();
        // Drains every started activity, allowing intents without a component, and checks that
        // none is the first wizard step: the backend's record, not the preference flag, decides
        // whether the wizard runs.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !OccupationActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
