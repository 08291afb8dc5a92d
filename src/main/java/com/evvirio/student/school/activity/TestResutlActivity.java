/*
 * Displays one exam result (score, duration, pass text and error count) from the extras written by
 * start, and offers to review the errors, retake the exam or leave. Review depends on testId: 0
 * means the errors arrived in the intent as exerciseList. Otherwise the error question ids and
 * chosen answers are fetched by performance id and matched to locally stored questions of the
 * subject. Either way the exercise screen opens in mode 7. Retaking starts a new mode 6 exam and
 * closes this screen.
 */
package com.evvirio.student.school.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.student.school.R;
import com.evvirio.student.school.bean.ExerciseInfo;
import com.evvirio.student.school.bean.GsonErrorQuestion;
import com.evvirio.student.school.bean.GsonErrorRecord;
import com.evvirio.student.school.db.ExerciseInfoDao;
import com.utils.BaseUrl;
import com.utils.StatusBarUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DaoManager;

/**
 * 考试结果页面
 */

public class TestResutlActivity extends Activity implements View.OnClickListener {

    private TextView scoreText,timeText,resultText,errorNumText;
    private LinearLayout seeErrorLayout, reExciseLayout,topLayout;
    private ImageView backView;
    /**
     * The performance id from the extras, which decides between the local list and a server fetch.
     */
    private long testId;
    private List<ExerciseInfo> exerciseList;
    private int subjectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);

        StatusBarUtil.setColor(this,0,0);
        StatusBarUtil.setLightMode(this);
        initViews();
    }

    private void initViews(){
        topLayout = findViewById(R.id.topLayout);
        scoreText = findViewById(R.id.testScore);
        timeText = findViewById(R.id.testTime);
        resultText = findViewById(R.id.testResult);
        errorNumText = findViewById(R.id.errorNum);
        seeErrorLayout = findViewById(R.id.seeErrorLayout);
        reExciseLayout = findViewById(R.id.reExciseLayout);
        seeErrorLayout.setOnClickListener(this);
        reExciseLayout.setOnClickListener(this);
        backView = findViewById(R.id.backView);
        backView.setOnClickListener(this);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backView.getLayoutParams();
        // Adds the status bar height to the back button's top margin, so the button moves down by
        // exactly that height.
        layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin+ StatusBarUtil.getStatusBarHeight(this),layoutParams.rightMargin,layoutParams.bottomMargin);

        Intent intent = getIntent();
        // Defaults to 0, the value that makes review use the list passed in the intent.
        testId = intent.getLongExtra("testId",0);
        // The key is spelled "socre" here and in start, and the two must stay identical.
        int socre = intent.getIntExtra("socre",0);
        scoreText.setText(socre+"分");
        timeText.setText(intent.getStringExtra("useTime"));
        resultText.setText(intent.getStringExtra("qualified"));
        errorNumText.setText("" + intent.getIntExtra("errorNum", 0));
        // Comes back as the Serializable list written by start, which may be empty when the caller
        // had no local errors.
        exerciseList = (List<ExerciseInfo>) intent.getSerializableExtra("exerciseList");
        subjectType = intent.getIntExtra("subjectType",1);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.seeErrorLayout) {
            if(testId==0){ //同一次考试直接拿本地记录
                ExerciserActivity.startWithErrorList(TestResutlActivity.this,"考试",subjectType,exerciseList,7);
            }else{
                loadErrorQuestions(testId);
            }
        } else if (i == R.id.reExciseLayout) {
            // Finishing means back from the new exam skips this screen.
            ExerciserActivity.start(TestResutlActivity.this, "考试", subjectType , 6);
            finish();
        } else if (i == R.id.backView) {
            finish();
        }
    }

    /**
     * Every extra key written here is read in initViews; callers with a server record pass its
     * performance id and an empty list.
     */
    public static void start(Context context,int socre, String useTime, String qualified,int errorNum,List<ExerciseInfo> exerciseList,int subjectType,long testId){
        Intent intent = new Intent(context,TestResutlActivity.class);
        intent.putExtra("socre",socre);
        intent.putExtra("useTime",useTime);
        intent.putExtra("qualified",qualified);
        intent.putExtra("errorNum",errorNum);
        intent.putExtra("exerciseList",(Serializable)exerciseList);
        intent.putExtra("subjectType",subjectType);
        intent.putExtra("testId",testId);
        context.startActivity(intent);
    }

    private void loadErrorQuestions(long performanceId){
        Map<String,Object> params = new HashMap<>();
        params.put("performanceId",performanceId);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.ERROR_QUESTION_CHOOSE, params, new HttpCallBack(GsonErrorQuestion.class) {
            @Override
            public void onFail(String msg) {
                Toast.makeText(TestResutlActivity.this,msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object object) {
                // Ids are joined with a trailing comma, e.g. "5,8,", and String.split drops the
                // trailing empty entry, giving "5" and "8".
                String questionIds="";
                GsonErrorQuestion gsonErrorQuestion = (GsonErrorQuestion) object;
                for(GsonErrorRecord gsonErrorRecord : gsonErrorQuestion.getPerformanceErrorQuestionList()){ //注意要按照顺序插入
                         questionIds += gsonErrorRecord.getQ_id()+",";
                }

                // Limited to the current subject's local rows; an id with no stored question is
                // left out, so the list can be shorter than the server's.
                List<ExerciseInfo> errorList = DaoManager.getInstance().getExerciseInfoDao().queryBuilder().where(ExerciseInfoDao.Properties.Subject_type.eq(subjectType),ExerciseInfoDao.Properties.Q_id.in(questionIds.split(",") )  ).list();
                // Each row is paired with the server record of its question id, as the rows come
                // in database order.
                for(int i =0; i<errorList.size();i++){
                        ExerciseInfo exerciseInfo = errorList.get(i);
                        exerciseInfo.setChooseResult(3);
                        for(GsonErrorRecord gsonErrorRecord : gsonErrorQuestion.getPerformanceErrorQuestionList()){
                            if(!String.valueOf(exerciseInfo.getQ_id()).equals(gsonErrorRecord.getQ_id())) continue;
                            // Each character of the stored value is one chosen option index, e.g.
                            // "13" adds 1 and then 3.
                            for(char c :gsonErrorRecord.getVal().toCharArray()){
                                exerciseInfo.getChooseIndexList().add( Integer.parseInt(c+""));
                            }
                        }
                }
                exerciseList = errorList;
                ExerciserActivity.startWithErrorList(TestResutlActivity.this,"考试",subjectType,exerciseList,7);
                // The screen closes after opening the review, so back returns to the result list.
                finish();
            }
        });
    }

}
