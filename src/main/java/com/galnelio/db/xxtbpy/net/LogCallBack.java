/*
 * Base OkHttp callback that dismisses the loading popup, reads and logs the body, then passes the
 * status code and body string to subclasses. A 422 reply mentioning TokenError instead clears
 * App.TOKEN and logs in again with the stored WeChat unionid, reporting the new token through
 * onTokenRefresh.
 */
package com.galnelio.db.xxtbpy.net;

import com.alibaba.fastjson.JSONObject;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.utils.SharedPreferencesUtils;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class LogCallBack implements Callback {
    /**
     * Set by the boolean constructor and true by default.
     */
    boolean showError=true;
    public LogCallBack(){}
    public LogCallBack(boolean b){
        showError=b;
    }
    @Override
    public abstract void onFailure(Call call, IOException e);

    public abstract void onResponse(Call call, int code, String result) ;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Loading.dismissLoading();
        // The body stream can be read only once, so the string is kept and reused for logging and
        // for the subclass.
        String result = response.body().string();
        JSONFormat.print(call.request().url().toString(), response.code()+"", result);
        if(response.code()==422&&result.contains("TokenError")){
            // token expired: log in again with the stored WeChat unionid
            App.TOKEN="";
            Map<String,Object> params=new LinkedHashMap<>();
            String provider="weixin";
            params.put("provider",provider);

            Map<String,Object> providerdata=new HashMap<>();
            providerdata.put("unionid", SharedPreferencesUtils.getString(App.SP_NAME,"unionid",""));
            params.put("providerdata",providerdata);
            // On a 200 reply the new token is stored and onTokenRefresh is called. The original
            // request is not repeated here, so any retry is left to onTokenRefresh. Other codes go
            // to onResponse together with the refresh call, and a network failure goes to
            // onFailure.
            Http.getTokenByWechat(provider,providerdata,new Callback(){

                @Override
                public void onFailure(Call call, IOException e) {
                    LogCallBack.this.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        try {
                            // If the body cannot be parsed, the error is only logged and neither
                            // hook runs.
                            App.TOKEN = JSONObject.parseObject(response.body().string()).getString("token");
                            onTokenRefresh(App.TOKEN);
                        }catch (Exception e){
                            XinyaUtils.e("LogCallBack","response error"+e.toString());
                        }
                    } else {
                        LogCallBack.this.onResponse(call, response.code(), response.body().string());
                    }
                }
            });
        }else {
            if (response.code() == 200) {
                onResponse(call, response.code(), result);
            } else {
                onResponse(call, response.code(), result);
            }
        }


    }

    public abstract void onTokenRefresh(String token);
}
