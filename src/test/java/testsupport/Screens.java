/*
 * Drives the app's activities the way a user would. It opens screens and the screens they start,
 * taps, touches and drags views, finds shown dialogs and supplies a photo from the album or the
 * camera. Most helpers idle the shadow main looper, either directly or through Backend.waitFor, so
 * that posted clicks, layout passes and network answers run before the test looks. Taps and
 * touches first sleep 1.6 s, which makes tests that tap often slow. Library state that outlives a
 * test is set up again for the current application, ARouter by freshRouter and GalleryFinal by
 * pickPhoto.
 */
package testsupport;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;

import com.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driving the app's screens as a user does. */
public final class Screens {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logged in as a student of the stand-in's store. */
    public static void loginAs(String studentId) {
        SPUtils.putString("student_id", studentId);
    }

    /**
     * ARouter keeps the first application it was started with in static state, which outlives
     * the test that made it: started again as the app starts it, for this test's application.
     */
    public static void freshRouter() {
        try {
            // Both the public class and its internal one keep their own hasInit flag, and each is
            // set false so that both count as not started.
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                java.lang.reflect.Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.set(null, false);
            }
            // Clearing the warehouse drops the route tables that were loaded for the earlier
            // application.
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        unnamed.RouteNavigator.init(app());
    }

    /** A tap, as a user makes it: the screens drop taps closer together than 1.5 s. */
    public static void tap(android.view.View view) {
        try {
            // 1600 ms is 100 ms more than the 1.5 s window. If the sleep is interrupted, the flag
            // is restored and the click still happens.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    /**
     * A finger on the view where the screen shows it, once scrolled to as a user scrolls: the
     * view must show with its middle within the screen, and the touch goes to whatever the window
     * has there.
     */
    public static void touch(android.view.View view) {
        // Advancing the clock by 50 ms runs pending layout passes, so the view has its size before
        // the rectangle is built.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));  // laid out
        android.graphics.Rect rect = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        // The rectangle covers the whole view in its own coordinates, and the request asks
        // scrolling parents to bring it into view at once, without animation.
        view.requestRectangleOnScreen(rect, true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue("not shown", view.isShown());
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Example: a 200×60 view at screen position (100, 400) has its middle at (200, 430), which
        // must lie strictly inside the display.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("not on the screen", view.getGlobalVisibleRect(rect) && x > 0 && x < screen.widthPixels && y > 0 && y < screen.heightPixels);
        // The event is dispatched to the root view, which works in window coordinates, so the
        // middle is computed again from the window location.
        view.getLocationInWindow(at);
        x = at[0] + view.getWidth() / 2f;
        y = at[1] + view.getHeight() / 2f;
        // Dispatching at the root, not at the view, means whatever the window has on top at that
        // point receives the touch, as a real finger would.
        android.view.View window = view.getRootView();
        // The time is read before the sleep. Both events share it as downTime, and the up event is
        // stamped 50 ms later.
        long time = android.os.SystemClock.uptimeMillis();
        try {
            Thread.sleep(1600);                                     // as tap(): no fast repeats
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));  // a list's row clicks after its press shows
    }

    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its views are attached when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        return controller.get();
    }

    /** Opens the screen the app started last, which must be of this class. */
    public static <T extends Activity> T openNext(Class<T> activity) {
        // Reading the next started activity consumes it, so a later call sees the following one or
        // null.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return open(activity, next);
    }

    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when it is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A finger drawn down (to refresh) or up (for more) across the whole height of the view. */
    public static void pull(android.view.View view, boolean down) {
        long time = android.os.SystemClock.uptimeMillis();
        // Both ends stay 2 px inside the view. Example: for a height of 500, a pull down goes from
        // 2 to 498 in ten moves of 49.6 px each, always at x = 50.
        float from = down ? 2 : view.getHeight() - 2;
        float to = down ? view.getHeight() - 2 : 2;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int step = 1; step <= 10; step++) {
            // Moves are stamped 10 ms apart, from 10 to 100 ms, and the up event follows at 120
            // ms.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 10,
                    android.view.MotionEvent.ACTION_MOVE, 50, from + (to - from) * step / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 120, android.view.MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** Lays a list out tall enough to hold every row, as a scrolled screen would show them. */
    public static <V extends android.view.View> V laidOut(V list) {
        // measure(0, 0) passes UNSPECIFIED for both sizes, and the 1000 by 100000 px box is tall
        // enough for the rows to be laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return list;
    }

    /** The dialog (a NotifyDialog) showing this message, once it shows. */
    public static android.app.Dialog dialogSaying(String text) {
        // waitFor idles the main looper until a match shows, then the dialog is looked up again to
        // be returned.
        Backend.waitFor(() -> findDialog(text) != null);
        return findDialog(text);
    }

    private static android.app.Dialog findDialog(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // Dialogs without a msgInfo view are skipped, and the match needs the whole text to be
            // equal.
            android.widget.TextView message = dialog.findViewById(com.utils.R.id.msgInfo);
            if (dialog.isShowing() && message != null && text.equals(message.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** The text a view of the screen shows. */
    public static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** A picture file in the device's Pictures folder, for the album. */
    public static File pictureOnDevice(String name) throws IOException {
        // The result of mkdirs is not checked, so a folder that already exists is fine.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // FileOutputStream truncates an existing file, so calling again with the same name
        // replaces its bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    /**
     * Runs the photo chooser that the screen started for a result: with the album, ticks the
     * first picture listed; else takes a photo with the camera. Its result goes back to the screen.
     */
    public static void pickPhoto(Activity screen, boolean album) {
        // This takes the request the screen started for a result; if the screen started none, the
        // lookup yields null and the field access throws.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Permissions are granted before the chooser opens, so it does not stop to ask for them.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cn.finalteam.galleryfinal.GalleryFinal.init(null);          // set up again for this test's app, as the chooser does once
        Activity chooser = open(com.utils.dialog.OpenGalleryActivity.class, request);
        int button = album ? com.utils.R.id.gallery : com.utils.R.id.camera;
        chooser.findViewById(button).performClick();
        if (album) {
            Activity albumScreen = openNext(cn.finalteam.galleryfinal.PhotoSelectActivity.class);
            // The album row at position 0 is ticked, and button1 then confirms the choice.
            findList(albumScreen).performItemClick(null, 0, 0);
            ((Button) albumScreen.findViewById(android.R.id.button1)).performClick();
        }
        // The chooser's result code and intent are passed back by hand, as the system would do
        // when the chooser finishes.
        shadowOf(screen).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static ListView findList(Activity activity) {
        // The layout is assumed to be content, then one ViewGroup, with the ListView as its first
        // child; any other layout fails with a ClassCastException.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) root.getChildAt(0);
    }

    private Screens() {
    }
}
