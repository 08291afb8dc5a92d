/*
 * Every call goes straight through to ARouter. The one addition is that init registers a fixed
 * list of route table classes through a private static register method before ARouter.init runs.
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * The app's entry to ARouter. init first registers the route tables that arouter-compiler
 * generated (module "app") and those that arouter-api ships, by name, as ARouter's Gradle
 * plugin would; ARouter's own scan of the dex files finds none where the app runs as plain
 * class files.
 */
public final class RouteNavigator {
    /**
     * The names must match the generated classes exactly. A misspelled entry makes init throw.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
    };

    private RouteNavigator() {
    }

    /**
     * ARouter expects the log and debug switches to be set before init.
     */
    public static void openLog() {
        ARouter.openLog();
    }

    public static void openDebug() {
        ARouter.openDebug();
    }

    public static void init(Application application) {
        try {
            // register is not public, so it is looked up and unlocked by reflection.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                // A null receiver works because register is static.
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            // Start-up fails loudly rather than running with no routes registered.
            throw new IllegalStateException("ARouter's route tables could not be registered", e);
        }
        // Registration comes first so that ARouter's own start-up finds the tables already loaded.
        ARouter.init(application);
    }

    public static ARouter getInstance() {
        return ARouter.getInstance();
    }
}
