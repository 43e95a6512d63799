/*
 * Builds request parameter maps for the app's server endpoints and hands them, with the caller's
 * OkHttp Callback, to the OkHttp helper's get or post, so results reach the caller only through
 * that callback. Most endpoints sit under Config.url. The session token from App.TOKEN goes either
 * into the map or into the query string, depending on the method. Methods that need a token return
 * without sending when App.TOKEN is empty, and helper exceptions are only printed; in both cases
 * this code never invokes the caller's callback. Two play-auth methods post to a fixed host
 * instead, and onlyType1 filters a returned array in place.
 */
package com.galnelio.db.xxtbpy.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.Config;
import com.galnelio.db.xxtbpy.manager.ActivateManager;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Http {


    /**
     * Keys for parameter maps; in this class NAME is used by findBasecode and DATA by findGoods,
     * findRs and findPkg.
     */
    public static final String NAME="name";
    public static final String WHERE="where";
    public static final String FILTER="filter";
    public static final String VALUE="value";
    public static final String FIELD="field";
    public static final String DATA="data";


    /**
     * Posts the caller's map unchanged; no token is added, unlike most calls below.
     */
    public static void register(Map<String,Object> params,Callback lcb){
        try {
            OkHttp.post(Config.url+"/start/register",params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the order id under the "where" key, with the token in the query string rather than in
     * the map.
     */
    public static void refreshConsume(String orderId,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("where",orderId);
        try {
            OkHttp.get(Config.url+"/order/refresh_consume?token="+ App.TOKEN,params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds the current App.TOKEN under "token"; only the type-based getRsPlayAuth overload calls
     * it.
     */
    private static void setToken(Map<String,Object> params){
        params.put("token",App.TOKEN);
    }
    /**
     * Posts whatever map the caller built to the same pay endpoint as pay, so the caller must
     * supply goods, provider and the other fields itself.
     */
    public static void HWpay(Map<String,Object> params,Callback lcb){
        try {
            OkHttp.post(Config.url+"/order/pay?token="+ App.TOKEN, params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the goods array with the given provider and the fixed values method "APP" and resptype
     * "other"; the token travels in the query string.
     */
    public static void pay(JSONArray goods,String provider,Callback lcb){
        Map<String,Object> params=new HashMap<>();

        params.put("goods",goods);
        params.put("provider",provider);
        params.put("method","APP");
        params.put("resptype","other");
        try {
            OkHttp.post(Config.url+"/order/pay?token="+ App.TOKEN, params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Credential login: u is sent as usernameorphone and p as password, with no token attached.
     */
    public static void getToken(String u,String p,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("usernameorphone", u);
        params.put("password", p);
        try {
            OkHttp.post(Config.url+"/start/get_token",params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Uses the same get_token endpoint as getToken but identifies the user by a provider name and
     * its data map; LogCallBack calls this with provider "weixin" and the stored unionid to renew
     * an expired token. The log line holds the base URL followed by the full parameter JSON.
     */
    public static void getTokenByWechat(String provider, Map<String,Object> providerdata,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("provider", provider);
        params.put("providerdata", providerdata);
        XinyaUtils.e("Http", "json:"+Config.url+new JSONObject(params).toJSONString());
        try {
            OkHttp.post(Config.url+"/start/get_token",params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void findBasecode(String name,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put(NAME, name);
        try {
            OkHttp.get(Config.url+"/cache/find_basecode",params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Each identifier is added only when non-empty, so passing "" for one lets the other select
     * the goods; with both empty only the token is sent. The second argument goes out as
     * goodscode.
     */
    public static void getGoods(String goodsid,String goods,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("token", App.TOKEN);
        if(!goodsid.isEmpty()){
            params.put("goodsid", goodsid);
        }
        if(!goods.isEmpty()){
            params.put("goodscode", goods);
        }
        try {
            OkHttp.get(Config.url+"/list/get_goods",params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Follows the same optional-parameter pattern as getGoods: an empty rspkgid or rspkgcode is
     * left out of the query.
     */
    public static void getRspkg(String rspkgid,String rspkgcode,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("token", App.TOKEN);
        if(!rspkgid.isEmpty()) {
            params.put("rspkgid", rspkgid);
        }
        if(!rspkgcode.isEmpty()){
            params.put("rspkgcode", rspkgcode);

        }
        try {
            OkHttp.get(Config.url+"/list/get_rspkg",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns without sending, and without calling lcb, when no token is held; rscode travels
     * under the rspkgcode key, as in getRs.
     */
    public static void getRsPkgDetail(String rscode,String rspkgid,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        if(App.TOKEN.isEmpty()){
            return;
        }
        params.put("token", App.TOKEN);
        if(!rspkgid.isEmpty()) {
            params.put("rspkgid", rspkgid);
        }
        if(!rscode.isEmpty()){
            params.put("rspkgcode", rscode);
        }

        try {
            OkHttp.get(Config.url+"/list/get_rspkgdetail",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    public static void getRs(String rscode,String rspkgid,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("token", App.TOKEN);
        if(!rspkgid.isEmpty()) {
            params.put("rspkgid", rspkgid);
        }
        if(!rscode.isEmpty()){
            params.put("rspkgcode", rscode);
        }
        try {
            OkHttp.get(Config.url+"/list/get_rs",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends the OAuth code to the get_oauthinfo/wxopenweb endpoint; no token is attached.
     */
    public static void getWXInfo(String code,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("code", code);
        try {
            OkHttp.get(Config.url+"/start/get_oauthinfo/wxopenweb",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }
    /**
     * Posts to a fixed host outside Config.url. timestamp is the current time in whole seconds
     * cast to int, e.g. 12345678 ms gives 12345, and it is set only when appid is non-empty.
     */
    public static void getTempPlayAuth(String appid,String rscode,Callback lcb){
        Map<String,Object> params=new HashMap<>();

        if(!appid.isEmpty()) {
            params.put("appid", appid);
            params.put("timestamp", (int)(System.currentTimeMillis()/1000));
        }
        if(!rscode.isEmpty()){
            params.put("rscode", rscode);
        }
        // The sign is added only when both appid and rscode are present. It reads the timestamp
        // already stored in params, so the signed and sent values match; e.g. appid "a", rscode
        // "r" and timestamp 12345 give the prefix "appid=a&rscode=r&timestamp=12345".
        if(!appid.isEmpty()&&!rscode.isEmpty()) {
            // signature: SHA of the sorted query string followed by the shared secret
            String sign="appid="+appid+"&rscode="+rscode+"&timestamp="+params.get("timestamp")+ "SIGN_SECRET_PLACEHOLDER";
            params.put("sign",XinyaUtils.getSHA(sign));
        }
        XinyaUtils.e("getTempPlayAuth",new JSONObject(params).toJSONString());
        try {
            OkHttp.post("http://api.lesson-cloud.example:8080/rsapi/v1/vodplay_geturl",params, lcb);
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }
    /**
     * Token-based play authorization; the overload further down also sends the device SN from
     * ActivateManager.
     */
    public static void getRsPlayAuth(String rscode,String rspkgid,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("token", App.TOKEN);
        if(!rspkgid.isEmpty()) {
            params.put("rspkgid", rspkgid);
        }
        if(!rscode.isEmpty()){
            params.put("rscode", rscode);

        }
        try {
            OkHttp.get(Config.url+"/play/get_rsplayauth",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests free play authorization for one resource code from the fixed host, with no token or
     * signature.
     */
    public static void getFreeRsPlayAuth(String rsCode,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("rscode",rsCode);
        try {
            OkHttp.post("http://api.lesson-cloud.example:8080/rsapi/v1/vodplayauth_getfree",params, lcb);
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }
    /**
     * The lookup type goes under "type" and the value under DATA; findRs and findPkg send the same
     * pair to their own cache endpoints.
     */
    public static void findGoods(String keyname ,String value,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("type", keyname);
        params.put(DATA, value);
        try {
            OkHttp.get(Config.url+"/cache/find_goods",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }
    public static void findRs(String keyname ,String value,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("type", keyname);
        params.put(DATA, value);
        try {
            OkHttp.get(Config.url+"/cache/find_rs",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends phone number and check code to the send_smscode endpoint; forgotPassword posts the
     * same pair, and resetPassword adds the new password.
     */
    public static void sendSmsCode(String mobilephone,String checkcode,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("mobilephone",mobilephone);
        params.put("checkcode",checkcode);
        try {
            OkHttp.post(Config.url+"/start/send_smscode",params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void forgotPassword(String mobilephone,String checkcode,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("mobilephone",mobilephone);
        params.put("checkcode",checkcode);
        try {
            OkHttp.post(Config.url+"/start/forgot_password",params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void resetPassword(String mobilephone,String password,String checkcode,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("mobilephone",mobilephone);
        params.put("password",password);
        params.put("checkcode",checkcode);
        try {
            OkHttp.post(Config.url+"/start/reset_password",params, lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void findPkg(String keyname ,String value,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("type", keyname);
        params.put(DATA, value);
        try {
            OkHttp.get(Config.url+"/cache/find_pkg",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * goodsids is sent as one "key" value, so the caller must apply any list formatting
     * beforehand.
     */
    public static void findGoodsPkg(String goodsids,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("key",goodsids);
        try {
            OkHttp.get(Config.url+"/cache/find_goodspkg",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }
    public static void findChildPkg(String where,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        params.put("key",where);
        try {
            OkHttp.get(Config.url+"/cache/find_childpkg",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a token nothing is sent; a null or empty where leaves that parameter out of the
     * query.
     */
    public static void getConsume(String where,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        if(App.TOKEN.isEmpty()){
            return;
        }
        params.put("token", App.TOKEN);
        if(where!=null&&!where.isEmpty()) {
            params.put("where", where);
        }

        try {
            OkHttp.get(Config.url+"/order/get_consume",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the current user's profile; it is skipped entirely when no token is held.
     */
    public static void getUserInfo(Callback lcb){
        Map<String,Object> params=new HashMap<>();
        if(App.TOKEN.isEmpty()){
            return;
        }
        params.put("token", App.TOKEN);

        try {
            OkHttp.get(Config.url+"/manage/get",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the token passed in rather than App.TOKEN; an empty token sends nothing and lcb is not
     * called.
     */
    public static void logout(String token,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        if(token.isEmpty()){
            return;
        }
        params.put("token",token);

        try {
            OkHttp.get(Config.url+"/manage/logout",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }
    /**
     * Passes both the field map and the file map to the four-argument post of the OkHttp helper,
     * with the token in the query string.
     */
    public static void UpdateUserInfo(Map<String,Object> params ,Map<String,Object> filemap ,Callback lcb){
        try {
            OkHttp.post(Config.url+"/manage/update?token="+ App.TOKEN,params, filemap,lcb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Uploads the file at imgPath as the profileimageurl form part on a new thread, with its own
     * OkHttpClient rather than the OkHttp helper. The method returns at once, and the result
     * reaches lcb through enqueue. App.TOKEN is read when the thread runs, not when the method is
     * called.
     */
    public static void uploadAvatar(String imgPath, Callback lcb) throws Exception {
        new Thread(() -> {
            File file = new File(imgPath);

            String url = Config.url+"/manage/update?token="+App.TOKEN;
            OkHttpClient mOkHttpClient = new OkHttpClient();

            //构建请求体
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("profileimageurl", file.getName(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .build();

            // Each upload sends a freshly generated random UUID in the Authorization header.
            Request request = new Request.Builder()
                    //添加网络请求参数
                    .header("Authorization", "Client-ID " + UUID.randomUUID())
                    .url(url)
                    .post(requestBody)
                    .build();

            mOkHttpClient.newCall(request).enqueue(lcb);
        }).start();
    }
    public static void findPkgRs(String key,Callback lcb){

        Map<String,Object> params=new HashMap<>();
        params.put("key",key);
        try {
            OkHttp.get(Config.url+"/cache/find_pkgrs",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the init code and serial to the activate endpoint without a token.
     */
    public static void active(String initCode,String initSn ,Callback lcb){

        Map<String,Object> params=new HashMap<>();
        params.put("initcode",initCode);
        params.put("initsn",initSn);
        try {
            OkHttp.get(Config.url+"/start/activate",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the token-only getRsPlayAuth but also sends ActivateManager's SN for the given
     * type under "sn".
     */
    public static void getRsPlayAuth(int type, String rscode, String rspkgid,Callback lcb){
        Map<String,Object> params=new HashMap<>();
        setToken(params);
        params.put("sn", ActivateManager.getSN(type));
        if(!rspkgid.isEmpty()) {
            params.put("rspkgid", rspkgid);
        }
        if(!rscode.isEmpty()){
            params.put("rscode", rscode);

        }
        try {
            OkHttp.get(Config.url+"/play/get_rsplayauth",params, lcb);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OkHttpException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs in through the credential endpoint, using ActivateManager's code for type as the
     * username and its SN as the password.
     */
    public static void getToken(int type,Callback lcb){
        getToken(ActivateManager.getCode(type),ActivateManager.getSN(type),lcb);
    }

    /**
     * Keeps only the elements whose "type" string is "1", changing data in place and returning the
     * same array. The loop walks a JSON round-trip copy, so removals from data do not shift the
     * indexes being walked, and each removal matches by equal content. Example:
     * [{type:"1"},{type:"2"},{type:"1"}] becomes [{type:"1"},{type:"1"}].
     */
    public static JSONArray onlyType1(JSONArray data){
        JSONArray temp=JSONArray.parseArray(data.toJSONString());
        for(int i=0;i<temp.size();i++){
            JSONObject j=temp.getJSONObject(i);
            if(!j.getString("type").equals("1")){
                data.remove(j);
            }
        }
        return data;
    }
}
