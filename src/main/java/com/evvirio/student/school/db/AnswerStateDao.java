/*
 * Stores AnswerState progress rows in ANSWER_STATE with greenDAO. bindValues turns an entity into
 * statement parameters, readEntity builds or refills one from a cursor row, and
 * updateKeyAfterInsert copies the row id SQLite assigns back into the entity. All three walk the
 * columns in the order Properties and createTable declare, so a new field must be added at the
 * same place in each.
 */
package com.evvirio.student.school.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evvirio.student.school.bean.AnswerState;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANSWER_STATE": the progress of each practice session and subject.
 */
public class AnswerStateDao extends AbstractDao<AnswerState, Long> {
    public static final String TABLENAME = "ANSWER_STATE";

    public static class Properties {
        /**
         * The ordinal is the column's place; Incorrect, for example, is ordinal 5, bound as
         * parameter 6 and read at offset + 5.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public static final Property SubjectId = new Property(2, int.class, "subjectId", false, "SUBJECT_ID");
        public static final Property Position = new Property(3, int.class, "position", false, "POSITION");
        public static final Property Correct = new Property(4, int.class, "correct", false, "CORRECT");
        public static final Property Incorrect = new Property(5, int.class, "incorrect", false, "INCORRECT");
    }

    public AnswerStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // SESSION_ID is the only column besides the key that may be NULL; the four counters are
        // NOT NULL and are always bound from int fields.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ANSWER_STATE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"SESSION_ID\" TEXT,\"SUBJECT_ID\" INTEGER NOT NULL ,\"POSITION\" INTEGER NOT NULL ,"
                + "\"CORRECT\" INTEGER NOT NULL ,\"INCORRECT\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AnswerState entity) {
        // Clears leftovers from the previous entity bound to this reused statement, so a null
        // session id here is written as NULL.
        stmt.clearBindings();
        // Left unbound when null, so SQLite assigns a fresh id on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getSessionId() != null) {
            stmt.bindString(2, entity.getSessionId());
        }
        stmt.bindLong(3, entity.getSubjectId());
        stmt.bindLong(4, entity.getPosition());
        stmt.bindLong(5, entity.getCorrect());
        stmt.bindLong(6, entity.getIncorrect());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AnswerState entity) {
        // Both statement types go through the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column comes back as a null id.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AnswerState readEntity(Cursor cursor, int offset) {
        AnswerState entity = new AnswerState();
        // Allocates a new state and hands it to the refill overload below, so there is only one
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AnswerState entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // The int columns are read directly because they cannot be NULL.
        entity.setSessionId(cursor.getString(offset + 1));
        entity.setSubjectId(cursor.getInt(offset + 2));
        entity.setPosition(cursor.getInt(offset + 3));
        entity.setCorrect(cursor.getInt(offset + 4));
        entity.setIncorrect(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AnswerState entity, long rowId) {
        // The key SQLite assigned replaces the null id of the inserted state.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AnswerState entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AnswerState entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
