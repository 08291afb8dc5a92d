/*
 * Robolectric tests that drive the launcher's guide and the main screen's tabs, login prompts,
 * version offers, relogin flag, double back and logout. Each test sets preferences through
 * SPUtils, often resets the stub backend with Backend.fresh() and logs in with loginAs, then
 * builds the activities itself. Where the app starts a login for a result, the tests replay
 * Android's lifecycle order by hand: pause and stop, deliver the result, then restart and resume.
 * page() reads the ViewPager's current item, and versionDialog() waits on the backend for the
 * dialog a version check shows.
 */
package com.evvirio.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvirio.student.home.activity.login.LoginActivity;
import com.google.gson.JsonObject;
import com.utils.SPUtils;
import com.utils.event.LoginOutEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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
import static testsupport.Screens.loginAs;
import static testsupport.Screens.openNext;

@RunWith(AppTestRunner.class)
public class MainScreenTest {
    /**
     * Starts the guide screen with the intent the package manager gives for launching the app, so
     * it runs as a cold start from the launcher would.
     */
    private static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(UserGuideActivity.class, launcher).setup().get();
    }

    private static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The index of the ViewPager's current page, which is how the tests tell which tab the main
     * screen shows.
     */
    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem();
    }

    /**
     * Waits until a dialog other than the one passed in is the latest and is showing, then returns
     * it; the first check passes null, and the next passes the previous dialog so that an older
     * one is not mistaken for the new one.
     */
    private static Dialog versionDialog(Dialog before) {
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        // With no preferences set, the launcher's screen is the guide: its complete button stays
        // hidden on pages 0 and 1 and appears only on page 2, and tapping it closes the guide and
        // starts MainActivity.
        Activity guide = launch();
        ViewPager pages = guide.findViewById(R.id.viewPager);
        View complete = guide.findViewById(R.id.completeBtn);
        assertEquals(View.GONE, complete.getVisibility());
        pages.setCurrentItem(1);
        assertEquals(View.GONE, complete.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, complete.getVisibility());
        complete.performClick();
        assertTrue(guide.isFinishing());
        openNext(MainActivity.class);
    }

    @Test
    public void aLaterStartGoesStraightToTheMainScreen() {
        // Once first_startup is false, the guide finishes itself at once and hands straight on to
        // the main screen.
        SPUtils.putBool("first_startup", false);
        assertTrue(launch().isFinishing());
        openNext(MainActivity.class);
    }

    @Test
    public void courseAndMyTabsAskForLoginFirstAndDriveNeedsAPackage() {
        Backend.fresh();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // A fresh backend with nobody logged in: the drive tab is hidden because the student has
        // no package.
        assertEquals(View.GONE, main.findViewById(R.id.drivePage).getVisibility());
        // Each row holds a tab's button, the login request code it must use and the page it must
        // show once logged in; the course tab uses request code 2 and page 2, the my tab request
        // code 1 and page 3.
        for (int[] tab : new int[][]{{R.id.coursePage, 2, 2}, {R.id.myPage, 1, 3}}) {
            int before = page(main);
            main.findViewById(tab[0]).performClick();
            ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(tab[1], login.requestCode);
            assertEquals(before, page(main));
            // Android's order: covered by the login screen, the result, then back in front
            screen.pause().stop();
            loginAs("1001");
            // The result code 5 is neither RESULT_CANCELED nor RESULT_OK, so the switch to the tab
            // must come from the stored student id that loginAs set, not from RESULT_OK.
            shadowOf(main).receiveResult(login.intent, 5, null);
            screen.restart().resume();
            assertEquals(tab[2], page(main));
            assertTrue(((RadioButton) main.findViewById(tab[0])).isChecked());
            // Clears the stored student id so that the next tab again finds nobody logged in and
            // asks for login.
            SPUtils.putString("student_id", "");
        }

        loginAs("1001");
        // A student_type of 1 marks a package student; only then is the drive tab shown, and it
        // opens page 1.
        SPUtils.putInt("student_type", 1);
        MainActivity packageStudent = openMain();
        assertEquals(View.VISIBLE, packageStudent.findViewById(R.id.drivePage).getVisibility());
        packageStudent.findViewById(R.id.drivePage).performClick();
        assertEquals(1, page(packageStudent));
    }

    @Test
    public void aLoginGivenUpFromATabReturnsToTheHomeTab() {
        Backend.fresh();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.coursePage).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        screen.pause().stop();
        // Backing out of login gives RESULT_CANCELED, after which the home tab is checked again
        // and page 0 is shown instead of staying on the unchecked course tab.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        screen.restart().resume();
        assertTrue(((RadioButton) main.findViewById(R.id.homePage)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.coursePage)).isChecked());
        assertEquals(0, page(main));
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneCannotBeDismissed() {
        StubBackend backend = Backend.fresh();
        MainActivity main = openMain();
        Dialog offer = versionDialog(null);
        assertEquals("新增考试练习错题本", ((TextView) offer.findViewById(com.utils.R.id.msgInfo)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(com.utils.R.id.cancle).getVisibility());
        offer.findViewById(com.utils.R.id.ok).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/download/student-1.6.apk", download.getDataString());

        // Changes the store's second version entry to force the update, so the next main screen's
        // check shows a dialog without a cancel button.
        JsonObject newest = backend.store.list("versions").get(1);
        newest.addProperty("force", true);
        openMain();
        Dialog forced = versionDialog(offer);
        assertEquals(View.GONE, forced.findViewById(com.utils.R.id.cancle).getVisibility());
        // A forced offer does not close on back: the dialog is still showing afterwards.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void aReloginFlagForTheSavedVersionClearsTheUserOnce() {
        Backend.fresh();
        loginAs("1001");
        // Saves version 1.5 with the relogin flag set; starting the main screen clears the student
        // id, and the saved version then moves to 1.6 so the flag is not acted on again.
        SPUtils.putString("app_version", "1.5");
        SPUtils.putInt("relogin", 1);
        openMain();
        assertEquals("", SPUtils.getString("student_id"));
        Backend.waitFor(() -> "1.6".equals(SPUtils.getString("app_version")));  // so not again
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = openMain();
        // The first back only shows the press-again toast and keeps the activity open; a second
        // back finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggingOutReturnsToTheHomeTab() {
        loginAs("1001");
        MainActivity main = openMain();
        main.findViewById(R.id.myPage).performClick();
        assertEquals(3, page(main));
        // A LoginOutEvent posted on the default EventBus makes the open main screen return from
        // page 3 to page 0.
        EventBus.getDefault().post(new LoginOutEvent());
        assertEquals(0, page(main));
    }
}
