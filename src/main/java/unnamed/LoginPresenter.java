/*
 * Drives SMS login. sendSmsCode posts the mobile number to request a code, and login posts the
 * number with the entered code to get a UserInfo for the view. Neither call reads a stored student
 * ID, and both send failures to view.showError.
 */
package unnamed;

import android.util.Log;

import com.utils.BaseUrl;
import com.utils.bean.UserInfo;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View2 view;

    public LoginPresenter(LoginContract.View2 view) {
        this.view = view;
    }

    @Override
    public void sendSmsCode(String mobile) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("mobile", mobile);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.VERTIFY_CODE, baseParams, new HttpCallBack(String.class) {
            @Override
            public void onFail(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                // Success is only logged, so the view is never told that the code was sent.
                Log.i("LoginActivity", "Success");
            }
        });
    }

    @Override
    public void login(String mobile, String code) {
        Map<String, Object> baseParams = new HashMap<>();
        // The number goes under studentMobile here, not under mobile as in sendSmsCode.
        baseParams.put("studentMobile", mobile);
        baseParams.put("code", code);
        // source is fixed at 0 for every login made through this presenter.
        baseParams.put("source", 0);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.LOGIN, baseParams, new HttpCallBack(UserInfo.class) {
            @Override
            public void onFail(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.onLoginSuccess((UserInfo)gsonObject);
            }
        });
    }
}
