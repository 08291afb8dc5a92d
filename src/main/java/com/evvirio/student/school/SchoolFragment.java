/*
 * Drives the practice home screen, where two tabs choose subject 1 or 4 and each button opens an
 * exercise, special-practice or result-list screen for that subject. On every start it refreshes
 * the progress label from the sequential-mode answer state and uploads error records not yet sent.
 * When a student id is stored, it also fetches the question list while none is loaded and pulls
 * favourite and error history from the server. A non-empty list reply replaces the subject's rows
 * in the local exercise table, while an empty one keeps them and recounts them; either way
 * questionCount feeds the "answered/total" label. A logout event received over the EventBus wipes
 * the local answer and record tables.
 */
package com.evvirio.student.school;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.student.school.activity.ExerciserActivity;
import com.evvirio.student.school.activity.SpecialExercisesActivity;
import com.evvirio.student.school.activity.TestListActivity;
import com.evvirio.student.school.bean.AnswerState;
import com.evvirio.student.school.bean.ExerciseInfo;
import com.evvirio.student.school.bean.GsonQuestionList;
import com.evvirio.student.school.bean.QuestionListInfo;
import com.evvirio.student.school.bean.Record;
import com.evvirio.student.school.db.ExerciseInfoDao;
import com.evvirio.student.school.db.RecordDao;
import com.utils.BaseFragment;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.event.LoginOutEvent;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnswerStateStore;
import unnamed.DaoManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 刷题界面
 */

public class SchoolFragment extends BaseFragment implements  View.OnClickListener {


    private View rootView ;
    private TextView subject1Text,subject4Text,historyIndexText;
    private View sub1Line,sub4Line;
    /**
     * Number of questions held for the selected subject, set by each list reply; while it is 0,
     * onStart requests the list again.
     */
    private long questionCount;
    /**
     * Sent with every request and passed to each screen opened here; only the two tab clicks
     * change it.
     */
    private int subjectType = 1; //1 或 4


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so logout events reach this fragment for its
        // whole life, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_school,null);
            initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before the list fetch, so on a first start the label reads e.g. "15/0" (12 correct
        // plus 3 incorrect, no count yet) until the reply sets questionCount.
        refreshHistoryIndex();
        // Runs on every start, whether or not a student id is stored.
        syncErrorRecords();
        // Fetches while questionCount is still 0, which means nothing has been loaded yet or the
        // last reply left an empty table for this subject.
        if(questionCount==0&&SPUtils.getString("student_id").isEmpty()==false) loadExerciseSequence();  //获取一次刷题题目顺序
        // Runs on every start with a student id; each kind of history is then skipped once its
        // flag is set or local records of that kind exist.
        if(SPUtils.getString("student_id").isEmpty()==false) syncCollectAndErrorHistory();

    }

    private void initViews(){
        subject1Text = rootView.findViewById(R.id.subject1);
        subject4Text = rootView.findViewById(R.id.subject4);
        sub1Line =  rootView.findViewById(R.id.sub1Line);
        sub4Line = rootView.findViewById(R.id.sub4Line);
        historyIndexText = rootView.findViewById(R.id.historyIndex);
        rootView.findViewById(R.id.zhuanXiang).setOnClickListener(this);
        rootView.findViewById(R.id.suiJi).setOnClickListener(this);
        rootView.findViewById(R.id.cuoTi).setOnClickListener(this);
        rootView.findViewById(R.id.shouCang).setOnClickListener(this);
        rootView.findViewById(R.id.moNi).setOnClickListener(this);
        rootView.findViewById(R.id.chengJi).setOnClickListener(this);
        rootView.findViewById(R.id.shunXue).setOnClickListener(this);

        subject1Text.setOnClickListener(this);
        subject4Text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The last argument of start selects the mode: 1 sequential, 3 random, 4 errors, 5
        // favourites, 6 exam. Mode 2 is used for special practice and 7 for reviewing exam errors.
        int i = v.getId();
        // Clicking a tab fetches again even if it is already selected; the text colours and the
        // underline mark the chosen subject.
        if (i == R.id.subject1) {
            subjectType = 1;
            subject1Text.setTextColor(getResources().getColor(R.color.theme_color));
            subject4Text.setTextColor(getResources().getColor(R.color.c333));
            sub1Line.setVisibility(View.VISIBLE);
            sub4Line.setVisibility(View.INVISIBLE);
            loadExerciseSequence();  //切换科目需要重新获取刷题顺序

        } else if (i == R.id.subject4) {
            subjectType = 4;
            subject1Text.setTextColor(getResources().getColor(R.color.c333));
            subject4Text.setTextColor(getResources().getColor(R.color.theme_color));
            sub1Line.setVisibility(View.INVISIBLE);
            sub4Line.setVisibility(View.VISIBLE);
            loadExerciseSequence();

        } else if (i == R.id.zhuanXiang) {  //专项
            // Special practice lets the user choose a category there, and that screen supplies the
            // mode and question ids.
            SpecialExercisesActivity.start(getActivity(),subjectType);

        } else if (i == R.id.suiJi) {  //随机
            ExerciserActivity.start(getActivity(), "随机", subjectType, 3);

        } else if (i == R.id.cuoTi) {  //错题
            ExerciserActivity.start(getActivity(), "错题", subjectType, 4);

        } else if (i == R.id.shouCang) {  //收藏
            ExerciserActivity.start(getActivity(), "收藏", subjectType, 5);

        } else if (i == R.id.moNi) {  //考试
            ExerciserActivity.start(getActivity(), "考试", subjectType, 6);
        } else if (i == R.id.chengJi) {  //成绩
            TestListActivity.start(getActivity(),subjectType);
        } else if (i == R.id.shunXue) {  //顺学
            ExerciserActivity.start(getActivity(), "顺序", subjectType, 1);
        }
    }

