/*
 * Reads and writes one AnswerState row per pair of session and subject through the DAO of
 * DaoManager. That means DaoManager.init must already have run.
 */
package unnamed;

import com.evvirio.student.school.bean.AnswerState;
import com.evvirio.student.school.db.AnswerStateDao;

import java.util.List;

/**
 * The stored progress of a practice session (desc) in a subject.
 */
public final class AnswerStateStore {
    private AnswerStateStore() {
    }

    /** The stored progress, or a new one at the start when there is none. */
    public static AnswerState load(String desc, int subjectType) {
        // Matches both the session and the subject, so one session holds separate progress for
        // each subject.
        List<AnswerState> states = DaoManager.getInstance().getAnswerStateDao().queryBuilder()
                .where(AnswerStateDao.Properties.SessionId.eq(desc), AnswerStateDao.Properties.SubjectId.eq(subjectType))
                .list();
        if (!states.isEmpty()) {
            // If several rows match, only the first one the query returns is used.
            return states.get(0);
        }
        // A fresh state lives only in memory. Nothing is stored until save is called with it.
        AnswerState state = new AnswerState();
        state.setSessionId(desc);
        state.setSubjectId(subjectType);
        return state;
    }

    /**
     * insertOrReplace overwrites the row with the same key, so saving a loaded state again updates
     * it in place.
     */
    public static void save(AnswerState state) {
        DaoManager.getInstance().getAnswerStateDao().insertOrReplace(state);
    }
}
