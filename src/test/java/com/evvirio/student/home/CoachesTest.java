/*
 * Robolectric tests of the coach screens: the student's own coach list, a package's coach list and
 * its paging, a coach's detail with cars, photo and booking, taps made before data arrives, paged
 * and grade-filtered evaluations, and an unknown coach. Every test starts from a fresh stub
 * backend. Each test launches a screen, takes it with openNext, then polls with Backend.waitFor
 * until the stub's answer has filled the views. The list helper waits for an exact row count, so a
 * page that arrives twice or never keeps the poll from matching.
 */
package com.evvirio.student.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.activity.cardetail.CarDetailActivity;
import com.evvirio.student.home.activity.carlist.CarListActivity;
import com.evvirio.student.home.activity.course.CourseDetailActivity;
import com.evvirio.student.home.activity.teacherdetail.TeacherDetailActivity;
import com.evvirio.student.home.activity.teacherlist.TeacherListActivity;
import com.evvirio.student.home.activity.userevaluation.UserEvaluationActivity;
import com.evvirio.student.my.MyFragment;
import com.evvirio.student.my.activity.PersonInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.utils.SPUtils;
import com.utils.activity.SeeBigPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.dialogSaying;
import static testsupport.Screens.freshRouter;
import static testsupport.Screens.host;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.openNext;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
public class CoachesTest {
    /**
     * Runs before each test so that store edits made by one test are not seen by the next, such as
     * coach 312's emptied cars or the nine copied evaluations.
     */
    @Before
    public void freshStore() {
        Backend.fresh();
        freshRouter();
    }

