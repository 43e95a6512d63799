/*
 * An application base class whose onCreate first runs the parent setup, then passes the subclass's
 * API class to the subclass's HTTP client through createRetrofitClient.
 */
package com.melveren.networklibrary;

import com.melveren.utillibrary.base.BaseApplication;

public abstract class NetWorkApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        getHttpClient().createRetrofitClient(getApiClass());
    }

    public abstract BaseHttpClient<?> getHttpClient();

    public abstract Class<?> getApiClass();
}
