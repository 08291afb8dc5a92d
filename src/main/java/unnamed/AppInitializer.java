/*
 * A single static init opens the local database. It must run before any DaoManager access.
 */
package unnamed;

import android.app.Application;

/**
 * The last step of the app's start-up, after the settings and the HTTP layer: what no other
 * part sets up by itself, the local question-bank database.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application application) {
        DaoManager.init(application);
    }
}
