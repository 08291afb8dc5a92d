/*
 * Runs a question-practice screen. A worker thread loads ExerciseInfo questions from the local
 * greenDAO database according to operationType, and a main-thread handler then builds a ViewPager
 * with one page per question and a six-column index grid inside a sliding panel. The question
 * pages report answers through onAnswer, which updates the question's result, the correct and
 * incorrect counts kept in AnswerState, local answer and error records, and the pager position.
 * Mode 6 runs a 45-minute countdown and a result dialog whose button posts the score to the server
 * before the result screen opens. Collect and remove actions change local Record rows at once and
 * then notify the server.
 */
package com.evvirio.student.school.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evvirio.student.school.R;
import com.evvirio.student.school.adapter.IndexAdapter;
import com.evvirio.student.school.adapter.QuestionAdapter;
import com.evvirio.student.school.bean.AnswerState;
import com.evvirio.student.school.bean.ExerciseInfo;
import com.evvirio.student.school.bean.GsonErrorRecord;
import com.evvirio.student.school.bean.Record;
import com.evvirio.student.school.db.ExerciseInfoDao;
import com.evvirio.student.school.db.RecordDao;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.StatusBarUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.slidinguppanel.SlidingUpPanelLayout;
import com.utils.waitdialog.WaitDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnswerRecord;
import unnamed.AnswerStateStore;
import unnamed.DaoManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.LastQuestionEvent;
import unnamed.AnswerListener;
import unnamed.ResultDialog;

/**
 * Passes itself as the AnswerListener to every QuestionAdapter it builds, so onAnswer reads the
 * answered question from the pager's current item.
 */
public class ExerciserActivity extends FragmentActivity implements View.OnClickListener,AnswerListener {

    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectText;
    private TextView correctNum,incorrectNum,curIndex,allNum;

    private RecyclerView questionIndexList;
    private SlidingUpPanelLayout slidingPanel;
    private ViewPager viewPager;
    private ImageView shadowView;
    private LinearLayout dragView;
    /**
     * Made visible when the pager is at a position at or past the end of questions, and hidden
     * otherwise.
     */
    private View layerView;

    private IndexAdapter indexAdapter;
    private GridLayoutManager indexLayoutManager;

    /**
     * Loaded per desc and subject; holds the resume position and the correct and incorrect counts,
     * which are shown on screen and saved after each answer except in mode 6.
     */
    private AnswerState answerState;

    private int subjectType;
    private String desc;
    /**
     * startTime is set only when mode 6 starts its timer and endTime only on submit; their
     * difference becomes the used time on the result screen.
     */
    private long endTime,startTime;

    private int operationType; // 1 顺序

    private TextView titleText,deleteErrorView,submitView;

    /**
     * Filled only by startWithErrorList; mode 7 uses it as its question list.
     */
    private List<ExerciseInfo> errorList;

    private CountDownTimer timer;
    private ResultDialog dialog;
    private WaitDialog waitDialog;
    /**
     * Comma-separated question ids read by mode 2; null when the screen was opened through
     * startWithErrorList.
     */
    private  String params;
    /**
     * Written by the loader thread and read on the main thread only after message 1 has arrived;
     * null before that.
     */
    private List<ExerciseInfo> questions;

    /**
     * Set by onAnswer and read by message 2, which moves the pager there one second after a right
     * answer.
     */
    private int nextPosition;

    private TextView notifyMsg;

    /**
     * Question on the visible page; null until showQuestions finds a non-empty list, which the
     * deleteError branch of onClick checks.
     */
    private ExerciseInfo currentQuestion;
    /**
     * Every collect (type 1) record across all subjects, cached so updateCollectState needs no
     * query; loaded by the loader thread and kept in step by the collect button.
     */
    private List<Record> collectRecords;

