/*
 * Robolectric tests of a logged-in student's courses: the paged course list reached from the My
 * tab, a course's detail, the buttons each course state allows, cancelling, calling the coach,
 * confirming or refusing practice records, evaluating, and complaining. Each test starts from a
 * fresh stub backend logged in as 1001 and keeps that backend. This lets stored() read the course
 * JSON that the screens changed through their requests, so a status written by the app can be
 * checked directly. Screens open through openNext, and results are polled with Backend.waitFor.
 */
package com.evvirio.student.home;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.activity.complaint.ComplaintActivity;
import com.evvirio.student.home.activity.course.CourseDetailActivity;
import com.evvirio.student.home.activity.evaluation.EvaluationCourseActivity;
import com.evvirio.student.home.activity.mycourse.MyCourseListActivity;
import com.evvirio.student.home.activity.teacherdetail.TeacherDetailActivity;
import com.evvirio.student.my.MyFragment;
import com.evvirio.student.my.activity.complainrecord.ComplainRecordActivity;
import com.google.gson.JsonObject;
import com.utils.imageselect.ImageSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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
import static testsupport.Screens.host;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.openNext;
import static testsupport.Screens.pickPhoto;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
public class CoursesTest {
    /**
     * The stub returned by Backend.fresh. A test that resets the store mid-way reassigns it, so
     * that stored() reads the new store.
     */
    private StubBackend backend;

    @Before
    public void loggedIn() {
        backend = Backend.fresh();
        freshRouter();
        loginAs("1001");
    }

    /**
     * Returns once the date/time field is non-empty, which means the course detail has loaded.
     */
    private static CourseDetailActivity course(String courseId) {
        CourseDetailActivity.start(app(), courseId);
        CourseDetailActivity screen = openNext(CourseDetailActivity.class);
        Backend.waitFor(() -> text(screen, R.id.dateTime).length() > 0);
        return screen;
    }

    /**
     * The stub's stored course object with the given course_id. Changes the app makes through the
     * backend show up here.
     */
    private JsonObject stored(String courseId) {
        return backend.store.find("courses", "course_id", courseId, "");
    }

    /**
     * Finds the dialog showing message and presses its OK button.
     */
    private static void ok(String message) {
        dialogSaying(message).findViewById(com.utils.R.id.ok).performClick();
    }

