/*
 * Robolectric tests for booking lessons on the week grid of YueKeActivity, the drive tab, a
 * package's schedule, code scanning and the task and invite screens. Before each test the default
 * time zone is shifted so the local clock shows 13:xx, and the store is reset so its course times
 * are laid out on that clock. booking() opens the booking screen and lays out and draws its
 * WeekView at 1080×1600; tapCell() then turns a day and an hour into pixel coordinates from
 * WeekView's private sizes and sends a touch. chooseGround() and chooseCoach() play the pop-up
 * list and the coach screen, and picked() and coursesOf() read back the grid's chosen slots and
 * the store's courses.
 */
package com.evvirio.student.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvirio.student.MainActivity;
import com.evvirio.student.home.activity.DriveTimeActivity;
import com.evvirio.student.home.activity.InviteFriendActivity;
import com.evvirio.student.home.activity.course.CourseDetailActivity;
import com.evvirio.student.home.activity.mycourse.MyCourseListActivity;
import com.evvirio.student.home.activity.mytask.MyTaskActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.activity.teacherlist.TeacherListBuyedActivity;
import com.evvirio.student.home.bean.YueKeBean;
import com.evvirio.student.home.bean.YuYueTimeInfo;
import com.evvirio.student.home.fragment.home.DriveFragment;
import com.evvirio.student.home.view.WeekView;
import com.google.gson.JsonObject;
import com.utils.SPUtils;
import com.utils.qrcode.QRCodeScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import stubbackend.StubBackend;
import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.dialogSaying;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.openNext;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
public class BookingTest {
    /**
     * A fresh stub backend per test, whose store the tests read to check what was booked.
     */
    private StubBackend backend;
    /**
     * The zone in force before the test, restored afterwards so the shifted zone does not carry
     * into other tests.
     */
    private TimeZone zone;

    /** The device's clock shows 13:xx, so the morning has passed and the afternoon is ahead. */
    @Before
    public void freshStoreAtOnePm() {
        backend = Backend.fresh();
        zone = TimeZone.getDefault();
        // The current UTC hour, and an offset that moves it to 13: at 20:xx UTC the offset is -7,
        // formatted as GMT-07, and at 02:xx UTC it is +11; the offsets range from -10 to +13 and
        // keep the minutes, so the local time is 13:xx.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 13 - utcHour)));
        backend.store.reset();                                   // its course times on this clock
    }

    @After
    public void realZone() {
        TimeZone.setDefault(zone);
    }

    private static YueKeActivity booking(Intent intent) {
        // The intent comes from the caller, so the same setup serves a screen started by the app
        // and one started by the test.
        YueKeActivity screen = Robolectric.buildActivity(YueKeActivity.class, intent).setup().get();
        WeekView week = screen.findViewById(R.id.weekView);
        // The tips text fills in only after the backend answers, so the grid has its data before
        // it is measured.
        Backend.waitFor(() -> text(screen, R.id.countTips).length() > 0);
        // Measures and lays the grid out at exactly 1080×1600 at its own position and draws it
        // once, so its sizes are set before tapCell reads them.
        week.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        week.layout(week.getLeft(), week.getTop(), week.getLeft() + 1080, week.getTop() + 1600);   // where the screen has it
        week.draw(new Canvas(Bitmap.createBitmap(1080, 1600, Bitmap.Config.ARGB_8888)));
        return screen;
    }

    private static int field(WeekView week, String name) throws ReflectiveOperationException {
        // Reads a private numeric field of WeekView by reflection; any Number is accepted and
        // narrowed to an int.
        java.lang.reflect.Field field = WeekView.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((Number) field.get(week)).intValue();
    }

    /** A finger's tap on the cell of the day (0 today) and hour of the week grid, as first shown. */
    private static void tapCell(YueKeActivity screen, int day, int hour) throws ReflectiveOperationException {
        tapCell(screen, day, hour, -1);
    }

