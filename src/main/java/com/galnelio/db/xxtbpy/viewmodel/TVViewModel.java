/*
 * Runs account, VIP purchase and video-playback requests through the Http helper and reports each
 * outcome to the UI through lazily created LiveData streams, mostly as short status strings on
 * result and error. Login runs as a chain: updateUnionId stores the WeChat unionid and nickname,
 * updateToken exchanges the unionid for App.TOKEN or falls back to registerUser, and getUserInfo
 * then fills App.user and starts findGoods or getGoods. Goods and purchase data live in shared
 * static fields on App (vipPrice, vipBuyList, user, TOKEN), so findGoods must have filled
 * App.vipPrice before getGoods or getGoodsDetails can match anything. Most request methods resend
 * themselves from onTokenRefresh. Most posts are skipped for a stream whose getter has not yet
 * been called.
 */
package com.galnelio.db.xxtbpy.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.Config;
import com.galnelio.db.xxtbpy.aliyun.VidAuth;
import com.galnelio.db.xxtbpy.bean.Goods;
import com.galnelio.db.xxtbpy.bean.Order;
import com.galnelio.db.xxtbpy.net.Http;
import com.galnelio.db.xxtbpy.net.LogCallBack;
import com.galnelio.db.xxtbpy.utils.DataUtils;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Extends AndroidViewModel so getApplication() can reach the SharedPreferences file named
 * App.SP_NAME, which holds the saved nickname and unionid. Instances are built through the Factory
 * class below.
 */
public class TVViewModel extends AndroidViewModel {
    /**
     * Cached WeChat nickname and unionid. Both start empty. They are filled from the getWXInfo
     * reply in updateUnionId, or, while both are still empty, read back from SharedPreferences in
     * registerUser and updateToken.
     */
    private String lastNickname = "";
    private String lastUnionid = "";
    private Application mApplication;
    /**
     * Each stream is created only on the first call to its getter, and callbacks check for null
     * before posting. A screen must call the getter before starting a request, or that request's
     * outcome is dropped.
     */
    private MutableLiveData<VidAuth> vidAuth;
    private MutableLiveData<List<Goods>> vipGoods;
    private MutableLiveData<Order> order;
    /**
     * result carries progress and success codes such as "login", "token", "vip update", "viplist",
     * "sms success", or a display name. error carries failure codes such as "token", "video fail",
     * "price fail", "order" or "sms fail".
     */
    private MutableLiveData<String> result, token, error, sdk_ticket;

    public TVViewModel(Application application) {
        super(application);
    }

    /**
     * Each getter creates its stream once and then returns the same instance on every later call,
     * so all observers of a stream share it.
     */
    public MutableLiveData<VidAuth> getVidAuth() {
        if (vidAuth == null) vidAuth = new MutableLiveData<>();
        return vidAuth;
    }

    public MutableLiveData<List<Goods>> getVipGoods() {
        if (vipGoods == null) vipGoods = new MutableLiveData<>();
        return vipGoods;
    }

    public MutableLiveData<Order> getOrder() {
        if (order == null) order = new MutableLiveData<>();
        return order;
    }

    public MutableLiveData<String> getResult() {
        if (result == null) result = new MutableLiveData<>();
        return result;
    }

    public MutableLiveData<String> getToken() {
        if (token == null) token = new MutableLiveData<>();
        return token;
    }


    public MutableLiveData<String> getError() {
        if (error == null) error = new MutableLiveData<>();
        return error;
    }


    /**
     * Fetches a playable address and auth for rscode. Codes ending in "RS_0001" skip the rights
     * check and go straight to getVideoUrl. Any other code must first pass getRsPlayAuth, and only
     * a 200 reply leads on to getVideoUrl. A refreshed token restarts the whole check with the
     * same code.
     */
    public void checkVideo(String rscode) {
        if (rscode.endsWith("RS_0001")) {
            getVideoUrl(rscode);
        } else {
            Http.getRsPlayAuth(rscode, "", new LogCallBack() {
                @Override
                public void onTokenRefresh(String token) {
                    checkVideo(rscode);
                }

                @Override
                public void onResponse(Call call, int code, String res) {
                    // Callbacks post with postValue, which may be called off the main thread;
                    // LiveData delivers the value to observers on the main thread.
                    try {
                        if (code == 200) {
                            JSONObject resJson = JSONObject.parseObject(res);
                            VidAuth vid = new VidAuth();
                            vid.setVid(resJson.getString("vid"));
                            vid.setPlayAuth(resJson.getString("playauth"));
                            // The vid and playauth parsed above are not posted. A 200 reply only
                            // moves on to getVideoUrl, whose result is what observers receive.
                            getVideoUrl(rscode);
                        } else {
                            // Non-200 bodies are read as JSON. A name of "TokenError" posts
                            // "token", a message containing "no auth" posts "video no auth", and
                            // anything else posts "video fail". A body that is not JSON throws,
                            // and the catch below also posts "video fail".
                            JSONObject resJson = JSONObject.parseObject(res);
                            XinyaUtils.e("viewmodel", "getVidoe:" + resJson.toJSONString());

                            if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                                if (error != null) error.postValue("token");
                            } else if (resJson.containsKey("message") && resJson.getString("message").contains("no auth")) {
                                if (error != null) error.postValue("video no auth");
                            } else {
                                if (error != null) error.postValue("video fail");
                            }
                        }
                    } catch (Exception e) {
                        XinyaUtils.e("viewmodel getvideo", e.toString());
                        if (error != null) error.postValue("video fail");
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure, with no HTTP reply at all, is reported with the same
                    // "video fail" code as a rejected reply.
                    XinyaUtils.e("viewmodel getVidoe", e.toString());
                    if (error != null) error.postValue("video fail");
                }
            });
        }

    }

