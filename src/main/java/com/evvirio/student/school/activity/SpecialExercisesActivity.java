/*
 * Lists special-practice categories for the subject given in the intent (default 1), and a tap on
 * a category opens the exercise screen in mode 2 with that category's question ids. The list
 * request sends the stored per-subject version. A non-empty reply replaces this subject's local
 * rows and version, while an empty one falls back to the rows already stored. The adapter is built
 * only once a reply arrives, so the screen shows no list while the wait dialog is up or after a
 * failure.
 */
package com.evvirio.student.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.school.R;
import com.evvirio.student.school.adapter.SpecialAdapter;
import com.evvirio.student.school.bean.GsonSpecialList;
import com.evvirio.student.school.bean.SpecialExercises;
import com.evvirio.student.school.db.SpecialExercisesDao;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DaoManager;

/**
 * 专项练习
 */

public class SpecialExercisesActivity extends BaseActivity {

    private TitleBarView titleView;
    private RecyclerView recyclerView;
    private SpecialAdapter adapter;
    /**
     * Backs the adapter and the item clicks, and is replaced by each reply or by the local query.
     */
    private List<SpecialExercises> specialExercises;
    private int subjectType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_exercises);
        initViews();
    }

    private void initViews(){
        titleView = findViewById(R.id.titleView);
        recyclerView = findViewById(R.id.recyclerView);
        titleView.setActivity(this);
        // The key matches the one start writes; without it the screen uses subject 1.
        subjectType = getIntent().getIntExtra("subject_type",1);
        loadSpecialExercises();
    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpecialAdapter(specialExercises);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The title is "专项" plus the item position, e.g. the third item gives "专项2"; the
                // category's question ids go to the exercise screen.
                ExerciserActivity.startWithParams(SpecialExercisesActivity.this,"专项"+position,subjectType,2,specialExercises.get(position).getQ_ids());
            }
        });
    }

    /**
     * 加载专项练习列表
     */
    private void loadSpecialExercises(){
        showWaitDialog();
        String version = subjectType == 1 ? SPUtils.getString("subject1_special_excise_version") : SPUtils.getString("subject4_special_excise_version") ;
        Map<String,Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id") );
        params.put("subjectType",subjectType);
        params.put("questionVersion",version);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.SPECIAL_LIST, params, new HttpCallBack(GsonSpecialList.class) {
            @Override
            public void onFail(String msg) {
                hideWaitDialog();
                showLongToast(msg);
            }

            @Override
            public void onSuccess(Object object) {
                hideWaitDialog();
                GsonSpecialList gsonSpecialList = (GsonSpecialList) object;
                specialExercises = gsonSpecialList.getQuestionClassifyList();
                // A non-empty list means the server has a newer version than the one sent.
                if(specialExercises.size()>0){
                    for(SpecialExercises exercises : specialExercises){
                        exercises.setSubject_type(subjectType);
                    }
                    // Delete and insert run on the callback thread, in that order, and only rows
                    // of this subject are removed.
                    DaoManager.getInstance().getDatabase().execSQL("delete from SPECIAL_EXERCISES where subject_type ="+subjectType);
                    DaoManager.getInstance().getSpecialExercisesDao().insertInTx(specialExercises);
                    // The new version is stored after the rows are written, and only for the
                    // subject that was loaded.
                    if(subjectType == 1){
                        SPUtils.putString("subject1_special_excise_version",gsonSpecialList.getQuestionVersion());
                    }else{
                        SPUtils.putString("subject4_special_excise_version",gsonSpecialList.getQuestionVersion());
                    }
                }else{
                    // An empty reply means nothing changed, so the rows saved by an earlier reply
                    // are shown; an empty table gives an empty list.
                    specialExercises = DaoManager.getInstance().getSpecialExercisesDao().queryBuilder().where(SpecialExercisesDao.Properties.Subject_type.eq(subjectType)).list();
                }
                // Both success paths build the adapter here, while onFail never does.
                initRecyclerView();
            }
        });
    }

    public static void start(Context context,int subjectType){
        Intent intent = new Intent(context,SpecialExercisesActivity.class);
        intent.putExtra("subject_type",subjectType);
        context.startActivity(intent);
    }
}
