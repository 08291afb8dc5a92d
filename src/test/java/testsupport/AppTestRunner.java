package testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubbackend.StubBackend;

/**
 * Robolectric, with the stand-in backend started before the app (so that NovateUtil reads its
 * address from api.url) and shared with the tests: its classes, and the Gson they hand over,
 * stay outside the sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubBackend.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubbackend.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