    /** The same, this many pixels right of the cell's left edge (-1: in its middle). */
    private static void tapCell(YueKeActivity screen, int day, int hour, int fromLeft) throws ReflectiveOperationException {
        WeekView week = screen.findViewById(R.id.weekView);
        // A day column's width, used as the cell size in both directions.
        int cell = field(week, "dayColumnWidth");
        // The x of a day's column: twice the side padding, the time labels, then one column per
        // day from today, plus half a cell or the given offset; day 2 with fromLeft -1 lands at
        // 2.5 cells past the labels.
        int x = field(week, "sidePadding") * 2 + field(week, "timeLabelWidth") + day * cell + (fromLeft < 0 ? cell / 2 : fromLeft);
        // The y skips one cell above the hour rows and the row offset; the first hour row is 8:00,
        // so 15:00 is seven rows down, and the touch lands in the middle of the row.
        int y = cell + field(week, "rowOffset") + (hour - 8) * cell + cell / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, which WeekView takes as a tap on a cell.
        week.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper by 400 ms so the work the tap posts runs before the caller
        // checks what it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Picks a ground from the list the ground row opens. */
    private static void chooseGround(YueKeActivity screen, int row) {
        touch(screen.findViewById(R.id.trainAddress));
        // The ground row opens a popup whose content is a ListView; its adapter fills from the
        // backend, hence the wait for the wanted row.
        ListView grounds = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        Backend.waitFor(() -> grounds.getAdapter().getCount() > row);
        // Clicks the row through the list itself, with no child view, passing the row as both
        // position and id.
        grounds.performItemClick(null, row, row);
    }

    private static String day(int fromToday) {
        // A date counted from today in the shifted default zone, formatted as yyyy-MM-dd, the form
        // the grid's days use.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Picks a coach (or none) for the slot just tapped, as TeacherListBuyedActivity returns it. */
    private static void chooseCoach(YueKeActivity screen, int row) {
        // The tap must have started the coach list for a result, and that screen is built from the
        // very intent the booking screen sent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TeacherListBuyedActivity.class.getName(), request.intent.getComponent().getClassName());
        TeacherListBuyedActivity coaches = Robolectric.buildActivity(TeacherListBuyedActivity.class, request.intent).setup().get();
        // A negative row takes the let-someone-choose button and confirms its dialog, leaving the
        // slot without a coach; otherwise the given row of the loaded list is clicked.
        if (row < 0) {
            touch(coaches.findViewById(R.id.choseOther));
            dialogSaying("负责人将会为你安排教练，确定预约？").findViewById(com.utils.R.id.ok).performClick();
        } else {
            RecyclerView list = coaches.findViewById(R.id.recyclerView);
            Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
            laidOut(list).getChildAt(row).performClick();
        }
        // Hands whatever result code and intent the coach screen set back to the booking screen,
        // as Android would when it closes.
        shadowOf(screen).receiveResult(request.intent, shadowOf(coaches).getResultCode(), shadowOf(coaches).getResultIntent());
    }

    private static List<YueKeBean> picked(YueKeActivity screen, String date) {
        // Searches the grid's week data for the date and returns its slots; a date not in the week
        // gives an empty list, never null.
        for (YuYueTimeInfo.YuYueDataInfo day : ((WeekView) screen.findViewById(R.id.weekView)).getYuYueTimeInfo().getWeekList()) {
            if (day.getDate().equals(date)) {
                return day.getDateList();
            }
        }
        return new ArrayList<>();
    }

    private List<JsonObject> coursesOf(String studentId) {
        List<JsonObject> mine = new ArrayList<>();
        // Goes through every stored course and keeps only those whose studentId matches.
        for (JsonObject course : backend.store.list("courses")) {
            if (course.get("studentId").getAsString().equals(studentId)) {
                mine.add(course);
            }
        }
        return mine;
    }

    private static DriveFragment driveTab(MainActivity main) {
        // Clicking the drive tab adds its fragment, which is then searched for among the fragment
        // manager's fragments.
        main.findViewById(R.id.drivePage).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DriveFragment) {
                return (DriveFragment) fragment;
            }
        }
        // Fails the test when no DriveFragment was added.
        throw new AssertionError("no drive tab");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPackageStudentBooksTwoLessonsAndSeesThemOnTheDriveTab() throws Exception {
        loginAs("1001");
        SPUtils.putInt("student_type", 1);
        SPUtils.putString("face_pic", "http://127.0.0.1/pics/face.jpg");
        // The package detail shows its booking button only once its data has loaded, so the test
        // waits for it to become visible.
        PackageDetailActivity.start(app(), "201");
        PackageDetailActivity detail = openNext(PackageDetailActivity.class);
        Backend.waitFor(() -> detail.findViewById(R.id.yueKe).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.yueKe));
        Backend.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The booking screen is built from the intent the detail screen started, so it carries
        // that package's extras.
        YueKeActivity screen = booking(shadowOf(app()).getNextStartedActivity());
        assertEquals("*每天最多预约4小时", text(screen, R.id.countTips));
        Backend.waitFor(() -> "朝阳训练场".equals(text(screen, R.id.addressName)));   // the ground booked last

        tapCell(screen, 1, 9);                                      // tomorrow 9:00, with 王建国
        chooseCoach(screen, 0);
        // The slot for tomorrow holds the coach chosen from the first row, with id 301.
        assertEquals("301", picked(screen, day(1)).get(0).getTeacherId());
        tapCell(screen, 2, 15);                                     // the day after, 15:00, any coach
        chooseCoach(screen, -1);
        // The slot booked without a coach is marked as waiting to be assigned.
        assertEquals("待调剂", picked(screen, day(2)).get(0).getPracticeDemand());

        tap(screen.findViewById(R.id.yuYue));
        dialogSaying("确定预约?").findViewById(com.utils.R.id.ok).performClick();
        Backend.waitFor(screen::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The two new lessons bring student 1001's stored courses to ten, which means the store
        // held eight for that student before.
        assertEquals(10, coursesOf("1001").size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DriveFragment drive = driveTab(main);
        Backend.waitFor(() -> "C1周末班".equals(((android.widget.TextView) drive.getView().findViewById(R.id.packageName)).getText().toString()));
        RecyclerView courses = laidOut(((com.utils.view.TypeWithListView) drive.getView().findViewById(R.id.myCourse)).getRecyclerView());
        // The drive tab lists the lesson without a coach first, showing the waiting-for-assignment
        // text instead of a coach's name.
        assertEquals("待调剂 on " + day(2), "等待分配", ((android.widget.TextView) courses.getChildAt(0).findViewById(R.id.name)).getText().toString());
        courses.getChildAt(0).performClick();
        // Clicking that first row opens the detail of the store's tenth course, the one just
        // booked without a coach.
        assertEquals(coursesOf("1001").get(9).get("course_id").getAsString(),
                openNext(CourseDetailActivity.class).getIntent().getStringExtra("courseId"));
        tap(drive.getView().findViewById(R.id.myCourse).findViewById(com.utils.R.id.showAll));
        openNext(MyCourseListActivity.class);
        touch(drive.getView().findViewById(R.id.packageImg));              // the package's card
        assertEquals("201", openNext(PackageDetailActivity.class).getIntent().getStringExtra("package_id"));
        touch(drive.getView().findViewById(R.id.myTask));                  // below it: scrolled to
        openNext(MyTaskActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSlotNeedsAGroundIsNotInThePastAndABookedOneIsRefused() throws Exception {
        loginAs("1002");                                            // no course yet: no ground chosen
        YueKeActivity screen = booking(new Intent(app(), YueKeActivity.class).putExtra("combo_id", 201L));
        tapCell(screen, 1, 9);
        // Student 1002 has no earlier ground, so tapping a cell only shows the choose-a-ground
        // toast.
        assertEquals("请先选择训练场地", ShadowToast.getTextOfLatestToast());

        chooseGround(screen, 1);
        assertEquals("海淀训练场", text(screen, R.id.addressName));
        tapCell(screen, 0, 9);                                      // this morning: gone by now
        // A cell already in the past starts no coach list.
        assertNull(shadowOf(app()).getNextStartedActivity());
        tapCell(screen, 1, 10);
        chooseCoach(screen, 0);                                     // a coach of 海淀训练场
        tapCell(screen, 0, 16);
        chooseCoach(screen, 0);
        tap(screen.findViewById(R.id.yuYue));
        dialogSaying("确定预约?").findViewById(com.utils.R.id.ok).performClick();
        Backend.waitFor(screen::isFinishing);
        // Both bookings, tomorrow at 10:00 and today at 16:00, reached the store.
        assertEquals(2, coursesOf("1002").size());

        // five hours on one day: the server allows four
        YueKeActivity again = booking(new Intent(app(), YueKeActivity.class).putExtra("combo_id", 201L));
        chooseGround(again, 1);
        // Five one-hour slots on the same day; the client sends them all and the server's
        // four-hour limit refuses the booking.
        for (int hour : new int[]{8, 9, 10, 11, 13}) {
            tapCell(again, 3, hour);
            chooseCoach(again, -1);
        }
        tap(again.findViewById(R.id.yuYue));
        dialogSaying("确定预约?").findViewById(com.utils.R.id.ok).performClick();
        Backend.waitFor(() -> "每天最多预约4小时".equals(ShadowToast.getTextOfLatestToast()));
        // The refused booking left the student's courses unchanged.
        assertEquals(2, coursesOf("1002").size());
    }

    @Test
    public void bookingWithACoachUsesHisGround() throws Exception {
        loginAs("1001");
        // Starting with a coach passes package 201 and coach 307, so the ground is the coach's and
        // its row is disabled.
        YueKeActivity.startWithCoach(app(), 201, 307, "杨帆");
        YueKeActivity screen = booking(shadowOf(app()).getNextStartedActivity());
        Backend.waitFor(() -> "海淀训练场".equals(text(screen, R.id.addressName)));
        // The ground row is disabled, so the coach's ground cannot be changed.
        assertTrue(!screen.findViewById(R.id.trainAddress).isEnabled());
        tapCell(screen, 1, 14);
        // With a coach already given, tapping a slot starts no coach list and fills in that
        // coach's id.
        assertNull(shadowOf(app()).getNextStartedActivity());            // no coach to choose
        assertEquals("307", picked(screen, day(1)).get(0).getTeacherId());
        tapCell(screen, 6, 14, 2);                                       // the column's left edge
        // Two pixels past the column's left edge still counts as day 6, not day 5.
        assertEquals(1, picked(screen, day(6)).size());
        assertEquals(0, picked(screen, day(5)).size());
    }

    @Test
    public void aGroundChosenBeforeTheLastOneArrivedStays() throws Exception {
        loginAs("1001");                                                 // last booked at 朝阳训练场
        // Holds the backend's answer for the last ground until the latch is released, so the
        // student can choose a ground first.
        CountDownLatch last = backend.hold("drill/previous_drill");
        YueKeActivity screen = booking(new Intent(app(), YueKeActivity.class).putExtra("combo_id", 201L));
        chooseGround(screen, 1);
        // Releases the held answer after the choice; once everything has settled, the late answer
        // must not replace the chosen ground.
        last.countDown();
        Backend.settle();
        assertEquals("海淀训练场", text(screen, R.id.addressName));
    }

    @Test
    public void aPackagesScheduleForAStudentWhoHasNotBoughtIt() {
        DriveTimeActivity.start(app(), 203);
        DriveTimeActivity schedule = openNext(DriveTimeActivity.class);
        WeekView week = schedule.findViewById(R.id.weekView);
        Backend.waitFor(() -> {
            try {
                // The schedule has no readable text, so the test waits by reflection until the
                // grid's practise map holds an entry for each of the seven days; a reflection
                // failure fails the test.
                java.lang.reflect.Field map = WeekView.class.getDeclaredField("practiseTimeMap");
                map.setAccessible(true);
                return ((java.util.Map<?, ?>) map.get(week)).size() == 7;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theDriveTabScansCodesAsTheHomeTabDoes() {
        loginAs("1001");
        SPUtils.putInt("student_type", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DriveFragment drive = driveTab(main);
        // With the camera permission granted ahead of time, the scan button starts the scanner at
        // once.
        shadowOf(main).grantPermissions(Manifest.permission.CAMERA);
        tap(drive.getView().findViewById(R.id.scanQrCode));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // A scan result of type 0 binds the coach with that id; the one below, of type 1, signs
        // the student into a class.
        shadowOf(main).receiveResult(scan.intent, QRCodeScanActivity.RESULT_SCAN,
                new Intent().putExtra(QRCodeScanActivity.KEY_SCAN_RESULT, "{\"type\":0,\"typeId\":305}"));
        Backend.waitFor(() -> "绑定教练成功".equals(ShadowToast.getTextOfLatestToast()));
        // The binding is checked in the store itself, not only through the toast.
        assertTrue(backend.store.student("1001").getAsJsonArray("teacherIds").toString().contains("305"));
        shadowOf(main).receiveResult(scan.intent, QRCodeScanActivity.RESULT_SCAN,
                new Intent().putExtra(QRCodeScanActivity.KEY_SCAN_RESULT, "{\"type\":1,\"typeId\":61}"));
        Backend.waitFor(() -> "扫描大课成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")                    // a phone whose drawing cache holds the share picture
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                         // and which decodes it for the gallery
    public void myTasksAndInvitingFriends() {
        loginAs("1001");
        SPUtils.putString("student_name", "张三");
        MyTaskActivity.start(app());
        MyTaskActivity tasks = openNext(MyTaskActivity.class);
        // The progress text reads 1/5 once the tasks have loaded from the backend.
        Backend.waitFor(() -> "1/5".equals(text(tasks, R.id.jinDu)));
        assertEquals("通过科目二", text(tasks, R.id.keMu2));
        assertEquals(View.GONE, tasks.findViewById(R.id.keMu2State).getVisibility());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.keMu3State).getVisibility());

        touch(tasks.findViewById(R.id.invite));                         // at the foot: scrolled to
        InviteFriendActivity invite = openNext(InviteFriendActivity.class);
        ImageView qr = invite.findViewById(R.id.qrCode);
        Backend.waitFor(() -> qr.getDrawable() != null);
        touch(invite.findViewById(R.id.duiBanFen));                     // the code now carries awardType 1
        tap(invite.findViewById(R.id.shareWeiXin));
        // The share attempt ends in the not-installed toast, since no WeChat app is present.
        Backend.waitFor(() -> "c没有安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        tap(invite.findViewById(R.id.saveToGallery));
        // Saving asks for storage permission first; the test grants it and replies to the request
        // itself.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(invite).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(invite).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 2, with a grant result of 0, which is PERMISSION_GRANTED, goes straight to
        // the activity's handler.
        invite.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The picture must have been written as a non-empty file in the external storage root.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "示例驾校邀请.jpg").length() > 0);
    }
}
