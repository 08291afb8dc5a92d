/*
 * Builds one DAO per table on a shared database and registers each under its entity class, so
 * generic session calls such as insert or load find the right DAO from the object passed in. Every
 * DAO gets a session identity scope: while this session lives, loading the same key twice returns
 * the same object. createAllTables is static and needs no session, so it can run before one is
 * built.
 */
package com.evvirio.student.school.db;

import com.evvirio.student.school.bean.AnswerState;
import com.evvirio.student.school.bean.ExerciseInfo;
import com.evvirio.student.school.bean.Record;
import com.evvirio.student.school.bean.SpecialExercises;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;


import unnamed.AnswerRecord;

/**
 * The question bank's tables on one database, each DAO with a session identity scope.
 */
public class DaoSession extends AbstractDaoSession {
    private final ExerciseInfoDao exerciseInfoDao;
    private final RecordDao recordDao;
    private final SpecialExercisesDao specialExercisesDao;
    private final AnswerStateDao answerStateDao;
    private final AnswerRecordDao answerRecordDao;

    public DaoSession(Database db) {
        // The superclass keeps the database that all the DAOs below share.
        super(db);
        exerciseInfoDao = new ExerciseInfoDao(config(db, ExerciseInfoDao.class), this);
        recordDao = new RecordDao(config(db, RecordDao.class), this);
        specialExercisesDao = new SpecialExercisesDao(config(db, SpecialExercisesDao.class), this);
        answerStateDao = new AnswerStateDao(config(db, AnswerStateDao.class), this);
        answerRecordDao = new AnswerRecordDao(config(db, AnswerRecordDao.class), this);
        // Without registration, session-level calls for that entity class would find no DAO.
        registerDao(ExerciseInfo.class, exerciseInfoDao);
        registerDao(Record.class, recordDao);
        registerDao(SpecialExercises.class, specialExercisesDao);
        registerDao(AnswerState.class, answerStateDao);
        registerDao(AnswerRecord.class, answerRecordDao);
    }

    private static DaoConfig config(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // A session scope caches entities by key for the lifetime of this session.
        config.initIdentityScope(IdentityScopeType.Session);
        return config;
    }

    /** Makes every table that is not there yet. */
    public static void createAllTables(Database db) {
        // Each call passes true, so existing tables are kept and only missing ones are created;
        // running this on every open does not fail on tables that already exist.
        ExerciseInfoDao.createTable(db, true);
        RecordDao.createTable(db, true);
        SpecialExercisesDao.createTable(db, true);
        AnswerStateDao.createTable(db, true);
        AnswerRecordDao.createTable(db, true);
    }

    public ExerciseInfoDao getExerciseInfoDao() {
        return exerciseInfoDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public SpecialExercisesDao getSpecialExercisesDao() {
        return specialExercisesDao;
    }

    public AnswerStateDao getAnswerStateDao() {
        return answerStateDao;
    }

    public AnswerRecordDao getAnswerRecordDao() {
        return answerRecordDao;
    }
}
