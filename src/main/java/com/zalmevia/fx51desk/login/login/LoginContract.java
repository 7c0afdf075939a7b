/*
 * Pairs the login screen's view callbacks with the presenter's login entry point; the presenter
 * also inherits Callback2, whose onComplete the activity calls on destroy.
 */
package com.zalmevia.fx51desk.login.login;

import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.evvarex.baselibrary.callback.Callback2;

public class LoginContract {

    public  interface LoginView{

        void onLoginSuccess(UserInfo userInfo, String oldPwd);

        void showLoading(boolean isLoading, String message);

        void showPwdError();

        void setValidateVisible(boolean show);

    }

    public interface LoginPresenter extends Callback2 {
        void login(String account, String pwd);

    }

}
