/*
 * A dialog with two radio buttons plus OK and cancel that reports the chosen gender as a string.
 * Checking a button stores "男" or "女" in selectGender. OK passes that value to the listener, if
 * one is set, and then dismisses; cancel only dismisses. If no button was ever checked, OK reports
 * the empty string.
 */
package com.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.utils.R;

/**
 * 性别选择器
 */
public class GenderDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView ok, cancle;
    private RadioButton boy, girl;
    private OnOkClickLisenter okClickLisenter;
    /**
     * Nothing resets this on dismiss, so showing the same dialog again reports the earlier choice
     * unless another button is checked.
     */
    private String selectGender = "";

    public interface OnOkClickLisenter {
        /**
         * @param gender gender only be 男，女
         */
        void onOkClick(String gender);
    }

    public GenderDialog(Context context) {
        // The layout is set in the constructor so initView can find the views at once.
        super(context, R.style.TranslucentDialog);
        setContentView(R.layout.dialog_gender);
        initView();
    }

    private void initView() {
        ok = findViewById(R.id.ok);
        cancle = findViewById(R.id.cancle);
        boy = findViewById(R.id.boy);
        girl = findViewById(R.id.girl);
        ok.setOnClickListener(this);
        cancle.setOnClickListener(this);
        boy.setOnCheckedChangeListener(this);
        girl.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            // The listener is optional; with none set, OK only closes the dialog.
            if (okClickLisenter != null) {
                okClickLisenter.onOkClick(selectGender);
            }
            dismiss();
        } else if (id == R.id.cancle) {
            dismiss();
        }
    }


    public void setOkClickLisenter(OnOkClickLisenter okClickLisenter) {
        this.okClickLisenter = okClickLisenter;
    }

    /**
     * The value is "男" or "女" depending on which button was checked. Unchecks (the other button
     * of the group, reported after the new one) and any other id leave it unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.boy) {
            selectGender = "男";
        } else if (id == R.id.girl) {
            selectGender = "女";
        }
    }
}
