/*
 * Saves favourite and wrong-question marks in RECORD. Each row ties a question id to its type,
 * update flag and subject, and has its own auto-incremented id. bindValues writes the five columns
 * in Properties order. readEntity reads them back either into a new Record through its
 * five-argument constructor or into an existing one through setters. updateKeyAfterInsert stores
 * the new row id in the record.
 */
package com.evvirio.student.school.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evvirio.student.school.bean.Record;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECORD": the favourite (type 1) and wrong (type 2) questions, with update 0
 * while not yet sent to the server.
 */
public class RecordDao extends AbstractDao<Record, Long> {
    public static final String TABLENAME = "RECORD";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The question's id, stored as a plain INTEGER with no foreign key to the exercise table.
         */
        public static final Property Question_id = new Property(1, Long.class, "question_id", false, "QUESTION_ID");
        public static final Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * The UPDATE column shares its name with an SQL keyword; createTable quotes every name,
         * which keeps it valid.
         */
        public static final Property Update = new Property(3, int.class, "update", false, "UPDATE");
        public static final Property SubjectType = new Property(4, int.class, "subjectType", false, "SUBJECT_TYPE");
    }

    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Only QUESTION_ID may be NULL besides the key; type, update and subject are NOT NULL
        // ints.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"RECORD\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"QUESTION_ID\" INTEGER,\"TYPE\" INTEGER NOT NULL ,\"UPDATE\" INTEGER NOT NULL ,\"SUBJECT_TYPE\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Record entity) {
        // The statement is reused, so bindings are cleared first and an absent id or question id
        // ends up NULL.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // An unbound id lets AUTOINCREMENT assign a new one on insert.
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getQuestion_id() != null) {
            stmt.bindLong(2, entity.getQuestion_id());
        }
        // Type, update flag and subject are primitives and are always bound, at positions 3 to 5.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getUpdate());
        stmt.bindLong(5, entity.getSubjectType());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Record entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Record readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: id, question id, type, update, subject. A NULL
        // question id becomes null rather than a number.
        return new Record(readKey(cursor, offset), cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.getInt(offset + 2), cursor.getInt(offset + 3), cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setUpdate(cursor.getInt(offset + 3));
        entity.setSubjectType(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Record entity, long rowId) {
        // Called after an insert, so the record carries the id SQLite gave it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Record entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Record entity) {
        // A record without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
