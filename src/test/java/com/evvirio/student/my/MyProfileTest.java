/*
 * Robolectric tests for the "my" tab header and menu, and for the profile and real-name screens,
 * all run against a StubBackend. Each test calls Backend.fresh() and loginAs first, then hosts or
 * opens a screen. It simulates taps, dialog clicks and photo picks, uses Backend.waitFor for
 * replies that arrive off the main thread, and then checks both the record kept in backend.store
 * and the values the app saved through SPUtils. Preferences such as the student name, gender and
 * certificationStatus are written before a screen is opened, because the screens read them when
 * they are created.
 */
package com.evvirio.student.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirio.student.home.activity.mycourse.MyCourseListActivity;
import com.evvirio.student.home.activity.teacherlist.TeacherListActivity;
import com.evvirio.student.my.activity.complainrecord.ComplainRecordActivity;
import com.evvirio.student.my.activity.FeedbackActivity;
import com.evvirio.student.my.activity.MyWalletActivity;
import com.evvirio.student.my.activity.PersonInfoActivity;
import com.evvirio.student.my.activity.RealNameAuthenActivity;
import com.evvirio.student.my.activity.SettingActivity;
import com.evvirio.student.my.activity.SubsidyActivity;
import com.evvirio.student.my.activity.pushmsg.PushMsgActivity;
import com.google.gson.JsonObject;
import com.utils.SPUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
import static testsupport.Screens.loginAs;
import static testsupport.Screens.open;
import static testsupport.Screens.openNext;
import static testsupport.Screens.pickPhoto;
import static testsupport.Screens.pictureOnDevice;
import static testsupport.Screens.tap;

@RunWith(AppTestRunner.class)
public class MyProfileTest {
    /**
     * Casts the view to TextView. A wrong id fails with a ClassCastException or a
     * NullPointerException rather than a failed assertion.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheStudentFromTheServer() {
        Backend.fresh();
        loginAs("1001");
        MyFragment my = host(new MyFragment());
        // The header is filled from a reply that arrives off the main thread, so the test polls
        // until the name shows. The checks after this wait rely on that reply having been applied
        // by then.
        Backend.waitFor(() -> "张三".equals(((TextView) my.getView().findViewById(R.id.userName)).getText().toString()));
        assertEquals("科目二5/16  科目三3/20", ((TextView) my.getView().findViewById(R.id.learnContext)).getText().toString());
        // The default of -1 makes a missing key fail the check instead of passing as 0.
        assertEquals(0, SPUtils.getInt("certificationStatus", -1));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        Backend.fresh();
        // The router is reset before the fragment is hosted, because the menu entries start their
        // screens through it.
        freshRouter();
        loginAs("1001");
        MyFragment my = host(new MyFragment());
        // Each row pairs a tappable view id with the activity it must start. Two different
        // entries, myCourse and learnProgress, both lead to MyCourseListActivity.
        Object[][] entries = {{R.id.msgIcon, PushMsgActivity.class}, {R.id.userInfoLayout, PersonInfoActivity.class},
                {R.id.myCourse, MyCourseListActivity.class}, {R.id.coach, TeacherListActivity.class},
                {R.id.record, ComplainRecordActivity.class}, {R.id.yiJian, FeedbackActivity.class},
                {R.id.setting, SettingActivity.class}, {R.id.myWallet, MyWalletActivity.class},
                {R.id.myRedBag, SubsidyActivity.class}, {R.id.learnProgress, MyCourseListActivity.class}};
        for (Object[] entry : entries) {
            tap(my.getView().findViewById((Integer) entry[0]));
            // routes go through ARouter's interceptors, on its own thread, before the start
            AtomicReference<Intent> started = new AtomicReference<>();
            // getNextStartedActivity removes an intent from the queue each time it is called.
            // compareAndSet(null, x) succeeds even while x is null and leaves the reference null,
            // so the poll keeps going until a real intent is stored. After that the compareAndSet
            // fails and the `|| started.get() != null` branch ends the wait. A new reference is
            // made for each entry, so one tap's intent never satisfies the next tap.
            Backend.waitFor(() -> started.compareAndSet(null, shadowOf(app()).getNextStartedActivity()) && started.get() != null
                    || started.get() != null);
            // The intent names its target only through a ComponentName, so the classes are
            // compared by name.
            assertEquals(((Class<?>) entry[1]).getName(), started.get().getComponent().getClassName());
        }
    }

    /**
     * The name and gender 2 are seeded before the screen is created, so it starts with them and
     * the commit button sees no change yet.
     */
    private static PersonInfoActivity openProfile() {
        SPUtils.putString("student_name", "张三");
        SPUtils.putInt("gender", 2);
        return open(PersonInfoActivity.class, new Intent(app(), PersonInfoActivity.class));
    }

