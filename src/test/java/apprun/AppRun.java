/*
 * Opens the launcher activity from the manifest, then the guide's last page and its complete
 * button, then the screen that button starts. Each screen goes through show: it is built and set
 * up, the main looper is idled repeatedly with short sleeps so that asynchronous answers can
 * arrive, and its visible texts are printed. The screen is then drawn to a PNG file, along with
 * the texts of any dialog on top.
 */
package apprun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvirio.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubbackend.StubBackend;
import testsupport.AppTestRunner;
import testsupport.Screens;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command (not part of the test suite): starts the app as a user does, through
 * the launcher activity of the manifest, on the stand-in backend; prints the texts of each screen
 * it shows and writes a PNG of it to target/run/. A first start shows the guide, whose last page
 * leads to the main screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    @Test
    public void run() throws Exception {
        System.out.println("stand-in backend at " + StubBackend.shared().baseUrl());
        // The intent is resolved from the manifest, so the run starts on whatever activity the app
        // declares as its launcher.
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Activity guide = show(launch, "1-guide");
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Idling runs the page change's posted work before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.completeBtn).performClick();
        // The complete button's intent is picked up from the application's shadow instead of being
        // launched for real.
        show(shadowOf(Screens.app()).getNextStartedActivity(), "2-main");
    }

    private static Activity show(Intent intent, String name) throws Exception {
        // The activity class comes from the intent's component name, so any launcher target works
        // without being named here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its layout is
        // measured before it is drawn.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 50 rounds of idling and 40 ms sleeps wait roughly 2 seconds for background requests to
        // post their results to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName() + " shows:");
        printTexts(root);
        // The bitmap takes the decor view's measured size. A view that is not laid out would have
        // zero size and could not be drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/run/" + name + ".png");
        // mkdirs creates target/run on the first screen; later screens find the folder already
        // there.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   picture: " + out.getPath());
        // Only the most recently created dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   over it, a dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        return activity;
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so hidden children are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, while a text view that is also a group still has its children
        // visited below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
