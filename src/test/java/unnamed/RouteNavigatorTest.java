/*
 * Checks that every path known to RouteNavigator opens its matching activity and passes a string
 * extra through to it. Each path is built and navigated in turn. The test then polls the
 * Robolectric shadow of the application for the next started activity and compares that activity's
 * class name and its courseId extra.
 */
package unnamed;

import android.content.Intent;

import com.evvirio.student.home.activity.PayFailActivity;
import com.evvirio.student.home.activity.PaySuccessActivity;
import com.evvirio.student.home.activity.course.CourseDetailActivity;
import com.evvirio.student.home.activity.login.LoginActivity;
import com.evvirio.student.home.activity.mycourse.MyCourseListActivity;
import com.evvirio.student.home.activity.mytask.MyTaskActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.activity.teacherlist.TeacherListActivity;
import com.evvirio.student.my.activity.PersonInfoActivity;
import com.evvirio.student.my.activity.RealNameAuthenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.freshRouter;

@RunWith(AppTestRunner.class)
public class RouteNavigatorTest {
    @Test
    public void everyRouteStartsItsScreen() {
        freshRouter();
        Object[][] routes = {{"/home/paysuccess", PaySuccessActivity.class}, {"/home/payfail", PayFailActivity.class},
                {"/home/packagedetail", PackageDetailActivity.class}, {"/home/coursedetail", CourseDetailActivity.class},
                {"/home/courselist", MyCourseListActivity.class}, {"/home/teacher_list", TeacherListActivity.class},
                {"/home/loginactivity", LoginActivity.class}, {"/home/mytask", MyTaskActivity.class},
                {"/my/realname", RealNameAuthenActivity.class}, {"/my/personinfo", PersonInfoActivity.class}};
        // Each pass takes exactly one started activity off the queue, so an extra or missing start
        // would pair later routes with the wrong intent.
        for (Object[] route : routes) {
            RouteNavigator.getInstance().build((String) route[0]).withString("courseId", "7").navigation();
            AtomicReference<Intent> started = new AtomicReference<>();
            // Once compareAndSet has stored a non-null intent, the first operand short-circuits,
            // so later polls take nothing more off the queue. A null from getNextStartedActivity
            // leaves the reference null, and the condition stays false.
            Backend.waitFor(() -> started.get() != null || started.compareAndSet(null, shadowOf(app()).getNextStartedActivity())
                    && started.get() != null);
            assertEquals(((Class<?>) route[1]).getName(), started.get().getComponent().getClassName());
            assertEquals("7", started.get().getStringExtra("courseId"));
        }
    }
}
