/*
 * Runs test classes under Robolectric with two additions. The constructor starts the shared
 * backend on the host side before any sandbox exists. Each test method's statement is also wrapped
 * so that Backend.settle runs after the body. settle is reached by reflection through the
 * bootstrapped class's loader because the sandbox has its own copy of Backend, and calling the
 * host copy would idle the wrong Looper. The class-loader config keeps two packages out of the
 * sandbox so both sides share one backend instance.
 */
package testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubbackend.StubBackend;

/**
 * Robolectric, with the stand-in backend started before the app (so that NovateUtil reads its
 * address from api.url) and shared with the tests: its classes, and the Gson they hand over,
 * stay outside the sandbox. Each test ends by waiting for the HTTP calls it started and running
 * their answers (Backend.settle), so that no answer lands in the next test.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Runs once per test class, before any application is created.
        StubBackend.shared();
    }

    @Override
    protected HelperTestRunner getHelperTestRunner(final Class<?> bootstrappedTestClass) throws InitializationError {
        return new RobolectricTestRunner.HelperTestRunner(bootstrappedTestClass) {
            @Override
            protected Statement methodInvoker(FrameworkMethod method, Object test) {
                final Statement body = super.methodInvoker(method, test);
                return new Statement() {
                    @Override
                    public void evaluate() throws Throwable {
                        // settle runs in finally, so calls started by a test that failed an
                        // assertion are still drained before the next test.
                        try {
                            body.evaluate();
                        } finally {
                            // inside the sandbox: its own copy of Backend, Looper and the app
                            bootstrappedTestClass.getClassLoader().loadClass(Backend.class.getName())
                                    .getMethod("settle").invoke(null);
                        }
                    }
                };
            }
        };
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Packages not acquired are loaded by the runner's own loader, so the sandbox and the host
        // see the same StubBackend object and the same Gson classes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubbackend.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