    @Test
    public void editingTheProfileUploadsItAndSavesTheAnswer() throws Exception {
        StubBackend backend = Backend.fresh();
        loginAs("1001");
        // The picture has to exist before any pick, because pickPhoto supplies it to the screen as
        // the picker's result.
        pictureOnDevice("head.jpg");
        PersonInfoActivity screen = openProfile();
        ((EditText) screen.findViewById(R.id.nickName)).setText("张小三");

        tap(screen.findViewById(R.id.genderLayout));
        Dialog genderDialog = ShadowDialog.getLatestDialog();
        // Boy is clicked and then girl before ok, so the last pick is the one kept. The label then
        // shows the girl option, and it is later saved as studentSex 1, which differs from the
        // seeded 2.
        genderDialog.findViewById(com.utils.R.id.boy).performClick();
        genderDialog.findViewById(com.utils.R.id.girl).performClick();
        genderDialog.findViewById(com.utils.R.id.ok).performClick();
        assertEquals("女", text(screen, R.id.gender));

        // The head photo and the face photo are each picked through pickPhoto, with different
        // flags.
        tap(screen.findViewById(R.id.photo));
        pickPhoto(screen, true);
        tap(screen.findViewById(R.id.faceImg));
        pickPhoto(screen, false);

        assertTrue(screen.findViewById(R.id.commit).isEnabled());
        tap(screen.findViewById(R.id.commit));
        // The screen finishes only after the upload reply is handled, so finishing marks the end
        // of the whole commit.
        Backend.waitFor(screen::isFinishing);

        JsonObject stored = backend.store.student("1001");
        assertEquals("张小三", stored.get("studentName").getAsString());
        assertEquals(1, stored.get("studentSex").getAsInt());
        assertEquals("张小三", SPUtils.getString("student_name"));
        assertEquals(1, SPUtils.getInt("gender", 0));
        // Both pictures come back as URLs under the backend's files/ path. This shows they were
        // uploaded and not only kept as local paths.
        assertTrue(SPUtils.getString("head_pic").startsWith(backend.baseUrl() + "files/"));
        assertTrue(SPUtils.getString("face_pic").startsWith(backend.baseUrl() + "files/"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commitStaysOffUntilSomethingChangedAndLeavingWithChangesAsksFirst() {
        Backend.fresh();
        loginAs("1001");
        PersonInfoActivity screen = openProfile();
        // With nothing changed since opening, commit stays disabled. Typing a new name is enough
        // to enable it.
        assertFalse(screen.findViewById(R.id.commit).isEnabled());

        ((EditText) screen.findViewById(R.id.nickName)).setText("王五");
        assertTrue(screen.findViewById(R.id.commit).isEnabled());
        tap(screen.findViewById(R.id.back));
        // Back with unsaved edits does not finish the screen. It opens a confirm dialog, whose
        // message is checked next.
        assertFalse(screen.isFinishing());
        assertEquals("是否保存更新的内容？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.utils.R.id.msgInfo)).getText().toString());
    }

    @Test
    public void leavingWithANewFacePhotoAsksAndSavesIt() {
        StubBackend backend = Backend.fresh();
        loginAs("1001");
        PersonInfoActivity screen = openProfile();
        tap(screen.findViewById(R.id.faceImg));
        pickPhoto(screen, false);
        tap(screen.findViewById(R.id.back));
        assertFalse(screen.isFinishing());
        // Confirming the dialog saves before leaving. The face_pic preference must equal the
        // server's studentFacePic, so the local copy and the server copy agree.
        ShadowDialog.getLatestDialog().findViewById(com.utils.R.id.ok).performClick();
        Backend.waitFor(screen::isFinishing);
        assertTrue(SPUtils.getString("face_pic").startsWith(backend.baseUrl() + "files/"));
        assertEquals(SPUtils.getString("face_pic"), backend.store.student("1001").get("studentFacePic").getAsString());
    }

    @Test
    public void firstRealNameSubmissionNeedsEverythingThenIsSent() {
        StubBackend backend = Backend.fresh();
        loginAs("1001");
        // Status 0 puts the screen in first-submission mode, where name, ID number and all three
        // pictures are required.
        SPUtils.putInt("certificationStatus", 0);
        RealNameAuthenActivity screen = open(RealNameAuthenActivity.class, new Intent(app(), RealNameAuthenActivity.class));
        ((EditText) screen.findViewById(R.id.name)).setText("张三");
        ((EditText) screen.findViewById(R.id.idNo)).setText("11010519491231002X");
        assertFalse("three ID pictures are still missing", screen.findViewById(R.id.commit).isEnabled());

        // Front, back and face pictures are picked in turn. Commit is only enabled once all three
        // are present.
        for (int picture : new int[]{R.id.frontImg, R.id.behindImg, R.id.faceImg}) {
            tap(screen.findViewById(picture));
            pickPhoto(screen, false);
        }
        assertTrue(screen.findViewById(R.id.commit).isEnabled());
        tap(screen.findViewById(R.id.commit));
        Backend.waitFor(screen::isFinishing);

        // After a successful submission the status becomes 1, both in the local preferences and on
        // the server record.
        assertEquals(1, SPUtils.getInt("certificationStatus", 0));
        JsonObject stored = backend.store.student("1001");
        assertEquals(1, stored.get("certificationStatus").getAsInt());
        assertEquals("11010519491231002X", stored.getAsJsonObject("certification").get("id_number").getAsString());
    }

    @Test
    public void aPictureThatCannotBeReadIsReported() throws Exception {
        Backend.fresh();
        loginAs("1001");
        SPUtils.putInt("certificationStatus", 0);
        RealNameAuthenActivity screen = open(RealNameAuthenActivity.class, new Intent(app(), RealNameAuthenActivity.class));
        ((EditText) screen.findViewById(R.id.name)).setText("张三");
        ((EditText) screen.findViewById(R.id.idNo)).setText("11010519491231002X");
        for (int picture : new int[]{R.id.frontImg, R.id.behindImg, R.id.faceImg}) {
            tap(screen.findViewById(picture));
            pickPhoto(screen, false);
        }
        // The back picture's path is held in the private field behindPath. It is read by
        // reflection so the file can be deleted before commit.
        java.lang.reflect.Field back = RealNameAuthenActivity.class.getDeclaredField("behindPath");
        back.setAccessible(true);
        assertTrue(new java.io.File((String) back.get(screen)).delete());   // gone before it is sent
        tap(screen.findViewById(R.id.commit));
        // A picture that cannot be read fails compression and shows the error toast. The latest
        // dialog is closed and the screen stays open, so the user can retry.
        Backend.waitFor(() -> "图片压缩错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void realNameScreenPrefillsAndLocksByStatus() {
        Backend.fresh();
        loginAs("1002");
        // With status 2 the screen fills name and ID from the server and locks them, including the
        // front picture, but the face picture stays clickable.
        SPUtils.putInt("certificationStatus", 2);
        RealNameAuthenActivity verified = open(RealNameAuthenActivity.class, new Intent(app(), RealNameAuthenActivity.class));
        Backend.waitFor(() -> "李四".equals(text(verified, R.id.name)));
        assertEquals("11010519491231002X", text(verified, R.id.idNo));
        assertFalse(verified.findViewById(R.id.name).isEnabled());
        assertFalse(verified.findViewById(R.id.frontImg).isClickable());
        assertTrue(verified.findViewById(R.id.faceImg).isClickable());

        // The status is read when a screen is created, so the second screen is opened only after
        // it is changed to 1. That status locks the face picture and the ID number as well.
        SPUtils.putInt("certificationStatus", 1);
        RealNameAuthenActivity pending = open(RealNameAuthenActivity.class, new Intent(app(), RealNameAuthenActivity.class));
        assertFalse(pending.findViewById(R.id.faceImg).isClickable());
        assertFalse(pending.findViewById(R.id.idNo).isEnabled());
    }
}
