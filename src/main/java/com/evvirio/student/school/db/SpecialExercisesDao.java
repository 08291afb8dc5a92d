/*
 * Stores special practice categories in SPECIAL_EXERCISES under their own qc_id. bindValues always
 * binds that id, so the table never generates keys, and readEntity reads it back together with the
 * title, the Q_IDS text and the subject. Because the key is a primitive long, every entity counts
 * as having a key, and the id reported after an insert is the one the entity already held.
 */
package com.evvirio.student.school.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evvirio.student.school.bean.SpecialExercises;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPECIAL_EXERCISES": the special practice categories, keyed by their qc_id.
 */
public class SpecialExercisesDao extends AbstractDao<SpecialExercises, Long> {
    public static final String TABLENAME = "SPECIAL_EXERCISES";

    public static class Properties {
        /**
         * Uses a primitive long, so qc_id is never null and defaults to 0 on a new object.
         */
        public static final Property Qc_id = new Property(0, long.class, "qc_id", true, "QC_ID");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Q_ids = new Property(2, String.class, "q_ids", false, "Q_IDS");
        public static final Property Subject_type = new Property(3, int.class, "subject_type", false, "SUBJECT_TYPE");
    }

    public SpecialExercisesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // QC_ID is NOT NULL and has no AUTOINCREMENT, so each row's id is always the category's
        // own id.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SPECIAL_EXERCISES\" (\"QC_ID\" INTEGER PRIMARY KEY NOT NULL ,"
                + "\"TITLE\" TEXT,\"Q_IDS\" TEXT,\"SUBJECT_TYPE\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SpecialExercises entity) {
        stmt.clearBindings();
        // Always bound, even when 0, since a primitive has no unset state.
        stmt.bindLong(1, entity.getQc_id());
        if (entity.getTitle() != null) {
            stmt.bindString(2, entity.getTitle());
        }
        // Q_IDS is stored as a single text value and is not interpreted here.
        if (entity.getQ_ids() != null) {
            stmt.bindString(3, entity.getQ_ids());
        }
        stmt.bindLong(4, entity.getSubject_type());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SpecialExercises entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because QC_ID is NOT NULL.
        return cursor.getLong(offset);
    }

    @Override
    public SpecialExercises readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order: id, title, Q_IDS text, subject type.
        return new SpecialExercises(cursor.getLong(offset), cursor.getString(offset + 1), cursor.getString(offset + 2), cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, SpecialExercises entity, int offset) {
        entity.setQc_id(cursor.getLong(offset));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setQ_ids(cursor.getString(offset + 2));
        entity.setSubject_type(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SpecialExercises entity, long rowId) {
        // Ignores SQLite's row id and returns the entity's own qc_id, which is the key that was
        // bound.
        return entity.getQc_id();
    }

    @Override
    public Long getKey(SpecialExercises entity) {
        return entity != null ? entity.getQc_id() : null;
    }

    @Override
    public boolean hasKey(SpecialExercises entity) {
        // Always true because a primitive qc_id always has a value, so greenDAO treats every
        // category as already keyed.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
