/*
 * Contract for login by SMS code. Unlike the other views, this View2 does not extend BaseView and
 * reports errors through showError.
 */
package unnamed;

import com.utils.bean.UserInfo;

//登录
public interface LoginContract {

    interface View2 {
        void showError(String s);

        void onLoginSuccess(UserInfo userInfo);
    }

    interface Presenter {

        void sendSmsCode(String mobile);

        void login(String mobile, String code);
    }
}
