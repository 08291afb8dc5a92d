package testsupport;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import stubbackend.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for the stand-in backend's answers (AppTestRunner starts it). */
public final class Backend {
    public static StubBackend get() {
        return StubBackend.shared();
    }

    /** Idles the main looper until the reference is set, as network answers come back on it. */
    public static <T> T await(AtomicReference<T> result) {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (result.get() == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (result.get() == null) {
            fail("no answer from the stand-in backend");
        }
        return result.get();
    }

    private Backend() {
    }
}
