/*
 * Declares the login MVP contract: the presenter turns an auth code into user info and registers
 * the user, the model supplies the two request Observables, and the view receives the success,
 * registration-done and failure callbacks.
 */
package com.galnelio.tv.activities.login;

import com.melveren.mvplibrary.BaseModel;
import com.melveren.mvplibrary.BasePresenter;
import com.melveren.mvplibrary.BaseView;
import com.galnelio.tv.bean.account.RegisterResBean;
import com.galnelio.tv.bean.account.WeChatInfo;

import io.reactivex.Observable;

interface LoginContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void doLogin(String code);

        abstract void register(String unionId, String nickname);
    }

    interface Model extends BaseModel{

        Observable<WeChatInfo> getWeChatModel(String code);

        Observable<RegisterResBean> getRegisterModel(String unionId, String nickname);

    }

    interface View extends BaseView{

        void onLoginSuccess(WeChatInfo info);

        void registerDone();

        void onLoginFailure(String message);
    }

}
