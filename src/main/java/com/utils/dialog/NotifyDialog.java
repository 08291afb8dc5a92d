/*
 * A message dialog with OK and cancel buttons whose text and callbacks the caller sets after
 * construction. The constructor applies the translucent style, inflates the layout, sets the
 * window to full width and content height, and finds the views, so the setters work straight away.
 * setMsgInfo and setOkBtnText return the dialog for chaining. A click on cancel dismisses before
 * its listener runs, while a click on OK runs its listener before dismissing.
 */
package com.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.utils.R;

/**
 * 弹框类
 */
public class NotifyDialog extends Dialog implements View.OnClickListener {
    private TextView msgInfo;
    private TextView cancle;
    private TextView ok;
    private OkClickLisenter clickLisenter;
    private cancleClickLisenter cancelListener;
    private View dividLine;

    /**
     * 点击了确定按钮
     */
    public interface OkClickLisenter {
        void onOkClicked();
    }

    /**
     * 点击取消按钮
     */
    public interface cancleClickLisenter {
        void onCancleClick();
    }

    public NotifyDialog(Context context) {
        super(context, R.style.TranslucentDialog);
        setContentView(R.layout.dialog_notify);
        // Overrides the window size from the style: full screen width, height fitted to the
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        msgInfo = findViewById(R.id.msgInfo);
        dividLine = findViewById(R.id.vDilidedLine);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
        cancle = findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancle) {
            dismiss();
            // Either listener may be null; then the button only closes the dialog.
            if (cancelListener != null) {
                cancelListener.onCancleClick();
            }
        } else if (id == R.id.ok) {
            if (clickLisenter != null) {
                clickLisenter.onOkClicked();
            }
            dismiss();
        }
    }

    /**
     * 设置提示内容
     *
     * @param msg
     */
    public NotifyDialog setMsgInfo(String msg) {
        msgInfo.setText(msg);
        return this;
    }

    /**
     * 设置确定按钮的名称
     *
     * @param ok
     * @return
     */
    public NotifyDialog setOkBtnText(String ok) {
        // The parameter shadows the field of the same name, so the field is reached through this.
        this.ok.setText(ok);
        return this;
    }

    /**
     * Called only from the cancel button's click, so closing with the back key or an outside touch
     * skips this listener.
     */
    public void setCancelListener(cancleClickLisenter cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkClickLisenter(OkClickLisenter clickLisenter) {
        this.clickLisenter = clickLisenter;
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancleBtn() {
        // The divider is hidden along with cancel; GONE also frees the space both took up.
        cancle.setVisibility(View.GONE);
        dividLine.setVisibility(View.GONE);
    }

    /**
     * 更改取消按钮显示的文字
     *
     * @param cancleText
     */
    public void setCancleText(String cancleText) {
        cancle.setText(cancleText);
    }
}
