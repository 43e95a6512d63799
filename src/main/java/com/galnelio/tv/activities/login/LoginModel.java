/*
 * Builds the two login requests from the shared API service: a user-info lookup by auth code, and
 * a registration whose body is a map assembled from the unionid and a filtered nickname.
 */
package com.galnelio.tv.activities.login;

import com.galnelio.tv.bean.account.RegisterResBean;
import com.galnelio.tv.bean.account.WeChatInfo;
import com.galnelio.tv.network.DbApp2HttpClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<WeChatInfo> getWeChatModel(String code) {
        return DbApp2HttpClient.get().getApiService().getUserInfo(code);
    }

    @Override
    public Observable<RegisterResBean> getRegisterModel(String unionId, String nickname) {
        Map<String, Object> registerMap = new HashMap<>();

        registerMap.put("username",unionId);
        // The password is "2" plus the first 8 characters of a random UUID, e.g. "2a1b2c3d4"; each
        // call creates a new one.
        registerMap.put("password","2" + UUID.randomUUID().toString().substring(0, 8));
        String mobilePhone = "";
        try {
            // mobilephone is the first 20 characters of unionId; a shorter or null unionId throws,
            // the exception is swallowed, and the field stays "".
            mobilePhone = unionId.substring(0, 20);
        }catch (Exception e){
        }
        registerMap.put("mobilephone",mobilePhone);
        registerMap.put("provider","weixin");
        Map<String,Object> providerdata = new HashMap<>();
        providerdata.put("unionid", unionId);
        // providerdata is a nested map holding only the unionid.
        registerMap.put("providerdata",providerdata);
        registerMap.put("sn","");
        registerMap.put("displayname",StringFilter(nickname));// 用户名
        registerMap.put("email","");
        registerMap.put("homephone","");
        return DbApp2HttpClient.get().getApiService().register(registerMap);
    }

    /**
     * Removes every character that is not an ASCII letter, an ASCII digit or a CJK ideograph in
     * U+4E00–U+9FA5, then trims, so "Tom_ 汤姆!" becomes "Tom汤姆".
     */
    private String StringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\\u4e00-\\u9fa5]"; //清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
