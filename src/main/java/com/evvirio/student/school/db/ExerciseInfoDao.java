/*
 * Keeps the question bank in the table "exercise", keyed by the server's question id rather than a
 * local one. bindValues writes a question's id, eight text columns and subject type in column
 * order, and readEntity reads them back from the same offsets. Only the stored fields travel, so
 * chooseResult, chooseIndexList and queryed keep their defaults on a loaded question. A plain
 * insert of an id already in the table fails on the primary key, while update or insertOrReplace
 * write over that row.
 */
package com.evvirio.student.school.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evvirio.student.school.bean.ExerciseInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "exercise": the question bank, keyed by the question id.
 */
public class ExerciseInfoDao extends AbstractDao<ExerciseInfo, Long> {
    public static final String TABLENAME = "exercise";

    public static class Properties {
        /**
         * The key column is Q_ID, not the usual _id, and it holds the question id itself.
         */
        public static final Property Q_id = new Property(0, Long.class, "q_id", true, "Q_ID");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Val = new Property(2, String.class, "val", false, "VAL");
        public static final Property A = new Property(3, String.class, "a", false, "A");
        public static final Property B = new Property(4, String.class, "b", false, "B");
        public static final Property C = new Property(5, String.class, "c", false, "C");
        public static final Property D = new Property(6, String.class, "d", false, "D");
        public static final Property Pic = new Property(7, String.class, "pic", false, "PIC");
        public static final Property Explain_text = new Property(8, String.class, "explain_text", false, "EXPLAIN_TEXT");
        public static final Property Subject_type = new Property(9, int.class, "subject_type", false, "SUBJECT_TYPE");
    }

    public ExerciseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Without AUTOINCREMENT, Q_ID is SQLite's row id itself, so a given q_id is stored as it
        // is and a null one lets SQLite pick the next free number.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"exercise\" (\"Q_ID\" INTEGER PRIMARY KEY ,"
                + "\"TITLE\" TEXT,\"VAL\" TEXT,\"A\" TEXT,\"B\" TEXT,\"C\" TEXT,\"D\" TEXT,\"PIC\" TEXT,"
                + "\"EXPLAIN_TEXT\" TEXT,\"SUBJECT_TYPE\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ExerciseInfo entity) {
        // Clears the reused statement, so a null text here is not replaced by the previous
        // question's value.
        stmt.clearBindings();
        if (entity.getQ_id() != null) {
            stmt.bindLong(1, entity.getQ_id());
        }
        // The array follows the table's column order from TITLE to EXPLAIN_TEXT; reordering it
        // would write each text into the wrong column.
        String[] texts = {entity.getTitle(), entity.getVal(), entity.getA(), entity.getB(), entity.getC(),
                entity.getD(), entity.getPic(), entity.getExplain_text()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // The position is index + 2 because parameter 1 is the key: val at index 1 goes to
                // parameter 3, VAL, and explain_text at index 7 goes to parameter 9. Null texts
                // stay NULL.
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Parameter 10 is SUBJECT_TYPE, the one NOT NULL column besides the key.
        stmt.bindLong(10, entity.getSubject_type());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExerciseInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the row has no Q_ID value.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ExerciseInfo readEntity(Cursor cursor, int offset) {
        // A new question starts with chooseResult 0, an empty chooseIndexList and queryed false,
        // since none of these is read from the row.
        ExerciseInfo entity = new ExerciseInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExerciseInfo entity, int offset) {
        entity.setQ_id(readKey(cursor, offset));
        // Offsets 1 to 8 mirror binding positions 2 to 9, one less because cursor offsets start at
        // 0.
        entity.setTitle(cursor.getString(offset + 1));
        entity.setVal(cursor.getString(offset + 2));
        entity.setA(cursor.getString(offset + 3));
        entity.setB(cursor.getString(offset + 4));
        entity.setC(cursor.getString(offset + 5));
        entity.setD(cursor.getString(offset + 6));
        entity.setPic(cursor.getString(offset + 7));
        entity.setExplain_text(cursor.getString(offset + 8));
        entity.setSubject_type(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExerciseInfo entity, long rowId) {
        // Only matters when a question was inserted without an id; it then takes the number SQLite
        // chose.
        entity.setQ_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseInfo entity) {
        return entity != null ? entity.getQ_id() : null;
    }

    @Override
    public boolean hasKey(ExerciseInfo entity) {
        return entity.getQ_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