    /**
     * Returns -1 while no adapter is set, so "not yet loaded" differs from "empty". It counts data
     * rows, not load-more footers.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void myCoursesPageByTenFromTheMyTab() {
        // Copies course 506 three times with ids 520 to 522, so the list needs a second page.
        for (int i = 0; i < 3; i++) {                               // 11 courses in all
            JsonObject copy = stored("506").deepCopy();
            copy.addProperty("course_id", 520 + i);
            backend.store.array("courses").add(copy);
        }
        MyFragment my = host(new MyFragment());
        tap(my.getView().findViewById(R.id.myCourse));
        MyCourseListActivity courses = openNext(MyCourseListActivity.class);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> rows(list) == 10);
        laidOut(list);
        // Laying out the full first page reaches its end, which loads the single row of the second
        // page.
        Backend.waitFor(() -> rows(list) == 11);                    // the end reached: the next page
        courses.onRefresh();                                        // pulled down
        Backend.waitFor(() -> rows(list) == 10);
        SwipeRefreshLayout refresh = courses.findViewById(R.id.refreshLayout);
        loginAs("9999");                                            // a pull the server refuses
        // onRefresh is called directly, so the spinner is switched on by hand first. The wait then
        // proves the refusal path also turns it off.
        refresh.setRefreshing(true);
        courses.onRefresh();
        Backend.waitFor(() -> "学员不存在".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());
        // Logs back in so the row tap below opens a course that belongs to 1001.
        loginAs("1001");
        laidOut(list).getChildAt(0).performClick();                 // the latest: 501, in two days
        // The course id travels under the extra key courseId, unlike the coach screens'
        // teacher_id.
        assertEquals("501", openNext(CourseDetailActivity.class).getIntent().getStringExtra("courseId"));
    }

    @Test
    public void aCourseShowsItsCoachTimePlaceAndRecords() {
        // Course 503 shows its coach's name and overall rating, the training ground, and two
        // practice records.
        CourseDetailActivity screen = course("503");
        assertEquals("王建国", text(screen, R.id.name));
        assertEquals("综合评分：4.9", text(screen, R.id.scope));
        assertEquals("训练场地:朝阳训练场", text(screen, R.id.address));
        assertEquals(2, ((ListView) screen.findViewById(R.id.exerciseRecord)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exciseRecordLayout).getVisibility());
        tap(screen.findViewById(R.id.photo));
        assertEquals("301", openNext(TeacherDetailActivity.class).getIntent().getStringExtra("teacher_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCourseOffersOnlyTheButtonsOfItsState() {
        // Course 501 has not started: only cancelling is offered, with no confirm, no evaluate and
        // no record list.
        CourseDetailActivity notStarted = course("501");
        assertFalse(notStarted.findViewById(R.id.makeSure).isShown());
        assertFalse(notStarted.findViewById(R.id.pingJiaKeCheng).isShown());
        assertFalse(notStarted.findViewById(R.id.exerciseRecord).isShown());
        touch(notStarted.findViewById(R.id.quXiaoYuYue));
        dialogSaying("确定取消预约？");

        // Course 503 waits for its records to be confirmed: the records and the confirm button
        // show, while cancel and evaluate stay hidden.
        CourseDetailActivity toConfirm = course("503");
        assertTrue(toConfirm.findViewById(R.id.exerciseRecord).isShown());
        assertFalse(toConfirm.findViewById(R.id.quXiaoYuYue).isShown());
        assertFalse(toConfirm.findViewById(R.id.pingJiaKeCheng).isShown());
        touch(toConfirm.findViewById(R.id.makeSure));
        dialogSaying("确定练习记录无误?");

        // Course 504 has ended: it offers evaluating and the end-of-course complaint, but no
        // confirming or refusing.
        CourseDetailActivity ended = course("504");
        assertFalse(ended.findViewById(R.id.makeSure).isShown());
        assertFalse(ended.findViewById(R.id.neiLongBuFu).isShown());
        assertTrue(ended.findViewById(R.id.touSuJuBaoJieShu).isShown());
        touch(ended.findViewById(R.id.pingJiaKeCheng));
        openNext(EvaluationCourseActivity.class);
    }

    @Test
    public void aCourseCanBeCancelledUntil24HoursBeforeIt() {
        // Cancelling course 501, which starts in two days, succeeds, and the stub stores status 5
        // for it.
        CourseDetailActivity later = course("501");                // in two days
        tap(later.findViewById(R.id.quXiaoYuYue));
        ok("确定取消预约？");
        Backend.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, stored("501").get("status").getAsInt());

        // Course 508 starts in ten hours, which is inside 24, so the app refuses the cancel with a
        // dialog and the stored status stays 0.
        CourseDetailActivity soon = course("508");                 // in ten hours
        tap(soon.findViewById(R.id.quXiaoYuYue));
        ok("确定取消预约？");
        dialogSaying("距离课程开始时间不足24小时，无法取消预约");
        assertEquals(0, stored("508").get("status").getAsInt());
    }

    @Test
    public void callingTheCoachAsksForThePermissionFirst() {
        CourseDetailActivity screen = course("501");
        tap(screen.findViewById(R.id.lianXiJiaoLian));
        // The first tap only requests CALL_PHONE. Denying it with -1 (PERMISSION_DENIED) gives the
        // failure toast and starts no call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("获取拨打电话权限失败", ShadowToast.getTextOfLatestToast());

        // With the permission granted, the same tap must end in an ACTION_CALL intent.
        shadowOf(screen).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(screen.findViewById(R.id.lianXiJiaoLian));
        Backend.waitFor(() -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            if (next != null && !Intent.ACTION_CALL.equals(next.getAction())) {
                shadowOf(app()).getNextStartedActivity();         // the permission request's screen
            }
            return next != null && Intent.ACTION_CALL.equals(next.getAction());
        });
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the coach's phone from the course detail.
        assertEquals("tel:17012340301", call.getDataString());
    }

    @Test
    public void practiceRecordsAreConfirmedOrRefused() {
        CourseDetailActivity screen = course("503");
        tap(screen.findViewById(R.id.makeSure));
        ok("确定练习记录无误?");
        // Confirming sets the course to status 3 and the second practice record's state to 1 in
        // the stub.
        Backend.waitFor(() -> "练习记录确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, stored("503").get("status").getAsInt());
        assertEquals(1, stored("503").getAsJsonArray("records").get(1).getAsJsonObject().get("state").getAsInt());

        // A fresh store puts 503 back in its awaiting-confirmation state, so the refusal path
        // starts from the same course. Refusing sends it back to status 1.
        backend = Backend.fresh();
        CourseDetailActivity again = course("503");
        tap(again.findViewById(R.id.neiLongBuFu));
        ok("练习记录内容与实际不符，打回给教练重新修改。");
        Backend.waitFor(() -> stored("503").get("status").getAsInt() == 1);
    }

    @Test
    public void aCourseIsEvaluatedOnceBothRatingsAreGiven() {
        CourseDetailActivity screen = course("504");
        tap(screen.findViewById(R.id.pingJiaKeCheng));
        EvaluationCourseActivity evaluation = openNext(EvaluationCourseActivity.class);
        View submit = evaluation.findViewById(R.id.submit);
        // Submit stays disabled until both the manner rating and the quality rating are set. A
        // comment is optional.
        assertFalse(submit.isEnabled());
        ((ViewGroup) evaluation.findViewById(R.id.taiDu)).getChildAt(4).performClick();
        assertFalse(submit.isEnabled());
        ((ViewGroup) evaluation.findViewById(R.id.zhiLiang)).getChildAt(3).performClick();
        assertTrue(submit.isEnabled());
        ((EditText) evaluation.findViewById(R.id.comment)).setText("讲解细致");
        tap(submit);
        // The screen finishes on success, which is what the poll waits for before reading the
        // toast.
        Backend.waitFor(evaluation::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = stored("504").getAsJsonObject("evaluation");
        assertEquals(5, stored.get("teacherManner").getAsInt());
        assertEquals(4, stored.get("teacherQuality").getAsInt());

        // looking at it: not yet reviewed, so it may still be changed; a reviewed one may not
        EvaluationCourseActivity.start(app(), "504", true);
        // Opened in view mode (true) with the evaluation just saved: its comment loads and submit
        // is still offered. Course 505's reviewed evaluation hides submit.
        EvaluationCourseActivity editable = openNext(EvaluationCourseActivity.class);
        Backend.waitFor(() -> "讲解细致".equals(text(editable, R.id.comment)));
        assertEquals(View.VISIBLE, editable.findViewById(R.id.submit).getVisibility());
        tap(course("505").findViewById(R.id.chaKanPingJia));
        EvaluationCourseActivity reviewed = openNext(EvaluationCourseActivity.class);
        Backend.waitFor(() -> "教练很耐心".equals(text(reviewed, R.id.comment)));
        assertEquals(View.GONE, reviewed.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void aCourseUnderWayIsComplainedOfOnceWithPictures() {
        // The count before the test, so the new complaint is found at index before whatever the
        // stub had seeded.
        int before = backend.store.list("complaints").size();
        CourseDetailActivity screen = course("502");
        tap(screen.findViewById(R.id.touSuJuBaoJingXing));
        ComplaintActivity complaint = openNext(ComplaintActivity.class);
        // Submit is enabled only once a description has been entered. Pictures are optional.
        assertFalse(complaint.findViewById(R.id.submitRequest).isEnabled());
        ((EditText) complaint.findViewById(R.id.problemDesc)).setText("教练练车时接打电话");
        assertTrue(complaint.findViewById(R.id.submitRequest).isEnabled());
        clickAdd(complaint.findViewById(R.id.imageSelectView));
        // One photo taken with the camera is added to the picture grid.
        pickPhoto(complaint, false);                                // the camera
        assertEquals(1, ((ImageSelectView) complaint.findViewById(R.id.imageSelectView)).getImageList().size());
        tap(complaint.findViewById(R.id.submitRequest));
        Backend.waitFor(complaint::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = backend.store.list("complaints").get(before);
        assertEquals("教练练车时接打电话", stored.get("complaint_content").getAsString());
        // The submitted picture was uploaded, so its stored URL points into the stub's files path.
        assertTrue(stored.get("complaint_pic_one").getAsString().startsWith(backend.baseUrl() + "files/"));

        MyFragment my = host(new MyFragment());
        tap(my.getView().findViewById(R.id.record));
        RecyclerView records = openNext(ComplainRecordActivity.class).findViewById(R.id.recyclerView);
        // The complaint records reached from the My tab show exactly one more row.
        Backend.waitFor(() -> rows(records) == before + 1);

        // A second complaint on 502 is refused as already made, and a complaint on 501 is refused
        // because that course is not under way.
        complainOf("502", "又一次投诉");
        Backend.waitFor(() -> "已经投诉过该课程".equals(ShadowToast.getTextOfLatestToast()));
        complainOf("501", "还没开始的课程");
        Backend.waitFor(() -> "不是进行中课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the complaint screen for courseId and submits the text with no pictures. It does not
     * wait for the answer.
     */
    private static void complainOf(String courseId, String text) {
        ComplaintActivity.start(app(), courseId);
        ComplaintActivity complaint = openNext(ComplaintActivity.class);
        ((EditText) complaint.findViewById(R.id.problemDesc)).setText(text);
        tap(complaint.findViewById(R.id.submitRequest));
    }

    /** Taps the picture grid's add cell. */
    private static void clickAdd(View pictures) {
        // Lays the grid out so its first cell exists, then clicks the first clickable ImageView in
        // that cell. It throws if no such view is there.
        View grid = laidOut(((ImageSelectView) pictures).getGridViewChild());
        ViewGroup cell = (ViewGroup) ((ViewGroup) grid).getChildAt(0);
        for (int i = 0; i < cell.getChildCount(); i++) {
            if (cell.getChildAt(i) instanceof ImageView && cell.getChildAt(i).isClickable()) {
                cell.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no add cell");
    }
}
