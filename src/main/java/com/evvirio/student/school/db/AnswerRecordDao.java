/*
 * Maps AnswerRecord objects to rows of ANSWER_RECORD through greenDAO. Properties fixes each
 * field's column and position, bindValues writes an entity into an insert or update statement in
 * that order, and readEntity reads a row back from a cursor at the same offsets. An inserted
 * record gets its id from SQLite, and updateKeyAfterInsert copies that id into the entity.
 */
package com.evvirio.student.school.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AnswerRecord;

/**
 * DAO for table "ANSWER_RECORD": the answers given in each practice session and subject.
 */
public class AnswerRecordDao extends AbstractDao<AnswerRecord, Long> {
    public static final String TABLENAME = "ANSWER_RECORD";

    public static class Properties {
        /**
         * Each Property's ordinal is its column's place in createTable, its bind index minus one,
         * and its offset in the cursor; ChooseResult, for example, is ordinal 4, bound at 5 and
         * read at offset + 4.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property QuestionId = new Property(1, Long.class, "questionId", false, "QUESTION_ID");
        public static final Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public static final Property SubjectId = new Property(3, int.class, "subjectId", false, "SUBJECT_ID");
        public static final Property ChooseResult = new Property(4, int.class, "chooseResult", false, "CHOOSE_RESULT");
    }

    public AnswerRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // AUTOINCREMENT makes SQLite give each new row an id larger than any it has handed out
        // before. The int fields are NOT NULL, while the id, question and session columns may be
        // NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ANSWER_RECORD\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"QUESTION_ID\" INTEGER,\"SESSION_ID\" TEXT,\"SUBJECT_ID\" INTEGER NOT NULL ,\"CHOOSE_RESULT\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AnswerRecord entity) {
        // The statement is reused across entities, so clearing it first stops a value from the
        // previous entity from staying in a slot this one leaves empty.
        stmt.clearBindings();
        // A null id stays unbound, which means NULL, so SQLite picks the key on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getQuestionId() != null) {
            stmt.bindLong(2, entity.getQuestionId());
        }
        if (entity.getSessionId() != null) {
            stmt.bindString(3, entity.getSessionId());
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getSubjectId());
        stmt.bindLong(5, entity.getChooseResult());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AnswerRecord entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AnswerRecord readEntity(Cursor cursor, int offset) {
        AnswerRecord entity = new AnswerRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AnswerRecord entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // Checked with isNull so that a NULL column becomes a null Long rather than a number.
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSessionId(cursor.getString(offset + 2));
        entity.setSubjectId(cursor.getInt(offset + 3));
        entity.setChooseResult(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AnswerRecord entity, long rowId) {
        // Writes SQLite's row id into the new record so that later updates and the identity scope
        // use it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AnswerRecord entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AnswerRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