    /**
     * Created with the main thread's looper, so both messages run there: 1 is sent by the loader
     * thread once questions and collectRecords are set, 2 by onAnswer after a right answer.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    showQuestions();
                    dismissWaitDialog();
                    break;
                case 2:
                    // Right answers refresh the index grid only here, when the pager moves; wrong
                    // answers refresh it at once in onAnswer.
                    viewPager.setCurrentItem(nextPosition);
                    indexAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_exercise);

        // Each extra falls back to 1 when missing; initViews must come after setContentView
        // because it looks up views of that layout.
        subjectType = getIntent().getIntExtra("subject_type",1);
        desc = getIntent().getStringExtra("desc");
        operationType = getIntent().getIntExtra("operation_type",1);
        params=getIntent().getStringExtra("params");
        // Null unless the screen was opened through startWithErrorList.
        errorList = (List<ExerciseInfo>) getIntent().getSerializableExtra("errorList");
        initViews();
    }

    /**
     * Builds the pager and index adapters only for a non-empty list; indexLayoutManager,
     * indexAdapter and currentQuestion are first set here, and the page listener and onClick use
     * them afterwards.
     */
    private void showQuestions() {
        if (questions.size()>0){
            QuestionAdapter adapter = new QuestionAdapter(getSupportFragmentManager(), questions, this,operationType,subjectType,desc);
            viewPager.setAdapter(adapter);

            indexLayoutManager = new GridLayoutManager(this,6);
            questionIndexList.setLayoutManager(indexLayoutManager);
            indexAdapter = new IndexAdapter(questions,desc,subjectType);
            questionIndexList.setAdapter(indexAdapter);

            indexAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Jumping to a cell collapses the panel; curIndex is 1-based, so cell 0 shows
                    // 1.
                    viewPager.setCurrentItem(position);
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    curIndex.setText((position+1)+"");
                }
            });

            // answerState is already set here: this runs from a main-thread message, which cannot
            // be handled before initViews and onCreate return.
            viewPager.setCurrentItem(answerState.getPosition());
            allNum.setText("/" + questions.size());

            if (questions.size()>0){
                // The question the pager shows after the restore above; past the last one, the last.
                currentQuestion=questions.get(Math.min(viewPager.getCurrentItem(), questions.size()-1));
                updateCollectState(currentQuestion.getQ_id());
            }

        }else {
            // An empty list in modes 1, 2, 3 and 6 leaves an empty screen with no message; only
            // modes 4, 5 and 7 show text.
            if (operationType==4||operationType==7){
                showEmptyMessage("暂无错题，继续保持");
            }
            else if (operationType==5){
                showEmptyMessage("暂无收藏");
            }
        }
    }

    private void showEmptyMessage(String msg){
        notifyMsg.setVisibility(View.VISIBLE);
        notifyMsg.setText(msg);
        // Hides the whole sliding panel so only the message remains.
        slidingPanel.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded or anchored panel; only a press with the panel
        // collapsed leaves the screen.
        if (slidingPanel != null &&
                (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    public void showWaitDialog(){
        if (waitDialog == null){
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    public void dismissWaitDialog(){
        if (waitDialog != null){
            waitDialog.dismiss();
        }
    }

    @Override
    public void onAnswer(boolean isRight,List<Integer> chooseIndexList) {
        ExerciseInfo info = questions.get(viewPager.getCurrentItem());

        if (isRight){
            info.setChooseResult(2);
            answerState.correctAdd1();
            //添加做题记录
            DaoManager.getInstance().getAnswerRecordDao().insert(new AnswerRecord(info.getQ_id(),desc,subjectType,2));
        }
        else {
            info.setChooseResult(3);
            answerState.incorrectAdd1();
            // Mode 4 already lists the error records, so no new one is added there; elsewhere the
            // count check keeps at most one type 2 record per question and subject.
            if (operationType != 4){
                long count = DaoManager.getInstance().getRecordDao().queryBuilder().where(RecordDao.Properties.Question_id.eq(currentQuestion.getQ_id()),RecordDao.Properties.Type.eq(2),RecordDao.Properties.SubjectType.eq(subjectType)).count();
                if (count == 0L){
                    DaoManager.getInstance().getRecordDao().insert(new Record(currentQuestion.getQ_id(),2,0,subjectType));
                }
            }

            //添加做题记录
            DaoManager.getInstance().getAnswerRecordDao().insert(new AnswerRecord(info.getQ_id(),desc,subjectType,3));
        }

        // Posted whenever the last question is answered, right or wrong, in every mode.
        if (viewPager.getCurrentItem() == questions.size()-1)
            EventBus.getDefault().post(new LastQuestionEvent());

        // submitPerformance later joins these indexes into the wrong-answer string sent to the
        // server.
        info.getChooseIndexList().addAll(chooseIndexList);

        nextPosition = viewPager.getCurrentItem() + 1;
        // The saved position is the next question, so reopening resumes after the last answered
        // one; mode 6 skips the save and initViews resets its state anyway.
        answerState.setPosition(nextPosition);
        if (operationType!=6)
            AnswerStateStore.save(answerState);


        correctNum.setText(answerState.getCorrect()+"");
        incorrectNum.setText(answerState.getIncorrect()+"");

        int totalNum;
        // Modes 1, 2 and 3 allow one position past the end: with 10 questions, a right answer on
        // index 9 gives nextPosition 10, which is below 11 and so moves the pager to the
        // past-the-end position that shows layerView.
        if (operationType == 1||operationType==3||operationType==2)
            totalNum = questions.size()+1;
        else
            totalNum = questions.size();
        if (nextPosition < totalNum ){
            // Only right answers advance, after 1000 ms; a wrong answer keeps the page so the
            // choice stays visible.
            if (isRight)
                handler.sendEmptyMessageDelayed(2,1000);
        }
        else if (operationType==6){//考试模式，显示成绩dialog
            // With 100 exam questions, answering index 99 gives nextPosition 100, which fails the
            // limit and equals the size, so the result dialog opens.
            if (nextPosition==questions.size())
            showResultDialog();
        }
        if (!isRight)
            indexAdapter.notifyDataSetChanged();

    }

    /**
     * Finds views, wires listeners, starts the loader thread, then restores counts and sets up
     * per-mode controls; starting the loader before loading answerState works because its result
     * is handled through the main-thread handler.
     */
    private void initViews() {
        collectLayout = findViewById(R.id.collectLayout);
        collectIcon = findViewById(R.id.collectIcon);
        collectText = findViewById(R.id.collectText);
        correctNum = findViewById(R.id.correctNum);
        incorrectNum = findViewById(R.id.incorrectNum);
        dragView = findViewById(R.id.dragView);
        layerView = findViewById(R.id.layerView);
        curIndex = findViewById(R.id.curIndex);
        allNum = findViewById(R.id.allNum);
        questionIndexList = findViewById(R.id.questionIndexList);
        slidingPanel = findViewById(R.id.slidingPanel);
        viewPager = findViewById(R.id.viewPager);
        shadowView = findViewById(R.id.shadowView);
        deleteErrorView = findViewById(R.id.deleteError);
        submitView = findViewById(R.id.jiaoJuan);
        notifyMsg = findViewById(R.id.notifyMsg);

        findViewById(R.id.back).setOnClickListener(this);

        titleText = findViewById(R.id.titleText);

        collectLayout.setOnClickListener(this);
        deleteErrorView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the faded area outside the panel collapses it.
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        // Dismissed by message 1 once questions are loaded.
        showWaitDialog();
        loadQuestions();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Slides the shadow in from the right edge as the page scrolls: width 1080 and
                // offset 300 place it at 780.
                shadowView.setTranslationX(viewPager.getWidth() - positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (position >= questions.size()){
                    layerView.setVisibility(View.VISIBLE);
                }
                else {
                    layerView.setVisibility(View.INVISIBLE);
                    // Keeps the grid cell of the selected page at the top of the index list.
                    indexLayoutManager.scrollToPositionWithOffset(position,0);
                    currentQuestion = questions.get(position);
                    updateCollectState(currentQuestion.getQ_id());
                }
                curIndex.setText((position+1)+"");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        answerState = AnswerStateStore.load(desc,subjectType);
        // Mode 6 always starts from zero; mode 7 clears position and correct count but keeps the
        // saved incorrect count.
        if (operationType==6){
            answerState.setPosition(0);
            answerState.setCorrect(0);
            answerState.setIncorrect(0);
        }
        else if (operationType == 7){
            answerState.setPosition(0);
            answerState.setCorrect(0);
        }
        correctNum.setText(answerState.getCorrect()+"");
        incorrectNum.setText(answerState.getIncorrect()+"");

        // 45 minutes in 1-second ticks; 2,699,000 ms left shows 44:59, and reaching zero opens the
        // result dialog. It is started only in mode 6.
        timer = new CountDownTimer(1000*60*45, 1000) {
            public void onTick(long millisUntilFinished) {
                String time = "倒计时 "+String.format("%02d",millisUntilFinished/60000)+":"+String.format("%02d",millisUntilFinished/1000%60);
                titleText.setText(time);
            }
            public void onFinish() {
                showResultDialog();
            }
        };

        // Mode 4 shows the remove-error button; mode 6 hides collecting and shows the submit
        // button.
        if (operationType == 4){
            deleteErrorView.setVisibility(View.VISIBLE);
        }
        else if (operationType==6){//考试模式
            collectLayout.setVisibility(View.INVISIBLE);
            submitView.setVisibility(View.VISIBLE);
            timer.start();
            startTime = System.currentTimeMillis();
        }
        else if (operationType == 5){
            // In mode 5 every question is already collected, so the collect button goes and
            // deleteError becomes the un-collect button with the collected icon.
            collectLayout.setVisibility(View.GONE);
            deleteErrorView.setVisibility(View.VISIBLE);
            deleteErrorView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect,0,0,0);
            deleteErrorView.setText("已收藏");
        }

    }

    private void loadQuestions(){
        // All reads for the chosen mode, plus the collect cache, run on this one worker thread;
        // message 1 is sent only after both are assigned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExerciseInfoDao dao = DaoManager.getInstance().getExerciseInfoDao();
                //数据库中的题目
                List<ExerciseInfo> temp;

                switch (operationType){
                    case 1://顺序
                        questions = dao.queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(subjectType)).list();
                        break;
                    case 2://章节
                        // Chapter mode needs params to hold comma-separated question ids. start
                        // passes an empty string.
                        temp = dao.queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(subjectType),ExerciseInfoDao.Properties.Q_id.in(params.split(","))).list();
                        questions = temp;
                        break;
                    case 3://随机
                        // Keeps one shuffled order per subject in SPUtils so random mode resumes
                        // in that order; only subjects 1 and 4 have a key, so any other subject
                        // gets a new shuffle each time and nothing is saved.
                        String ids = "";
                        if (subjectType==1)
                            ids = SPUtils.getString("subject1_disorder_ids");
                        else if (subjectType==4)
                            ids = SPUtils.getString("subject4_disorder_ids");
                        if (ids.isEmpty()){
                            questions = dao.queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(subjectType)).list();
                            Collections.shuffle(questions);
                            for (ExerciseInfo info:questions){
                                // Builds the saved form "id,id,...," with a trailing comma.
                                ids += info.getQ_id()+",";
                            }
                            if (subjectType==1)
                                SPUtils.putString("subject1_disorder_ids",ids);
                            else if (subjectType==4)
                                SPUtils.putString("subject4_disorder_ids",ids);
                        }
                        else {
                            questions = new ArrayList<>();
                            int endIndex,startIndex=0;
                            // Queries saved ids in slices of about 500 characters, each ending at
                            // the first comma at or after startIndex+500 so no id is cut: with
                            // 1200 characters and a comma at 503, the first slice is 0 to 503 and
                            // the next starts at that comma. The last slice runs to the end.
                            while (startIndex < ids.length()){
                                endIndex = startIndex + 500;
                                if (endIndex > ids.length())
                                    endIndex = ids.length();
                                else
                                    for (int i = endIndex;i < ids.length();i++){
                                        if ((""+ids.charAt(i)).equals(",")){
                                            endIndex = i;
                                            break;
                                        }
                                    }
                                final List<String> slice = Arrays.asList(ids.substring(startIndex,endIndex).split(","));
                                temp = dao.queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(subjectType),ExerciseInfoDao.Properties.Q_id.in(slice)).list();
                                // in() gives table order: back to the saved, shuffled order
                                Collections.sort(temp, new Comparator<ExerciseInfo>() {
                                    @Override
                                    public int compare(ExerciseInfo a, ExerciseInfo b) {
                                        return slice.indexOf(String.valueOf(a.getQ_id())) - slice.indexOf(String.valueOf(b.getQ_id()));
                                    }
                                });
                                questions.addAll(temp);
                                startIndex = endIndex;
                            }
                        }
                        break;
                    case 4://错题
                        questions = new ArrayList<>();

                        // Batches are flushed at i = 0, 50, 100, ... and at the last record: 120
                        // records query in batches of 1, 50, 50 and 19 ids. Each batch comes back
                        // in table order.
                        List<Record> errorRecords = DaoManager.getInstance().getRecordDao().queryBuilder().where(RecordDao.Properties.Type.eq(2),RecordDao.Properties.SubjectType.eq(subjectType)).list();
                        List<Long> question_ids = new ArrayList<>();
                        for (int i = 0; i < errorRecords.size(); i++) {
                            question_ids.add(errorRecords.get(i).getQuestion_id());
                            if (i % 50 == 0 || i == (errorRecords.size() - 1)){
                                temp = dao.queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(subjectType),ExerciseInfoDao.Properties.Q_id.in(question_ids)).list();
                                questions.addAll(temp);
                                question_ids.clear();
                            }
                        }
                        break;
                    case 5://收藏
                        questions = new ArrayList<>();

                        // Collect records of every subject are read here; the question query
                        // applies the subject filter.
                        List<Record> collectRecords = DaoManager.getInstance().getRecordDao().queryBuilder().where(RecordDao.Properties.Type.eq(1)).list();
                        question_ids = new ArrayList<>();
                        for (int i = 0; i < collectRecords.size(); i++) {
                            question_ids.add(collectRecords.get(i).getQuestion_id());
                            if (i % 50 == 0 || i == (collectRecords.size() - 1)){
                                temp = dao.queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(subjectType),ExerciseInfoDao.Properties.Q_id.in(question_ids)).list();
                                questions.addAll(temp);
                                question_ids.clear();
                            }
                        }

                        break;
                    case 6://考试
                        // Shuffles the subject's questions and takes the first 100 for subject 1
                        // or 50 for any other, or all of them when fewer exist.
                        List<ExerciseInfo> allInfos = dao.queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(subjectType)).list();
                        Collections.shuffle(allInfos);
                        int totalSize;
                        if (subjectType==1){
                            if (allInfos.size()<100)
                                totalSize = allInfos.size();
                            else totalSize = 100;
                        }
                        else {
                            if (allInfos.size()<50)
                                totalSize = allInfos.size();
                            else totalSize = 50;
                        }
                        questions = new ArrayList<>();
                        for (int i=0;i<totalSize;i++){
                            questions.add(allInfos.get(i));
                        }
                        break;

                    case 7://我的错题
                        questions = errorList;
                        break;

                }

                RecordDao recordDao = DaoManager.getInstance().getRecordDao();
                // Assigns the field, not the case 5 local of the same name, whose scope ends with
                // the switch.
                collectRecords = recordDao.queryBuilder().where(RecordDao.Properties.Type.eq(1)).list();

                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    /**
     * Builds the score summary for mode 6 from answerState; the question count is 50 for subject 4
     * and 100 otherwise.
     */
    private void showResultDialog(){
        dialog = new ResultDialog(ExerciserActivity.this);
        dialog.setCorrectCount(answerState.getCorrect());

        int countSize;
        if (subjectType == 4)
            countSize = 50;
        else
            countSize = 100;
        // Subject 1 with 60 right and 30 wrong gives 10 unanswered and a score of 60; subject 4
        // with 45 right and 5 wrong gives 0 unanswered and a score of 90, since each right answer
        // counts 2.
        dialog.setUnansweredCount(countSize - answerState.getCorrect() - answerState.getIncorrect());
        dialog.setIncorrectCount(answerState.getIncorrect());
        int totalScore = answerState.getCorrect();
        if (subjectType == 4)
            totalScore *= 2;
        dialog.setScore(totalScore);

        // True while some questions are unanswered: then the submit view gets the listener and the
        // dialog is marked unfinished. Once all are answered, the confirm view gets it instead;
        // both run submitPerformance.
        boolean isPassed = true;
        if (answerState.getCorrect() + answerState.getIncorrect() == countSize)
            isPassed = false;

        if (isPassed)
            dialog.getSubmitView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPerformance();
                }
            });
        else
            dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPerformance();
                }
            });

        dialog.setUnfinished(isPassed);

        dialog.show();
    }

    /**
     * Scans the in-memory collectRecords for the id and sets the collect label and icon.
     */
    private void updateCollectState(long question_id){
        boolean isCollected = false;
        for (Record record:collectRecords){
            if (record.getQuestion_id() == question_id){
                isCollected = true;
                break;
            }
        }
        if (isCollected){
            collectText.setText("已收藏");
            collectIcon.setImageResource(R.drawable.question_collected);
        }
        else {
            collectText.setText("收藏");
            collectIcon.setImageResource(R.drawable.question_uncollection);
        }
    }

    /**
     * Both callbacks are empty, so the server's answer is ignored and the local row deleted before
     * this call stays deleted either way.
     */
    private void cancelCollect(long question_id){
        Map<String,Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("q_id",question_id);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.CANCLE_QUESTION_COLLECTION, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String e) {

            }

            @Override
            public void onSuccess(Object model) {

            }
        });
    }
    /**
     * Takes the question id from the pager's current item, not from currentQuestion.
     */
    private void addCollect(){
        Map<String,Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("q_id",questions.get(viewPager.getCurrentItem()).getQ_id());
        NovateUtil.addSingInfo(params);

        NovateUtil.getNovate().rxPost(BaseUrl.COLLECTION_QUESTION, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String e) {

            }

            @Override
            public void onSuccess(Object model) {

            }
        });
    }

    /**
     * Same request form as cancelCollect for the error list; the outcome is ignored.
     */
    private void removeErrorQuestion(long question_id){
        Map<String,Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("q_id",question_id);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.CANCLE_ERROR_QUESTION, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String e) {

            }

            @Override
            public void onSuccess(Object model) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.collectLayout) {
                // The label text holds the collected state: the uncollected label means this click
                // collects.
                if (collectText.getText().toString().equals("收藏")){

                    collectText.setText("已收藏");
                    collectIcon.setImageResource(R.drawable.question_collected);

                    // The count check keeps one collect row per question and subject; the server
                    // is told in any case.
                    long count = DaoManager.getInstance().getRecordDao().queryBuilder().where(RecordDao.Properties.Question_id.eq(currentQuestion.getQ_id()),RecordDao.Properties.Type.eq(1),RecordDao.Properties.SubjectType.eq(subjectType)).count();
                    if (count == 0L){
                        long recordId = DaoManager.getInstance().getRecordDao().insert(new Record(currentQuestion.getQ_id(),1,subjectType));
                        // The cached copy uses the row id that insert returned, so a later
                        // un-collect can delete it by key.
                        collectRecords.add(new Record(recordId,currentQuestion.getQ_id(),1,0,subjectType));
                    }
                    addCollect();

                    Toast.makeText(this,"已收藏",Toast.LENGTH_LONG).show();
                }
                else {
                    collectText.setText("收藏");
                    collectIcon.setImageResource(R.drawable.question_uncollection);
                    // Both stay 0 when no cached record matches the current question.
                    Long removeRecordId = 0l;
                    Long removeQuestionId = 0l;
                    for (int i=0;i<collectRecords.size();i++){
                        Record record = collectRecords.get(i);
                        if (record.getQuestion_id().longValue() == currentQuestion.getQ_id().longValue()){
                            removeRecordId = record.getId();
                            removeQuestionId = record.getQuestion_id();
                            collectRecords.remove(record);
                        }
                    }
                    DaoManager.getInstance().getRecordDao().deleteByKey(removeRecordId);
                    //将问题从服务端移除
                    cancelCollect(removeQuestionId);
                    Toast.makeText(this,"取消收藏",Toast.LENGTH_LONG).show();

                }
        } else if (id == R.id.deleteError && currentQuestion != null) {   // an empty list: nothing to remove
                if (operationType==4){//错题模式

                    removeFromList(2,"暂无错题，继续保持","已移除");

                }
                else if (operationType==5){//收藏模式

                    removeFromList(1,"暂无收藏","取消收藏");

                }
                // The grid is refreshed after either removal, including when the list became
                // empty.
                indexAdapter.notifyDataSetChanged();
        } else if (id == R.id.jiaoJuan) {
                showResultDialog();
        } else if (id == R.id.back) {
                finish();
        }
    }

    /**
     * Deletes the first record of the given type (2 error, 1 collect) for the current question and
     * subject, then drops the question from the list and rebuilds the pager. When no record
     * matches, nothing changes: no toast and no server call.
     */
    private void removeFromList(int type,String emptyText,String toastText){
        List<Record> list = DaoManager.getInstance().getRecordDao().queryBuilder().where(
                RecordDao.Properties.Question_id.eq(currentQuestion.getQ_id()),
                RecordDao.Properties.Type.eq(type),
                RecordDao.Properties.SubjectType.eq(subjectType)).list();
        if (list.size()>0){
            Record record = list.get(0);
            DaoManager.getInstance().getRecordDao().delete(record);
            int curPosition = viewPager.getCurrentItem();
            long question_id = questions.get(curPosition).getQ_id();

            questions.remove(curPosition);
            // Read before currentQuestion is reassigned below, so it is the removed question's
            // result.
            int choose = currentQuestion.getChooseResult();
            if (questions.size()>0){
                // The pager gets a new adapter so the removed page disappears.
                QuestionAdapter adapter = new QuestionAdapter(getSupportFragmentManager(), questions, this,operationType,subjectType,desc);
                viewPager.setAdapter(adapter);
                // Removing index 4 of 5 leaves 4 questions; 4 is past the end, so the pager
                // returns to the first question. Otherwise the same index now shows the question
                // after the removed one.
                if (curPosition>=questions.size()) {
                    viewPager.setCurrentItem(0);
                    currentQuestion = questions.get(0);
                    curIndex.setText("1");
                } else{
                    viewPager.setCurrentItem(curPosition);
                    currentQuestion = questions.get(curPosition);
                }
                allNum.setText("/" + questions.size());

                // The removed question's answer leaves the counts: 2 lowers the correct count, 3
                // the incorrect one, and an unanswered question changes neither.
                if (choose == 2) answerState.correctSub();
                else if (choose == 3) answerState.incorrectSub();

                answerState.setPosition(viewPager.getCurrentItem());
                correctNum.setText("" + answerState.getCorrect());
                incorrectNum.setText("" + answerState.getIncorrect());
                AnswerStateStore.save(answerState);
                Toast.makeText(ExerciserActivity.this, toastText, Toast.LENGTH_LONG).show();
            }
            else {
                showEmptyMessage(emptyText);
            }
            //判断类型（收藏或错题）
            if (type==1) cancelCollect(question_id);
            else removeErrorQuestion(question_id);
        }
    }

    public static void start(Context context, String desc, int subjectType, int operationType) {
        // Opens the screen with an empty params string.
        startWithParams(context,desc,subjectType,operationType,"");
    }

    public static void startWithParams(Context context, String desc, int subjectType, int operationType,String params){
        Intent intent = new Intent(context,ExerciserActivity.class);
        intent.putExtra("desc",desc);
        intent.putExtra("subject_type",subjectType);
        intent.putExtra("operation_type",operationType);
        intent.putExtra("params",params);
        context.startActivity(intent);
    }

    public static void startWithErrorList(Context context,String desc,int subjectType,List<ExerciseInfo> errorList,int operationType){
        Intent intent = new Intent(context,ExerciserActivity.class);
        // The list object must itself be Serializable, such as an ArrayList, or this cast throws;
        // its ExerciseInfo elements are serialized with it.
        intent.putExtra("errorList", (Serializable) errorList);
        intent.putExtra("desc",desc);
        intent.putExtra("subject_type",subjectType);
        intent.putExtra("operation_type",operationType);
        context.startActivity(intent);
    }


    /**
     * Posts the exam result. The score counts 2 per right answer for subject 4, and the unanswered
     * count is taken from 100 for subject 1 and 50 otherwise.
     */
    private void submitPerformance(){

        endTime = System.currentTimeMillis();

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        final Map<String,Object> params = new HashMap<>();

        params.put("studentId", SPUtils.getString("student_id"));
        params.put("beginDate", simpleDateFormat.format(new Date(startTime)));
        params.put("endDate", simpleDateFormat.format(endTime));
        int correct = answerState.getCorrect();
        if (subjectType == 4)
            correct *= 2;
        final int score = correct;
        params.put("score",correct);
        params.put("sureCount",answerState.getCorrect());
        params.put("errorCount",answerState.getIncorrect());
        params.put("unansweredCount",(subjectType==1?100:50)-answerState.getCorrect()-answerState.getIncorrect());
        params.put("subjectType",subjectType);

        List<GsonErrorRecord> list = new ArrayList<>();
        for (ExerciseInfo info:questions){
            if (info.getChooseResult() == 3){
                String indexes = "";
                // Joins the chosen option indexes with no separator: choices 0 and 2 become "02".
                for (Integer i:info.getChooseIndexList()){
                    indexes += i;
                }
                list.add(new GsonErrorRecord(info.getQ_id()+"",indexes));
            }
        }

        // Sent as a JSON array of wrong questions, each with its id as a string and its joined
        // choices.
        String gsonList = new Gson().toJson(list);

        params.put("errorQuestionIds",gsonList);

        NovateUtil.addSingInfo(params);


        NovateUtil.getNovate().rxPost(BaseUrl.SAVE_RESULT, params, new HttpCallBack(Object.class) {
            @Override
            public void onFail(String e) {
                // On failure the error text is shown as a toast and the dialog stays open, so the
                // user can submit again.
                Toast.makeText(ExerciserActivity.this,e, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object model) {
                dialog.dismiss();
                // Seconds to mm:ss: 754 seconds becomes "12:34".
                int t = (int) ((endTime-startTime)/1000);
                String useTime = String.format("%02d",t/60) + ":" + String.format("%02d",t%60);
                // The result text is "合格" at a score of 90 or more.
                String result = (score>=90?"合格":"不合格");

                List<ExerciseInfo> errorList = new ArrayList<>();
                for (ExerciseInfo info :questions){
                    if (info.getChooseResult()==3){//错误的
                        errorList.add(info);
                    }
                }
                // Passes the wrong questions and score to the result screen, then this screen
                // finishes.
                TestResutlActivity.start(ExerciserActivity.this,score,useTime,result,answerState.getIncorrect(),errorList,subjectType,0);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from opening the result dialog after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        // Clears these DAOs' identity caches so a later load builds new objects rather than
        // getting back ones whose results this screen changed.
        DaoManager.getInstance().getExerciseInfoDao().detachAll();
        DaoManager.getInstance().getAnswerRecordDao().detachAll();
        super.onDestroy();
    }


    // Not getParams(): Android's Context has a getParams() of its own since API 31.
    public String getExerciseParams() {
        return params;
    }
}
