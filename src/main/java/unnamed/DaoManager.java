/*
 * Holds one DaoSession for the app's local database and hands out its DAOs. init opens or creates
 * the file at version 1; on first creation every table is made through DaoSession.createAllTables.
 * Until init has run, daoSession is null, so every getter here would throw a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvirio.student.school.db.AnswerRecordDao;
import com.evvirio.student.school.db.AnswerStateDao;
import com.evvirio.student.school.db.DaoSession;
import com.evvirio.student.school.db.ExerciseInfoDao;
import com.evvirio.student.school.db.RecordDao;
import com.evvirio.student.school.db.SpecialExercisesDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The local question-bank database, opened once at start (AppInitializer), and its DAOs.
 */
public final class DaoManager {
    private static final String DATABASE_NAME = "question_bank.db";
    /**
     * The instance exists from class load, but it is unusable until init has filled in daoSession.
     */
    private static final DaoManager INSTANCE = new DaoManager();

    private DaoSession daoSession;

    private DaoManager() {
    }

    public static void init(Context context) {
        // The application context is used so that the helper does not hold on to a shorter-lived
        // context passed in.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // onCreate runs only when the file does not exist yet, so tables are created once
                // per install.
                DaoSession.createAllTables(new StandardDatabase(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens the file on the calling thread, creating it first if needed.
        // Calling init again replaces the session.
        INSTANCE.daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    /**
     * A static shortcut to the same session that the instance getters use.
     */
    public static DaoSession getDaoSession() {
        return INSTANCE.daoSession;
    }

    public Database getDatabase() {
        return daoSession.getDatabase();
    }

    /**
     * Each DAO getter asks the current session, so all of them point at one database.
     */
    public ExerciseInfoDao getExerciseInfoDao() {
        return daoSession.getExerciseInfoDao();
    }

    public RecordDao getRecordDao() {
        return daoSession.getRecordDao();
    }

    public SpecialExercisesDao getSpecialExercisesDao() {
        return daoSession.getSpecialExercisesDao();
    }

    public AnswerStateDao getAnswerStateDao() {
        return daoSession.getAnswerStateDao();
    }

    public AnswerRecordDao getAnswerRecordDao() {
        return daoSession.getAnswerRecordDao();
    }
}
