/*
 * Drives the two-step login. doLogin shows a loading dialog, requests user info for the code, and
 * passes the result to onLoginSuccess or the throwable's message to onLoginFailure. register sends
 * the registration and calls registerDone on both success and network error. Every callback checks
 * mView for null before calling the view.
 */
package com.galnelio.tv.activities.login;

import com.melveren.mvplibrary.BasePresenter;
import com.melveren.utillibrary.Log;
import com.galnelio.tv.bean.account.RegisterResBean;
import com.galnelio.tv.bean.account.WeChatInfo;
import com.galnelio.tv.network.DbApp2HttpClient;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    void doLogin(String code){
        mView.showCommonLoadingDialog("登录中");
        DbApp2HttpClient.get().doReq(new BasePresenter<LoginContract.View, LoginContract.Model>.BaseHttpCallBack<WeChatInfo>() {

            @Override
            public void onSuccess(WeChatInfo resp) {
                if (mView != null) {
                    mView.onLoginSuccess(resp);
                }
            }

            @Override
            public void onNetworkErr(Throwable t, String msg) {
                if (mView != null) {
                    // Passes t.getMessage(), not msg, to the view.
                    mView.onLoginFailure(t.getMessage());
                }
            }

        }, mModel.getWeChatModel(code));

    }

    @Override
    void register(String unionId, String nickname){
        DbApp2HttpClient.get().doReq(new BasePresenter<LoginContract.View, LoginContract.Model>.BaseHttpCallBack<RegisterResBean>() {

            @Override
            public void onSuccess(RegisterResBean resp) {
                if (mView != null) {
                    mView.registerDone();
                }
            }

            @Override
            public void onNetworkErr(Throwable t, String msg) {
                // A registration network error is only logged, and the flow continues as on
                // success, so registerDone still runs the account step.
                Log.i(TAG, "onNetworkErr: " + msg);
                if (mView != null) {
                    mView.registerDone();
                }
            }

        }, mModel.getRegisterModel(unionId,nickname));
    }
}
