package testsupport;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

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
        StubBackend.shared().store.reset();
        return StubBackend.shared();
    }

    /** Idles the main looper, where network answers arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for the app");
    }

    public static <T> T await(final AtomicReference<T> result) {
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private Backend() {
    }
}
