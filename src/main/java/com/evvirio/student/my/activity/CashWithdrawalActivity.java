/*
 * Lets the student ask for a withdrawal of wallet money to an entered account. The caller passes
 * the withdrawable balance as an intent extra; it caps what the amount field accepts and fills the
 * field's hint. Both fields and the submit button are registered with an input validator. A tap
 * posts the stored student id, the account and the amount to the server, and the screen closes on
 * success.
 */
package com.evvirio.student.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evvirio.student.my.R;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.InputComplateValite;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.view.MoneyTextWatcher;

import java.util.HashMap;
import java.util.Map;

public class CashWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleView;
    private RTextView withdrawButton;
    private InputComplateValite inputValidator;
    private EditText accountEdit;
    private EditText moneyEdit;
    /**
     * Read from the intent in initView; it is 0 when the extra is absent, so any positive amount
     * counts as too large.
     */
    private double moneyBalance;
    // Drops the last typed character when the amount exceeds the withdrawable balance
    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String money = moneyEdit.getText().toString();
            try {
                // Text that does not parse, such as an empty field or a lone ".", throws and is
                // swallowed by the catch below, so the text stays as typed. Example: with a
                // balance of 50, typing "500" is over the balance and is cut back to "50".
                if(Double.parseDouble(money) > moneyBalance){
                    moneyEdit.setText(money.substring(0,money.length() - 1));
                    // setText fires this watcher again, so a shortened value that is still too
                    // large is trimmed once more; the cursor is moved to the end so further typing
                    // appends.
                    moneyEdit.setSelection(moneyEdit.getText().toString().length());
                    Toast.makeText(CashWithdrawalActivity.this,"输入金额不能大于提现金额",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ignored){}
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        accountEdit = findViewById(R.id.account);
        moneyEdit = findViewById(R.id.moneyNum);
        withdrawButton = findViewById(R.id.tiXian);
        titleView.setActivity(this);
        withdrawButton.setOnClickListener(this);
        moneyEdit.addTextChangedListener(new MoneyTextWatcher(moneyEdit));

        moneyEdit.addTextChangedListener(moneyWatcher);
        inputValidator = new InputComplateValite();
        inputValidator.addEditText(accountEdit)
                .addEditText(moneyEdit)
                .addStateChangeView(withdrawButton);
        moneyBalance = getIntent().getDoubleExtra("moneyBalance",0);
        // The hint shows the balance with two decimals, so a balance of 12.5 reads as 12.50.
        moneyEdit.setHint(String.format("可提现%.2f元",moneyBalance));
        moneyEdit.addTextChangedListener(new MoneyTextWatcher(moneyEdit));
    }

    @Override
    public void onClick(View view) {
        // Returns without doing anything when isClickFast returns true, so a quick double tap does
        // not post the request twice.
        if (isClickFast()) {
            return;
        }
        if (view.getId() == R.id.tiXian) {
            submitWithdrawal();
        }
    }

    public static void start(Context context, double moneyBalance) {
        Intent intent = new Intent(context, CashWithdrawalActivity.class);
        intent.putExtra("moneyBalance", moneyBalance);
        context.startActivity(intent);
    }

    private void submitWithdrawal() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("alipayUserName", accountEdit.getText().toString());
        // The amount is sent as the raw field text, not as a parsed number.
        params.put("money", moneyEdit.getText().toString());
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.CASH_WITHDRAWAL, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String exception) {
                showShortToast(exception);
            }

            @Override
            public void onSuccess(Object o) {
                // Only a toast and finish happen here; the wallet screen reloads its balances in
                // its own onStart when it comes back into view.
                showShortToast("提现提交成功");
                finish();
            }
        });
    }

}
