/*
 * Shows the results screen for one exercise session and lets the user either review wrong answers
 * or start the session again. setParams must run before the view is built, because initViews calls
 * updateCounts, which filters by sessionId and subjectId and subtracts from totalCount. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy. While it is
 * registered, each LastQuestionEvent makes it count again. Both buttons start a new
 * ExerciserActivity and then finish the hosting activity.
 */
package com.evvirio.student.school.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvirio.student.school.R;
import com.evvirio.student.school.activity.ExerciserActivity;
import com.evvirio.student.school.bean.AnswerState;
import com.evvirio.student.school.db.AnswerRecordDao;
import com.evvirio.student.school.db.AnswerStateDao;
import com.utils.BaseFragment;
import com.utils.SPUtils;

import java.util.List;

import unnamed.AnswerRecord;
import unnamed.DaoManager;
import unnamed.LastQuestionEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ComplateFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;

    private TextView rightNumView;
    private TextView errorNumView;
    private TextView unDoNumView;

    /**
     * Holds 0 or null until setParams runs; nothing else assigns these four fields.
     */
    private int subjectId;
    private String sessionId;
    /**
     * Used only to derive the undone count; it is not checked against the number of stored
     * records.
     */
    private int totalCount;

    private int exerciseType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any LastQuestionEvent is posted, or the counts stay at
        // their first values; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the view is not attached here; the fragment manager adds the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_complate, null);

        initViews();

        return rootView;
    }

    private void initViews() {
        rightNumView = rootView.findViewById(R.id.rightNum);
        errorNumView = rootView.findViewById(R.id.errorNum);
        unDoNumView = rootView.findViewById(R.id.unDoNum);
        rootView.findViewById(R.id.seeErrorLayout).setOnClickListener(this);
        rootView.findViewById(R.id.reExciseLayout).setOnClickListener(this);
        // Runs once the views exist; it reads the session fields, so setParams must come first.
        updateCounts();
    }

    /**
     * Both figures come from AnswerRecord rows filtered by this sessionId and subjectId, so they
     * cover only the session set through setParams.
     */
    private void updateCounts() {
        // result 2 = right, 3 = wrong
        long rightNum = DaoManager.getDaoSession().getAnswerRecordDao().queryBuilder()
                .where(AnswerRecordDao.Properties.SessionId.eq(sessionId), AnswerRecordDao.Properties.SubjectId.eq(subjectId),
                        AnswerRecordDao.Properties.ChooseResult.eq(2)).count();
        long errorNum = DaoManager.getDaoSession().getAnswerRecordDao().queryBuilder()
                .where(AnswerRecordDao.Properties.SessionId.eq(sessionId), AnswerRecordDao.Properties.SubjectId.eq(subjectId),
                        AnswerRecordDao.Properties.ChooseResult.eq(3)).count();


        rightNumView.setText(rightNum + "");
        errorNumView.setText(errorNum + "");
        // Undone is whatever the two counts leave over: with totalCount 100, 60 right and 15
        // wrong, it shows 25; it can go negative if the records outnumber totalCount.
        unDoNumView.setText((totalCount - rightNum - errorNum) + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seeErrorLayout:
                // Exercise and AnswerRecord tables go through e() before the wrong-answer run
                // starts.
                DaoManager.getDaoSession().getExerciseInfoDao().detachAll();
                DaoManager.getDaoSession().getAnswerRecordDao().detachAll();
                // Opens subjectId in mode 4 under the given title instead of this session, then
                // closes the hosting activity.
                ExerciserActivity.start(getActivity(), "错题", subjectId, 4);
                getActivity().finish();
                break;
            case R.id.reExciseLayout:
                // Takes every record of this session and subject, whatever its result, and deletes
                // them in one transaction.
                List<AnswerRecord> list = DaoManager.getDaoSession().getAnswerRecordDao().queryBuilder()
                        .where(AnswerRecordDao.Properties.SessionId.eq(sessionId), AnswerRecordDao.Properties.SubjectId.eq(subjectId))
                        .list();
                DaoManager.getDaoSession().getAnswerRecordDao().deleteInTx(list);

                // Only for exerciseType 3, the stored id string of subject 1 or subject 4 is
                // emptied; other subjects keep theirs.
                if (exerciseType == 3) {
                    if (subjectId == 1) {
                        SPUtils.putString("subject1_disorder_ids", "");
                    } else if (subjectId == 4) {
                        SPUtils.putString("subject4_disorder_ids", "");
                    }
                }

                List<AnswerState> oldstates = DaoManager.getDaoSession().getAnswerStateDao().queryBuilder()
                        .where(AnswerStateDao.Properties.SessionId.eq(sessionId), AnswerStateDao.Properties.SubjectId.eq(subjectId)).list();
                // Only the first matching AnswerState row is deleted; any further matches stay.
                if (oldstates.size() > 0) {
                    AnswerState state = oldstates.get(0);
                    DaoManager.getDaoSession().getAnswerStateDao().delete(state);
                }

                // In greenDAO, detachAll clears the DAO's cached entities, so the restarted run
                // loads exercise rows from the database again.
                DaoManager.getDaoSession().getExerciseInfoDao().detachAll();

                // Type 2 carries the host's exercise params into the new run; the cast requires
                // that this fragment sits in an ExerciserActivity.
                if (exerciseType == 2) {
                    String params = ((ExerciserActivity) getActivity()).getExerciseParams();
                    ExerciserActivity.startWithParams(getActivity(), sessionId, subjectId, exerciseType, params);
                } else {
                    ExerciserActivity.start(getActivity(), sessionId, subjectId, exerciseType);
                }
                getActivity().finish();
                break;
        }
    }

    /**
     * Must be called before the view is created, since updateCounts reads all four values.
     */
    public void setParams(int totalCount, int subjectId, int exerciseType, String sessionId) {
        this.totalCount = totalCount;
        this.subjectId = subjectId;
        this.exerciseType = exerciseType;
        this.sessionId = sessionId;
    }

    /**
     * Recounts from the database each time a LastQuestionEvent is posted while the fragment is
     * registered.
     */
    @Subscribe
    public void onTheLastQuestionError(LastQuestionEvent event) {
        updateCounts();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