    /**
     * Polls until the adapter's data list holds exactly count rows, then lays the list out so that
     * child views exist to be clicked. It checks getData rather than getItemCount, so a load-more
     * footer is not counted. A caller expecting 11 keeps waiting while 10 are shown.
     */
    private static RecyclerView list(android.app.Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == count);
        return laidOut(list);
    }

    /**
     * Returns once the name field is non-empty, which means the detail request has answered and
     * the screen is filled.
     */
    private static TeacherDetailActivity coach(String teacherId) {
        TeacherDetailActivity.launch(app(), teacherId);
        TeacherDetailActivity screen = openNext(TeacherDetailActivity.class);
        Backend.waitFor(() -> text(screen, R.id.teacherName).length() > 0);
        return screen;
    }

    @Test
    public void myCoachesFromTheMyTab() {
        // Student 1001's coach list holds three rows. The second row carries teacher 302 as its
        // teacher_id extra.
        loginAs("1001");
        MyFragment my = host(new MyFragment());
        tap(my.getView().findViewById(R.id.coach));
        TeacherListActivity coaches = openNext(TeacherListActivity.class);
        // The title bar's second child is the TextView that shows the title.
        assertEquals("我的教练", ((TextView) ((android.view.ViewGroup) coaches.findViewById(R.id.titleView)).getChildAt(1)).getText().toString());
        list(coaches, 3).getChildAt(1).performClick();
        assertEquals("302", openNext(TeacherDetailActivity.class).getIntent().getStringExtra("teacher_id"));
    }

    @Test
    public void aPackagesCoachesPageByTen() {
        // Package 201's coach list with no login. The first page is full at 10 rows.
        app().startActivity(TeacherListActivity.createIntent(app(), "201"));
        TeacherListActivity coaches = openNext(TeacherListActivity.class);
        RecyclerView list = list(coaches, 10);
        // Scrolling to the last row of the full first page and laying the list out again triggers
        // load-more, which brings the one remaining coach, for 11 in all.
        list.scrollToPosition(9);
        laidOut(list);
        list(coaches, 11);
        // A refresh goes back to the first page alone, so the count drops from 11 to 10.
        coaches.onRefresh();
        list(coaches, 10);
    }

    @Test
    public void aCoachsDetailCarsAndBooking() {
        loginAs("1001");
        // Student 1001 holds package 201 and coach 301 is in it, so the booking button is shown.
        // Coach 312 below is not in it.
        TeacherDetailActivity screen = coach("301");
        assertEquals("王建国", text(screen, R.id.teacherName));
        assertEquals("4.9", text(screen, R.id.zhpf));
        assertEquals("4.8", text(screen, R.id.xjpj));
        assertEquals("0%", text(screen, R.id.tsl));
        assertEquals("好评 2", text(screen, R.id.haoPing));
        assertEquals("中评 1", text(screen, R.id.zhongPing));
        assertEquals("差评 1", text(screen, R.id.chaPing));
        // Four evaluations are listed, matching the grade counts 2 + 1 + 1.
        assertEquals(4, laidOut((RecyclerView) screen.findViewById(R.id.evaluateListView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yuYue).getVisibility());  // a coach of the package bought

        // cars: the first shown, all of them behind 全部
        RecyclerView cars = laidOut(((com.utils.view.TypeWithListView) screen.findViewById(R.id.carList)).getRecyclerView());
        // The first car card opens the detail for that car. Its index reads current picture /
        // total: with three pictures, item 2 (zero-based) shows 3/3.
        cars.getChildAt(0).performClick();
        CarDetailActivity car = openNext(CarDetailActivity.class);
        assertEquals("大众捷达", text(car, R.id.carName));
        assertEquals("京A1000", text(car, R.id.plateNumber));
        assertEquals("1/3", text(car, R.id.index));
        ((ViewPager) car.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", text(car, R.id.index));
        // The card's showAll entry opens the full car list. It holds two cars, and the second
        // opens 丰田卡罗拉.
        tap(screen.findViewById(R.id.carList).findViewById(com.utils.R.id.showAll));
        CarListActivity all = openNext(CarListActivity.class);
        list(all, 2).getChildAt(1).performClick();
        assertEquals("丰田卡罗拉", text(openNext(CarDetailActivity.class), R.id.carName));

        // The picture viewer is only peeked at through getNextStartedActivity and is never opened,
        // so the detail screen stays usable for the booking steps.
        tap(screen.findViewById(R.id.teacherPhoto));
        assertEquals(SeeBigPictureActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // booking with this coach: the student's face picture first
        tap(screen.findViewById(R.id.yuYue));
        // No face picture is stored yet, so booking stops at this dialog. Its OK button leads to
        // the personal info screen.
        dialogSaying("请先完善学车信息").findViewById(com.utils.R.id.ok).performClick();
        openNext(PersonInfoActivity.class);
        // With face_pic set, the same tap starts the booking screen. The package id, coach id and
        // coach name travel as extras.
        SPUtils.putString("face_pic", "http://127.0.0.1/pics/face.jpg");
        tap(screen.findViewById(R.id.yuYue));
        Intent booking = shadowOf(app()).getNextStartedActivity();
        assertEquals(YueKeActivity.class.getName(), booking.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing extra fails here instead of passing.
        assertEquals(201L, booking.getLongExtra("combo_id", 0));
        assertEquals(301L, booking.getLongExtra("coach_id", 0));
        assertEquals("王建国", booking.getStringExtra("coach_name"));

        // Empties coach 312's cars in the stub store before its screen loads, so the car list must
        // render zero rows.
        Backend.get().store.find("coaches", "teacher_id", "312", "").add("cars", new JsonArray());
        TeacherDetailActivity carless = coach("312");
        assertEquals(View.GONE, carless.findViewById(R.id.yuYue).getVisibility());   // not in it
        assertEquals(0, laidOut(((com.utils.view.TypeWithListView) carless.findViewById(R.id.carList)).getRecyclerView()).getChildCount());
    }

    @Test
    public void tapsBeforeTheDetailsArriveDoNothing() {
        loginAs("1001");
        SPUtils.putString("face_pic", "http://127.0.0.1/pics/face.jpg");
        // hold keeps the detail response back until the latch counts down. The booking and photo
        // taps therefore land while the screen has no coach data, and neither may start a screen.
        CountDownLatch coachHeld = Backend.get().hold("index/teacher_detail");
        TeacherDetailActivity.launch(app(), "301");
        TeacherDetailActivity coach = openNext(TeacherDetailActivity.class);
        tap(coach.findViewById(R.id.yuYue));
        tap(coach.findViewById(R.id.teacherPhoto));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Releases the held request so it completes and does not stay blocked after the check.
        coachHeld.countDown();

        // The same check for the course detail: its coach photo does nothing until the course
        // status has arrived.
        CountDownLatch courseHeld = Backend.get().hold("student/course_status");
        CourseDetailActivity.start(app(), "503");
        CourseDetailActivity course = openNext(CourseDetailActivity.class);
        tap(course.findViewById(R.id.photo));
        assertNull(shadowOf(app()).getNextStartedActivity());
        courseHeld.countDown();
    }

    @Test
    public void aFullFirstPageOfEvaluationsIsShownOnce() {
        // Copies coach 301's first evaluation nine times with new ids 910 to 918. The first page
        // is then exactly full at 10, and one more row sits on the second page.
        JsonArray evaluations = Backend.get().store.find("coaches", "teacher_id", "301", "").getAsJsonArray("evaluations");
        for (int i = 0; i < 9; i++) {                                // 11 good ones
            JsonObject copy = evaluations.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("evaluate_id", 910 + i);
            evaluations.add(copy);
        }
        UserEvaluationActivity.start(app(), "301", 0);
        UserEvaluationActivity screen = openNext(UserEvaluationActivity.class);
        list(screen, 10);                                           // laid out: the end reached
        // The list helper waits for exactly 11, so a first page loaded twice would pass 11 and
        // never match.
        list(screen, 11);
    }

    @Test
    public void anUnknownCoachShowsTheRefusal() {
        // Coach 399 is not in the stub store, and the server's refusal text is shown as a toast.
        TeacherDetailActivity.launch(app(), "399");
        openNext(TeacherDetailActivity.class);
        Backend.waitFor(() -> "教练不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCoachsEvaluationsByGrade() {
        TeacherDetailActivity screen = coach("301");
        RecyclerView shown = screen.findViewById(R.id.evaluateListView);
        // Waits for the four evaluation rows themselves, not only for the adapter.
        Backend.waitFor(() -> shown.getChildCount() == 4);
        touch(shown.getChildAt(3));                                 // the last one, scrolled to
        // 好评 opens the evaluation screen filtered to good ones. Each grade tab shows its label and
        // count on two lines.
        touch(screen.findViewById(R.id.haoPing));
        UserEvaluationActivity evaluations = openNext(UserEvaluationActivity.class);
        Backend.waitFor(() -> "好评\n2".equals(text(evaluations, R.id.praise)));
        assertEquals("全部评价\n4", text(evaluations, R.id.allEvaluation));
        assertEquals("差评\n1", text(evaluations, R.id.chaPing));
        assertEquals("教练耐心细致", ((TextView) list(evaluations, 2).getChildAt(0).findViewById(R.id.content)).getText().toString());
        // Switching to 差评 leaves the one bad evaluation. Switching back to 全部评价 shows all four
        // again.
        touch(evaluations.findViewById(R.id.chaPing));
        View row = list(evaluations, 1).getChildAt(0);
        assertEquals("迟到了十分钟", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertTrue(row.findViewById(R.id.ratingBar).getWidth() < row.getWidth() / 2);   // its stars, not a row of them
        touch(evaluations.findViewById(R.id.allEvaluation));
        list(evaluations, 4);
    }
}
