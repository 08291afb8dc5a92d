/*
 * Collects a free-text exercise demand and hands it back to the activity that opened this screen.
 * onCreate binds the views, and an input validator links the text field to the commit button.
 * Tapping commit returns the entered text as a result extra and closes the screen.
 */
package com.evvirio.student.home.activity.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.ruffian.library.widget.REditText;
import com.utils.BaseActivity;
import com.utils.InputComplateValite;
import com.utils.TitleBarView;

public class ExerciseDemandActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;

    private REditText demandText;

    private TextView commitButton;

    private InputComplateValite validator;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_exercise_demand);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        demandText = findViewById(R.id.demandText);
        commitButton = findViewById(R.id.commit);
        commitButton.setOnClickListener(this);

        titleBar.setActivity(this);

        validator = new InputComplateValite();
        // The validator takes the edit text as its input and the commit button as the view whose
        // state it changes with that input.
        validator.addEditText(demandText)
                .addStateChangeView(commitButton);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            Intent intent = new Intent();
            intent.putExtra("demand_text", demandText.getText().toString());
            // The caller reads result code 11 and the "demand_text" extra; the text is sent
            // exactly as typed, including an empty string.
            setResult(11, intent);
            finish();
        }
    }
}
