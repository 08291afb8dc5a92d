/*
 * Gives tests access to the shared backend and two ways to wait on the main looper. waitFor polls
 * a condition and fails the test after about 10 s. settle drains the app's HTTP calls and returns
 * quietly after about 5 s. The number of calls in flight is read by reflection from NovateUtil's
 * private client, down to its OkHttp dispatcher. Every wait idles the shadow main looper, because
 * the app's answers are posted there and run only when the looper is idled.
 */
package testsupport;

import android.os.Looper;

import com.utils.http.NovateUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import stubbackend.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in backend (AppTestRunner starts it) and waiting for its answers. */
public final class Backend {
    public static StubBackend get() {
        return StubBackend.shared();
    }

    /** The backend's store as seeded, for a test that changes it. */
    public static StubBackend fresh() {
        // The reset happens before the instance is returned, so a caller always gets the store in
        // its seeded state.
        StubBackend.shared().store.reset();
        return StubBackend.shared();
    }

    /** Idles the main looper, where network answers arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // 500 rounds with a 20 ms sleep each give about 10 s, plus the time spent idling,
            // before the test fails.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // The condition is checked after idling, so answers already posted to the looper
                // are run before it is judged.
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep becomes an AssertionError,
            // so the test fails rather than erroring.
            throw new AssertionError(e);
        }
        fail("timed out waiting for the app");
    }

    /**
     * Waits (5 s at most) until no HTTP call of the app is running, running on the main looper
     * the answers that arrive and the calls they start. AppTestRunner calls it after each test.
     */
    public static void settle() throws ReflectiveOperationException, InterruptedException {
        for (int i = 0; i < 250; i++) {
            // Counting before and after the idle matters because running answers can start new
            // calls. The loop ends only when no call ran on either side of an idle. After 250
            // rounds (5 s) it returns without failing.
            boolean quiet = runningCalls() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && runningCalls() == 0) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static int runningCalls() throws ReflectiveOperationException {
        // NovateUtil's private static field "novate" is null until the client is first built; in
        // that case nothing can be running.
        Field novate = NovateUtil.class.getDeclaredField("novate");
        novate.setAccessible(true);
        Object client = novate.get(null);
        if (client == null) {
            return 0;
        }
        // getDeclaredField looks only at the exact runtime class of the client, not at its
        // superclasses.
        Field okHttp = client.getClass().getDeclaredField("client");
        okHttp.setAccessible(true);
        // The dispatcher's running count covers calls being executed; calls still queued for a
        // free slot are not included.
        return ((OkHttpClient) okHttp.get(client)).dispatcher().runningCallsCount();
    }

    public static <T> T await(final AtomicReference<T> result) {
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private Backend() {
    }
}