    /**
     * Asks getTempPlayAuth for the temporary play address. On 200 the reply needs a data object
     * holding both rsplayurl and rsplayauth. The URL goes into the VidAuth vid field, the auth
     * into playAuth, and the pair is posted on vidAuth. A missing data object or a missing key
     * posts "video fail".
     */
    public void getVideoUrl(String rscode) {
        Http.getTempPlayAuth("YOUR_TEMP_PLAY_AUTH_KEY", rscode, new LogCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                XinyaUtils.e("viewmodel getVidoe", e.toString());
                if (error != null) error.postValue("video fail");
            }

            // A refreshed token does not resend this request, unlike the other video methods, so
            // nothing is posted for that call.
            @Override
            public void onTokenRefresh(String token) {
            }

            @Override
            public void onResponse(Call call, int code, String res) {
                try {
                    if (code == 200) {
                        JSONObject resJson = JSONObject.parseObject(res);
                        if (resJson.containsKey("data")) {
                            JSONObject jsonObject = resJson.getJSONObject("data");
                            if (jsonObject.containsKey("rsplayurl") && jsonObject.containsKey("rsplayauth")) {
                                VidAuth vid = new VidAuth();
                                vid.setVid(jsonObject.getString("rsplayurl"));
                                vid.setPlayAuth(jsonObject.getString("rsplayauth"));
                                if (vidAuth != null) vidAuth.postValue(vid);
                            } else {
                                if (error != null) error.postValue("video fail");
                            }
                        } else {
                            if (error != null) error.postValue("video fail");
                        }
                    } else {
                        // Uses the same error mapping as checkVideo: "token", "video no auth" or
                        // "video fail".
                        JSONObject resJson = JSONObject.parseObject(res);
                        XinyaUtils.e("viewmodel", "getVidoe:" + resJson.toJSONString());

                        if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                            if (error != null) error.postValue("token");
                        } else if (resJson.containsKey("message") && resJson.getString("message").contains("no auth")) {
                            if (error != null) error.postValue("video no auth");
                        } else {
                            if (error != null) error.postValue("video fail");
                        }
                    }
                } catch (Exception e) {
                    XinyaUtils.e("viewmodel getvideo", e.toString());
                    if (error != null) error.postValue("video fail");
                }
            }

        });
    }

    /**
     * Posts the rights-check reply itself. Codes ending in "RS_0001" go to getVideoByFree. Other
     * codes call getRsPlayAuth, and on 200 the top-level vid and playauth are posted on vidAuth
     * without the getVideoUrl step. The token parameter is only handed on to the retry.
     */
    public void getVideo(String token, String rscode) {

        if (rscode.endsWith("RS_0001")) {
            getVideoByFree(rscode);
        } else {

            Http.getRsPlayAuth(rscode, "", new LogCallBack() {
                @Override
                public void onTokenRefresh(String token) {
                    // The callback's token parameter shadows the outer one, so the retry carries
                    // the refreshed value.
                    getVideo(token, rscode);
                }

                @Override
                public void onResponse(Call call, int code, String res) {
                    try {
                        if (code == 200) {
                            JSONObject resJson = JSONObject.parseObject(res);
                            VidAuth vid = new VidAuth();
                            vid.setVid(resJson.getString("vid"));
                            vid.setPlayAuth(resJson.getString("playauth"));
                            if (vidAuth != null) vidAuth.postValue(vid);
                        } else {
                            // Same error mapping as checkVideo. A body that does not parse ends in
                            // the catch with "video fail".
                            JSONObject resJson = JSONObject.parseObject(res);
                            XinyaUtils.e("viewmodel", "getVidoe:" + resJson.toJSONString());

                            if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                                if (error != null) error.postValue("token");
                            } else if (resJson.containsKey("message") && resJson.getString("message").contains("no auth")) {
                                if (error != null) error.postValue("video no auth");
                            } else {
                                if (error != null) error.postValue("video fail");
                            }
                        }
                    } catch (Exception e) {
                        XinyaUtils.e("viewmodel getvideo", e.toString());
                        if (error != null) error.postValue("video fail");
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    XinyaUtils.e("viewmodel getVidoe", e.toString());
                    if (error != null) error.postValue("video fail");
                }
            });
        }

    }

    /**
     * Fetches auth for free resources. Unlike the rights-checked reply, vid and playauth sit
     * inside a data object here. A 200 reply without data posts "video fail".
     */
    public void getVideoByFree(String rscode) {
        Http.getFreeRsPlayAuth(rscode, new LogCallBack() {


            @Override
            public void onFailure(Call call, IOException e) {
                XinyaUtils.e("viewmodel getVidoe", e.toString());
                if (error != null) error.postValue("video fail");
            }

            @Override
            public void onTokenRefresh(String token) {
                // A refreshed token goes back through getVideo, which sends an "RS_0001" code
                // straight back here, so the free request is repeated with the same code.
                getVideo(token, rscode);
            }

            @Override
            public void onResponse(Call call, int code, String res) {
                try {
                    if (code == 200) {
                        JSONObject resJson = JSONObject.parseObject(res);
                        if (resJson.containsKey("data")) {
                            JSONObject jsonObject = resJson.getJSONObject("data");
                            VidAuth vid = new VidAuth();
                            vid.setVid(jsonObject.getString("vid"));
                            vid.setPlayAuth(jsonObject.getString("playauth"));
                            if (vidAuth != null) vidAuth.postValue(vid);
                        } else {

                            if (error != null) error.postValue("video fail");
                        }
                    } else {
                        // The raw body is searched for the server's fixed Chinese "free resource
                        // not found" text before any JSON parsing, and that case posts "video
                        // fail" at once. Other non-200 replies only tell TokenError ("token")
                        // apart from "video fail".
                        if (res.contains("免费资源未找到")) {
                            if (error != null) error.postValue("video fail");
                        } else {
                            JSONObject resJson = JSONObject.parseObject(res);
                            XinyaUtils.e("viewmodel", "getVidoe:" + resJson.toJSONString());

                            if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                                if (error != null) error.postValue("token");
                            } else {
                                if (error != null) error.postValue("video fail");
                            }
                        }

                    }
                } catch (Exception e) {
                    XinyaUtils.e("viewmodel getvideo", e.toString());
                    if (error != null) error.postValue("video fail");
                }
            }


        });
    }

    /**
     * Queries the consume record selected by the where filter and looks only at the first element
     * of the returned array. A status of "3" posts "success" on result, and any other status posts
     * "order fail" on error. An empty array, or a first element without status, posts nothing. The
     * token argument is used only for the retry.
     */
    public void refreshOrder(String token, String where) {
        Http.refreshConsume(where, new LogCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports "order fail" on result, while a bad status reports the
                // same text on error. An observer needs both streams to catch every failure.
                if (result != null) result.postValue("order fail");
            }

            @Override
            public void onTokenRefresh(String token) {
                refreshOrder(token, where);
            }

            @Override
            public void onResponse(Call call, int code, String res) {
                try {

                    if (code == 200) {
                        // The 200 body must be a JSON array. An object body throws and ends in the
                        // catch, which posts nothing.
                        JSONArray resArray = JSONArray.parseArray(res);
                        if (resArray.size() > 0) {
                            JSONObject resJson = resArray.getJSONObject(0);
                            XinyaUtils.e("vm refreshOrder", "refreshOrder:" + resJson.toJSONString());
                            if (resJson.containsKey("status")) {
                                if (resJson.getString("status").equals("3")) {
                                    if (result != null) result.postValue("success");
                                } else {
                                    if (error != null) error.postValue("order fail");
                                }
                            }

                        }

                    } else {
                        JSONObject resJson = JSONObject.parseObject(res);
                        XinyaUtils.e("viewmodel", "refreshOrder:" + resJson.toJSONString());
                        if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                            // A token error here posts "token_refresh", a code distinct from the
                            // "token" used by the video and user methods.
                            if (error != null) error.postValue("token_refresh");
                        } else {
                            if (error != null) error.postValue("order fail");
                        }

                    }
                } catch (Exception e) {
                    // Parse errors are only logged; no stream is told.
                    XinyaUtils.e("viewmodel", e.toString());
                }
            }


        });
    }

    public void resetCountTimes() {
        countTimes = 0;
    }

    private int countTimes = 0;

    /**
     * Creates a payment order for the given goods entries. The request fixes provider "Dbpay",
     * method "OTHER" and resptype "other", and sends goodsNames as given. The reply's order
     * number, notify URL and consume id form the Order posted on order. The Order also takes name,
     * duration, count and price from the first goods entry, so that entry must be a JSON object
     * with those fields.
     */
    public void getPay(String token, JSONArray goodsNames) {
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("goods", goodsNames);
        resMap.put("provider", "Dbpay");
        resMap.put("method", "OTHER");
        resMap.put("resptype", "other");
        // This JSONObject is built only for the log line. The request itself sends resMap.
        JSONObject resJson = new JSONObject(resMap);
        XinyaUtils.e("getPayOther", "getPayOther" + resJson.toJSONString());
        Http.HWpay(resMap, new LogCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure posts "token_order", the same code a TokenError reply yields.
                if (error != null) error.postValue("token_order");
            }

            @Override
            public void onTokenRefresh(String token) {
                getPay(token, goodsNames);
            }

            @Override
            public void onResponse(Call call, int code, String res) {

                try {
                    if (code == 200) {
                        JSONObject resJson = JSONObject.parseObject(res);
                        XinyaUtils.e("viewmodel", "getPay:" + resJson.toJSONString());
                        Order order1 = new Order();


                        // Each reply field is copied only if present, so an absent key leaves that
                        // Order field at its default.
                        if (resJson.containsKey("consumeOrderNo"))
                            order1.setOrderNo(resJson.getString("consumeOrderNo"));
                        if (resJson.containsKey("notifyUrl"))
                            order1.setNoticeUrl(resJson.getString("notifyUrl"));
                        if (resJson.containsKey("consumeId"))
                            order1.setConsumeId(resJson.getInteger("consumeId"));
                        // With an empty goods array the product fields stay unset, but the order
                        // is still posted.
                        if (goodsNames.size() > 0) {
                            order1.setDuration(goodsNames.getJSONObject(0).getString("duration"));
                            order1.setProductName(goodsNames.getJSONObject(0).getString("name"));
                            order1.setProductCount(goodsNames.getJSONObject(0).getString("count"));
                            // The price must be a decimal string. Text the BigDecimal constructor
                            // rejects throws NumberFormatException, and the catch then posts
                            // "order" instead of the Order. The price itself is stored unchanged
                            // as the original string.
                            BigDecimal aa = new BigDecimal(goodsNames.getJSONObject(0).getString("price"));
                            BigDecimal bb = new BigDecimal("100");
                            order1.setProductPrice(goodsNames.getJSONObject(0).getString("price"));
                        }


                        if (order != null) order.postValue(order1);


                    } else {

                        JSONObject resJson = JSONObject.parseObject(res);
                        XinyaUtils.e("viewmodel err", "getPay:" + resJson.toJSONString());
                        // A TokenError reply posts "token_order" and then "order". Any other
                        // non-200 reply posts only "order".
                        if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                            if (error != null) error.postValue("token_order");
                        }
                        if (error != null) error.postValue("order");

                    }
                } catch (Exception e) {
                    XinyaUtils.e("viewmodel", e.toString());
                    if (error != null) error.postValue("order");
                }
            }

        });
    }


    /**
     * Loads the goods (price) list matching the where filter. Each array element becomes a Goods
     * filled by setGoods for eight keys. The list then replaces App.vipPrice and is posted on
     * vipGoods. getGoods is called with App.TOKEN, so the remaining VIP time is recomputed against
     * the new list.
     */
    public void findGoods(String token, String where) {
        Http.findGoods(token, where, new LogCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (error != null) error.postValue("price fail");
            }

            @Override
            public void onTokenRefresh(String token) {
                findGoods(token, where);
            }

            @Override
            public void onResponse(Call call, int code, String res) {
                try {
                    if (code == 200) {
                        JSONArray resArray = JSONArray.parseArray(res);
                        // Config.getPay() is logged with the array, since it is the code prefix
                        // the filter built in getUserInfo selects on.
                        XinyaUtils.e("viewmodel", "findGoods:" + Config.getPay() + resArray.toJSONString());
                        List<Goods> goods = new ArrayList<>();
                        // Elements keep the server's order. An element missing some keys still
                        // yields a Goods, with those fields unset.
                        for (int i = 0; i < resArray.size(); i++) {
                            JSONObject resJson = resArray.getJSONObject(i);
                            Goods good = new Goods();
                            setGoods("other", good, resJson);
                            setGoods("duration", good, resJson);
                            setGoods("usLevel", good, resJson);
                            setGoods("price", good, resJson);
                            setGoods("name", good, resJson);
                            setGoods("comment", good, resJson);
                            setGoods("id", good, resJson);
                            setGoods("code", good, resJson);
                            goods.add(good);
                        }
                        // Clearing and then adding keeps the same shared list instance, so code
                        // that already holds App.vipPrice sees the new content.
                        App.vipPrice.clear();
                        App.vipPrice.addAll(goods);
                        if (vipGoods != null) vipGoods.postValue(goods);
                        getGoods(App.TOKEN, "");
                    } else {
                        JSONObject resJson = JSONObject.parseObject(res);
                        XinyaUtils.e("viewmodel", "findGoods:" + resJson.toJSONString());
                        if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                            // A token error posts "token_price", which distinguishes a failed
                            // goods load from the other token codes.
                            if (error != null) error.postValue("token_price");
                        } else {
                            if (error != null) error.postValue("price fail");
                        }

                    }
                } catch (Exception e) {
                    // Any exception, including a 200 body that is not an array, posts "price
                    // fail".
                    XinyaUtils.e("viewmodel", "IOException vip");
                    if (error != null) error.postValue("price fail");
                }
            }

        });

    }

    /**
     * Copies the one field named by key from resJson into good. Only the matching branch runs, and
     * only when resJson has that key, so a missing key leaves the field unset and an unknown key
     * changes nothing. For example, key "price" with {"price":"990"} calls setPrice("990").
     */
    private void setGoods(String key, Goods good, JSONObject resJson) {
        if (key.equals("other") && resJson.containsKey(key)) {
            good.setOther(resJson.getString(key));
        } else if (key.equals("duration") && resJson.containsKey(key))
            good.setDuration(resJson.getString(key));
        else if (key.equals("usLevel") && resJson.containsKey(key))
            good.setUsLevel(resJson.getString(key));
        else if (key.equals("price") && resJson.containsKey(key))
            good.setPrice(resJson.getString(key));
        else if (key.equals("name") && resJson.containsKey(key))
            good.setName(resJson.getString(key));
        else if (key.equals("comment") && resJson.containsKey(key))
            good.setComment(resJson.getString(key));
        else if (key.equals("id") && resJson.containsKey(key))
            good.setId(resJson.getString(key));
        else if (key.equals("code") && resJson.containsKey(key))
            good.setCode(resJson.getString(key));
    }

    /**
     * Rebuilds App.vipBuyList from getConsume records for the where filter. For each record with a
     * goods array, money, paymentAt and provider become price, pay time and the other field. The
     * goodsId of the first goods entry is then looked up in App.vipPrice for name and duration.
     * Records whose goods id is not in App.vipPrice are dropped, so findGoods must have loaded
     * that list first.
     */
    public void getGoodsDetails(String token, String where) {
        Http.getConsume(where, new LogCallBack() {

            // Network failures are ignored: the list is left as it was and nothing is posted.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onTokenRefresh(String token) {
                getGoodsDetails(token, where);
            }

            @Override
            public void onResponse(Call call, int code, String res) {
                try {

                    if (code == 200) {
                        JSONArray resArray = JSONArray.parseArray(res);
                        // The list is cleared before parsing, so a 200 body that fails part way
                        // leaves it empty or partly filled.
                        App.vipBuyList.clear();
                        for (int i = 0; i < resArray.size(); i++) {
                            JSONObject resJson = resArray.getJSONObject(i);
                            if (resJson.containsKey("goods")) {
                                Goods good = new Goods();
                                good.setPrice(resJson.getString("money"));
                                good.setPayTime(resJson.getString("paymentAt"));
                                good.setOther(resJson.getString("provider"));
                                // only purchases of known goods are listed
                                tag1:
                                for (Goods good1 : App.vipPrice) {
                                    // Only the first entry of the record's goods array is matched.
                                    // The labelled break stops at the first matching goods id, so
                                    // each record is added at most once.
                                    if (good1.getId().equals(resJson.getJSONArray("goods").getJSONObject(0).getString("goodsId"))) {
                                        good.setName(good1.getName());
                                        good.setDuration(good1.getDuration());
                                        App.vipBuyList.add(good);
                                        break tag1;
                                    }
                                }
                            }
                        }
                        // "viplist" carries no data; observers read the entries from
                        // App.vipBuyList.
                        result.postValue("viplist");
                    } else {
                        JSONObject resJson = JSONObject.parseObject(res);
                        XinyaUtils.e("viewmodel", "getGoodsDetails:" + resJson.toJSONString());
                        if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                            // Only TokenError is reported; other non-200 replies post nothing.
                            if (error != null) error.postValue("token");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Computes the remaining VIP days from the records selected by the where filter. The first
     * argument passed to Http.getGoods is an empty string, not the token parameter, which is used
     * only for the retry.
     */
    public void getGoods(String token, String where) {
        Http.getGoods("", where, new LogCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (result != null) result.postValue("order fail");
            }

            @Override
            public void onTokenRefresh(String token) {
                getGoods(token, where);
            }

            @Override
            public void onResponse(Call call, int code, String res) {
                try {

                    if (code == 200) {
                        JSONArray resArray = JSONArray.parseArray(res);
                        // a starts at the current time. It moves to the latest endAt among records
                        // whose goodsId is in App.vipPrice and whose end lies later than the
                        // current a. Records for unknown goods, or that have already ended, do not
                        // move it.
                        long a = System.currentTimeMillis();
                        for (int i = 0; i < resArray.size(); i++) {
                            JSONObject resJson = resArray.getJSONObject(i);
                            XinyaUtils.e("viewmodel getGoods", resJson.toJSONString());
                            for (Goods good1 : App.vipPrice) {
                                if (good1.getId().equals(resJson.getString("goodsId")) && DataUtils.TZtoDate(resJson.getString("endAt")).getTime() > a) {
                                    a = DataUtils.TZtoDate(resJson.getString("endAt")).getTime();
                                }
                            }
                        }


                        // Whole days left, by integer division by 86,400,000 ms. An endAt 36 hours
                        // ahead gives 129,600,000 / 86,400,000 = 1. With no future record, a
                        // trails the second currentTimeMillis call by a few ms, and the small
                        // negative difference truncates to 0.
                        App.user.setVipTime((a - System.currentTimeMillis()) / (1000 * 24 * 3600));
                        XinyaUtils.e("viewmodel viptime", " " + App.user.getVipTime());

                        // Posted after App.user holds the new value, so observers can read it
                        // straight from App.user.
                        if (result != null) result.postValue("vip update");
                    } else {
                        JSONObject resJson = JSONObject.parseObject(res);
                        XinyaUtils.e("viewmodel", "getGoods:" + resJson.toJSONString());
                        if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                            if (error != null) error.postValue("token");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors only print a trace and post nothing.
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Ends the session for token. The reply is only logged, and failures and non-200 replies post
     * nothing. On 200, body().string() reads the body and closes the response. The other branch
     * closes it explicitly.
     */
    public void userLogout(String token) {
        Http.logout(token, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        JSONObject resJson = JSONObject.parseObject(response.body().string());
                        XinyaUtils.e("viewmodel", "logout" + resJson.toJSONString());
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the profile for the current session. On 200 with displayName, the name is posted on
     * result and copied into App.user together with level and profile image URL. A mobilePhone
     * that XinyaUtils.isTelPhoneNumber rejects is stored as an empty string. vipTime is reset to 0
     * until getGoods recomputes it.
     */
    public void getUserInfo(String token) {
        Http.getUserInfo(new LogCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (result != null) result.postValue("user fail");
            }

            @Override
            public void onTokenRefresh(String token) {
                getUserInfo(token);
            }

            @Override
            public void onResponse(Call call, int code, String res) {
                try {
                    if (code == 200) {
                        JSONObject resJson = JSONObject.parseObject(res);
                        XinyaUtils.e("viewmodel", "getUserInfo success:" + resJson.toJSONString());
                        if (resJson.containsKey("displayName")) {
                            if (result != null) result.postValue(resJson.getString("displayName"));
                            App.user.setUserName(resJson.getString("displayName"));
                            App.user.setUserLevel(resJson.getString("level"));
                            App.user.setProfileImageURL(resJson.getString("profileImageURL"));
                            if (XinyaUtils.isTelPhoneNumber(resJson.getString("mobilePhone")))
                                App.user.setMobilePhone(resJson.getString("mobilePhone"));
                            else
                                App.user.setMobilePhone("");
                            App.user.setVipTime(0L);

                        }
                        // Next step of the login chain. With no goods loaded yet, findGoods runs
                        // first and calls getGoods itself when done; otherwise getGoods runs at
                        // once. The filter asks for isRegisterFree 'false' and a code of
                        // Config.getPay() followed by '*'.
                        if (App.vipPrice.size() <= 0)
                            findGoods("where", "{ isRegisterFree: 'false', code: '" + Config.getPay() + "*'}");
                        else getGoods(App.TOKEN, "");
                        // "login" is posted as soon as the follow-up requests are sent, not when
                        // they finish, so VIP data may still be loading.
                        if (result != null) result.postValue("login");
                    } else {

                        JSONObject resJson = JSONObject.parseObject(res);
                        // Only TokenError is reported; other failures, and a 200 reply without
                        // displayName apart from the follow-up requests, post no error.
                        if (resJson.containsKey("name") && resJson.getString("name").equals("TokenError")) {
                            if (error != null) error.postValue("token");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 注册用户
     */
    public void registerUser() {
        // 代理提供商数据
        // weixin  unionid 字段必须要有
        JSONObject providerData = new JSONObject();

        // When both cached values are empty, the ones that updateUnionId saved in an earlier
        // session are read back from SharedPreferences.
        if (lastNickname.isEmpty() && lastUnionid.isEmpty()) {
            SharedPreferences sp = getApplication().getApplicationContext().getSharedPreferences(App.SP_NAME, 0);
            lastNickname = sp.getString("nickname", "");
            lastUnionid = sp.getString("unionid", "");
        }
        lastNickname = XinyaUtils.toNormalString(lastNickname);

        XinyaUtils.e("ViewModel", "registerUser success:" + lastNickname);
        providerData.put("unionid", lastUnionid);

        Map<String, Object> map = new HashMap<>();
        // The unionid is used as the account's username, and the cleaned nickname as its display
        // name.
        map.put("username", lastUnionid);
        map.put("displayname", lastNickname);
        // The password is "2" plus the first 8 hex characters of a random UUID, 9 characters in
        // all. The phone field is the first 10 hex digits of another UUID with its hyphens
        // removed. Neither value is kept, because later logins go through the unionid in
        // updateToken.
        map.put("password", "2" + UUID.randomUUID().toString().substring(0, 8));
        map.put("mobilephone", UUID.randomUUID().toString().replace("-", "").substring(0, 10));

        // providerData always holds the unionid key after the put above, so this check passes and
        // the weixin provider data is always sent.
        if (!providerData.isEmpty()) {
            map.put("provider", "weixin");
            map.put("providerdata", providerData);
        }

        //注册用户
        Http.register(map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (result != null) result.postValue("registerUser fail");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        String res = response.body().string();
                        XinyaUtils.e("ViewModel", "registerUser success:" + res);
                        // On success the cached values are reloaded if still empty, and
                        // updateToken is called with the unionid to continue the login chain.
                        if (lastNickname.isEmpty() && lastUnionid.isEmpty()) {
                            SharedPreferences sp = getApplication().getApplicationContext().getSharedPreferences(App.SP_NAME, 0);
                            lastNickname = sp.getString("nickname", "");
                            lastUnionid = sp.getString("unionid", "");
                        }

                        updateToken(lastUnionid);
                    } else {

                        XinyaUtils.e("ViewModel", "registerUser error:" + response.body().string());
                        // Non-200 replies and exceptions both post "registerUser fail" on result.
                        if (result != null) result.postValue("registerUser fail");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (result != null) result.postValue("registerUser fail");
                }
            }
        });


    }

    /**
     * 更新token
     *
     * @param unionid
     */
    public void updateToken(String unionid) {

        Map<String, Object> resMap = new LinkedHashMap<>();
        resMap.put("provider", "weixin");
        Map<String, Object> providerdataMap = new HashMap<>();
        providerdataMap.put("unionid", unionid);
        resMap.put("providerdata", providerdataMap);

        // Exchanges the unionid for a session token through getTokenByWechat with provider
        // "weixin".
        Http.getTokenByWechat("weixin", providerdataMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (result != null) result.postValue("token fail");
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    if (response.code() == 200) {
                        JSONObject resJson = JSONObject.parseObject(response.body().string());
                        XinyaUtils.e("vm updateToken", "updateToken success: " + resJson.toJSONString());
                        if (resJson.containsKey("token")) {
                            // An existing token is logged out before it is replaced. getUserInfo
                            // then starts with the new token, and "token" is posted on result. A
                            // 200 reply without a token posts nothing.
                            if (App.TOKEN != null && !App.TOKEN.isEmpty()) userLogout(App.TOKEN);
                            App.TOKEN = resJson.getString("token");
                            getUserInfo(App.TOKEN);
                            if (result != null) result.postValue("token");
                        }

                    } else {

                        JSONObject resJson = JSONObject.parseObject(response.body().string());
                        XinyaUtils.e("tokenErr", "updateToken error:" + resJson.toJSONString());
                        // A message containing the server's fixed Chinese text about too many
                        // users on this account posts "user too much". Every other non-200 reply
                        // leads to registerUser, whose success calls updateToken again.
                        if (resJson.containsKey("message") && resJson.getString("message").contains("太多的用户使用此账号")) {
                            result.postValue("user too much");
                        } else {
                            JSONObject providerData = new JSONObject();

                            if (lastNickname.isEmpty() && lastUnionid.isEmpty()) {
                                SharedPreferences sp = getApplication().getApplicationContext().getSharedPreferences(App.SP_NAME, 0);
                                lastNickname = sp.getString("nickname", "");
                                lastUnionid = sp.getString("unionid", "");
                            }
                            registerUser();
                        }

                    }
                } catch (Exception e) {
                    XinyaUtils.e("NetViewModel", "err: " + e.toString());
                    // Exceptions, including an error body that is not JSON, post "token fail".
                    if (result != null) result.postValue("token fail");
                }
            }
        });
    }

    /**
     * 获取微信unionid
     *
     * @param code
     */
    public void updateUnionId(String code) {
        // Trades a WeChat auth code, through getWXInfo, for the unionid and nickname. Both are
        // cached in the fields and saved to SharedPreferences for registerUser, and a unionid
        // starts updateToken at once. Non-200 replies and exceptions are only logged, while a
        // network failure posts "wx fail".
        Http.getWXInfo(code, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XinyaUtils.e("NetViewModel", "success: " + e.toString());

                if (result != null) result.postValue("wx fail");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        JSONObject resJson = JSONObject.parseObject(response.body().string());
                        XinyaUtils.e("NetViewModel", "updateUnionId success: " + resJson.toJSONString());
                        SharedPreferences sp = getApplication().getApplicationContext().getSharedPreferences(App.SP_NAME, 0);
                        SharedPreferences.Editor editor = sp.edit();
                        if (resJson.containsKey("unionid")) {
                            // lastUnionid is set before updateToken is called, so the register
                            // path can read it.
                            lastUnionid = resJson.getString("unionid");
                            updateToken(resJson.getString("unionid"));
                            editor.putString("unionid", resJson.getString("unionid"));
                        }

                        if (resJson.containsKey("nickname")) {
                            lastNickname = resJson.getString("nickname");
                            editor.putString("nickname", resJson.getString("nickname"));
                        }
                        // apply makes both values visible in memory at once and writes them to
                        // disk in the background.
                        editor.apply();
                    } else {

                        XinyaUtils.e("NetViewModel", "updateUnionId  err: " + response.code() + response.body().string());
                    }
                } catch (Exception e) {
                    XinyaUtils.e("NetViewModel", "updateUnionId err: " + e.toString());
                }

            }
        });

    }

    /**
     * Requests a verification SMS for phone, passing code on as given. Any 200 posts "sms success"
     * on result; anything else posts "sms fail" on error.
     */
    public void sendSMS(String phone, String code) {
        Http.sendSmsCode(phone, code, new LogCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (error != null) error.postValue("sms fail");
            }

            @Override
            public void onTokenRefresh(String token) {
                sendSMS(phone, code);
            }

            @Override
            public void onResponse(Call call, int responseCode, String res) {
                if (responseCode == 200) {
                    if (result != null) result.postValue("sms success");
                } else {
                    if (error != null) error.postValue("sms fail");
                }
            }
        });
    }


    /**
     * Binds phone to the current account using the SMS check code. A refreshed token resends the
     * same pair.
     */
    public void updatePhone(String phone, String checkcode) {
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("mobilephone", phone);
        // The server binds the number only with the check code it sent to it. The second map is empty.
        resMap.put("checkcode", checkcode);
        Http.UpdateUserInfo(resMap, new HashMap<>(), new LogCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (error != null) error.postValue("update phone fail");
            }

            @Override
            public void onTokenRefresh(String token) {
                updatePhone(phone, checkcode);
            }

            @Override
            public void onResponse(Call call, int code, String res) {
                // Any 200 counts as success; the body is not inspected.
                if (code == 200) {
                    if (result != null) result.postValue("update phone success");
                } else {

                    XinyaUtils.e("tvviewmodel", "updatePhone____________________________" + res);
                    // The parsed body is unused; a non-JSON body is only logged and the error is
                    // still posted.
                    try {
                        JSONObject resJson = JSONObject.parseObject(res);
                    } catch (Exception e) {
                        XinyaUtils.e("tvviewmodel", "updatePhone " + e.toString());
                    }
                    if (error != null) error.postValue("update phone fail");
                }
            }
        });
    }

    /**
     * Builds TVViewModel with the stored Application for ViewModelProvider.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application mApplication;

        public Factory(Application application) {
            mApplication = application;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored and the cast is unchecked, so a TVViewModel is returned
            // whatever class is requested.
            return (T) new TVViewModel(mApplication);
        }
    }
}