    /**
     * Sums correct and incorrect answers of the sequential-mode state for the current subject over
     * questionCount, e.g. 40 + 10 answered of 500 shows "50/500".
     */
    private void refreshHistoryIndex(){
        AnswerState answerState = AnswerStateStore.load("顺序",subjectType);
        historyIndexText.setText( (answerState.getCorrect()+answerState.getIncorrect())+"/"+questionCount );
    }


    private void loadExerciseSequence(){
        // The stored version tells the server what this device holds. A non-empty list in the
        // reply replaces local data; an empty list means nothing changed.
        // The reply belongs to the subject asked for, even if the tab was switched meanwhile.
        final int requestedSubject = subjectType;
        // Any subject other than 1 reads the subject 4 version key.
        String version = subjectType == 1 ? SPUtils.getString("subject1_excise_version") :  SPUtils.getString("subject4_excise_version");
        Map<String,Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id") );
        params.put("questionVersion",version);
        params.put("subjectType",subjectType);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.EXERCISE_LIST, params, new HttpCallBack(QuestionListInfo.class) {
            @Override
            public void onFail(String msg) {
                // A fragment that was left has no activity to show the toast on.
                if (isAdded()) {
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(Object object) {
                QuestionListInfo questionListInfo = (QuestionListInfo) object;
                final List<ExerciseInfo> questionList = questionListInfo.getQuestionList();
                if(questionList.size()>0){  //服务器是有更新的 本地数据全部替换
                    if(requestedSubject == 1){
                        SPUtils.putString("subject1_excise_version",questionListInfo.getQuestionVersion());
                    }else{
                        SPUtils.putString("subject4_excise_version",questionListInfo.getQuestionVersion());
                    }
                    // Tags each row with the requested subject so the delete-by-subject and the
                    // count query below find it.
                    for(ExerciseInfo exerciseInfo :questionList) exerciseInfo.setSubject_type(requestedSubject);

                    // Set straight from the reply, before the background thread has written any
                    // rows.
                    questionCount = questionList.size();
                    // Delete then insert on a worker thread, in that order, so old rows of this
                    // subject are gone before the new ones go in; rows of the other subject stay.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DaoManager.getInstance().getDatabase().execSQL("delete from exercise where subject_type ="+requestedSubject);
                            DaoManager.getInstance().getExerciseInfoDao().insertInTx(questionList);
                        }
                    }).start();
                }else{
                    // With an unchanged list the total comes from the rows stored for the
                    // requested subject, counted on the thread that delivers the callback.
                    questionCount = DaoManager.getInstance().getExerciseInfoDao().queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(requestedSubject)).count();//顺序将下来无更新，查询表记录
                }
                // Uses the current subjectType, which can differ from requestedSubject if the tab
                // changed while the request was pending.
                refreshHistoryIndex();
            }
        });
    }

    /**
     * 上传错题记录
     */
    private void syncErrorRecords(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Type 2 marks error records, the same type that syncCollectAndErrorHistory stores
                // for downloaded errors; update 0 selects those not yet sent.
                final List<Record> records = DaoManager.getInstance().getRecordDao().queryBuilder().where(RecordDao.Properties.Type.eq(2),RecordDao.Properties.Update.eq(0)).list();
                if(records.size()>0){
                    String errorIds = "";
                    // Joins ids with a trailing comma, e.g. ids 7 and 9 give "7,9,"; the update
                    // flag changes only on these in-memory objects at this point.
                    for(Record record : records){  errorIds+=record.getQuestion_id()+","; record.setUpdate(1); }

                    Map<String,Object> params = new HashMap<>();
                    params.put("studentId",SPUtils.getString("student_id"));
                    params.put("errorQuestionIds",errorIds);
                    NovateUtil.addSingInfo(params);
                    NovateUtil.getNovate().rxPost(BaseUrl.UPDATE_ERROR_QUESTION, params, new HttpCallBack(String.class) {
                        @Override
                        public void onSuccess(Object t) {
                            // The flags reach the table only after the server accepts the upload;
                            // after a failure the rows keep update 0 and are sent again on the
                            // next start.
                            DaoManager.getInstance().getRecordDao().updateInTx(records);
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }
            }
        }).start();
    }


    @Subscribe
    public void onLoginOut(LoginOutEvent loginOutEvent){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears answer states, answer records and all favourite and error records; the
                // downloaded exercise list and its stored versions are kept.
                DaoManager.getInstance().getAnswerStateDao().deleteAll();    //退出时清空本地记录
                DaoManager.getInstance().getAnswerRecordDao().deleteAll();
                DaoManager.getInstance().getRecordDao().deleteAll();
                Log.i("SchoolFragment","onLoginOut clear");
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void syncCollectAndErrorHistory(){
        // Flags and counts are per subject, as the requests ask only for the subject selected
        // right now; the other subject's history comes at a start on that subject.
        final int requestedSubject = subjectType;
        // The key is the flag name plus the subject number, e.g. "collectin_history4".
        boolean collectHistory = SPUtils.getBool("collectin_history" + requestedSubject,false);
        boolean errorHistory = SPUtils.getBool("error_history" + requestedSubject,false);
        // Downloads favourites only when this subject has never been synced and holds no local
        // favourite record (type 1).
        if(collectHistory==false&&DaoManager.getInstance().getRecordDao().queryBuilder().where(RecordDao.Properties.Type.eq(1),RecordDao.Properties.SubjectType.eq(requestedSubject)).count()==0){
            Map<String,Object> params = new HashMap<>();
            params.put("studentId",SPUtils.getString("student_id"));
            params.put("subjectType",subjectType);
            NovateUtil.addSingInfo(params);
            NovateUtil.getNovate().rxPost(BaseUrl.COLLECT_QUESTION_LIST,params,new HttpCallBack(GsonQuestionList.class){
                @Override
                public void onSuccess(Object t) {
                    GsonQuestionList questionList = (GsonQuestionList) t;
                    final List<Record> records = new ArrayList<>();
                    for(ExerciseInfo info : questionList.getQuestionList()){
                        // Type 1 matches the favourite query above, and each record is tagged with
                        // the subject that was asked for.
                        Record record = new Record(info.getQ_id(),1,1,requestedSubject);
                        records.add(record);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DaoManager.getInstance().getRecordDao().insertInTx(records);
                            // The flag is set only after the insert finishes, so a failed request
                            // leaves it false and the download is tried again on a later start.
                            SPUtils.putBool("collectin_history" + requestedSubject,true);
                        }
                    }).start();
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
        // Same rule for error records, which have type 2.
        if(errorHistory==false&&DaoManager.getInstance().getRecordDao().queryBuilder().where(RecordDao.Properties.Type.eq(2),RecordDao.Properties.SubjectType.eq(requestedSubject)).count()==0){
            Map<String,Object> params = new HashMap<>();
            params.put("studentId",SPUtils.getString("student_id"));
            params.put("subjectType",subjectType);
            NovateUtil.addSingInfo(params);
            NovateUtil.getNovate().rxPost(BaseUrl.ERROR_QUESTION_LIST,params,new HttpCallBack(GsonQuestionList.class){
                @Override
                public void onSuccess(Object t) {
                    GsonQuestionList questionList = (GsonQuestionList) t;
                    final List<Record> records = new ArrayList<>();
                    for(ExerciseInfo info : questionList.getQuestionList()){
                        // Type 2 matches the error query that syncErrorRecords uses.
                        Record record = new Record(info.getQ_id(),2,1,requestedSubject);
                        records.add(record);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DaoManager.getInstance().getRecordDao().insertInTx(records);
                            SPUtils.putBool("error_history" + requestedSubject,true);
                        }
                    }).start();
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }
}
