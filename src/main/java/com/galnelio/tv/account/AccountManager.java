package com.galnelio.tv.account;

import android.os.Process;
import android.text.TextUtils;

import com.galnelio.tv.bean.TokenBean;
import com.galnelio.tv.bean.account.LogoutBean;
import com.galnelio.tv.bean.account.WeChatInfo;
import com.galnelio.tv.bean.premium.GoodsBean;
import com.galnelio.tv.bean.premium.GoodsDetail;
import com.galnelio.tv.conf.ConfigFiles;
import com.galnelio.tv.network.DbApp2HttpClient;
import com.galnelio.tv.network.DbAppApi;
import com.melveren.networklibrary.SimpleHttpCallback;
import com.melveren.utillibrary.GsonUtil;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.Singleton;
import com.melveren.utillibrary.base.BaseApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import io.reactivex.Observable;

/**
 * 账号: 微信登录信息存在 files/conf/user_info.json; token、商品列表和已购套餐每次启动从服务端取，
 * 只在内存里。
 */
public class AccountManager {

    private static Singleton<AccountManager> sSingleton = new Singleton<AccountManager>() {
        @Override
        protected AccountManager create() {
            return new AccountManager();
        }
    };

    public static AccountManager get() {
        return sSingleton.get();
    }

    private final String TAG = "DEBUG_CXD_" + AccountManager.class.getSimpleName();
    /**
     * 电视端的商品: 编号以 VIP 开头
     */
    private static final String GOODS_WHERE = "{ isRegisterFree: 'false', code: 'VIP*'}";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private File conf = new File(BaseApplication.get().getFilesDir(), ConfigFiles.USER_INFO);

    private volatile WeChatInfo mUserInfo;
    private volatile String mToken;
    private volatile List<GoodsDetail> mGoodsDetails;
    private volatile List<GoodsBean> mGoodsBeans;
    private AccountInfoGottenCallback mCallback;
    private boolean mErasing;

    /**
     * Signed in before: the token and goods status are fetched at once; otherwise only the goods
     * list, which needs no token.
     */
    private AccountManager() {
        mUserInfo = GsonUtil.fromJson(conf, WeChatInfo.class);
        if (notLogin()) {
            DbApp2HttpClient.get().doReq(new SimpleHttpCallback<List<GoodsDetail>>() {
                @Override
                public void onSuccess(List<GoodsDetail> goodsDetails) {
                }

                @Override
                public void onNetworkErr(Throwable e, String err) {
                    Log.w(TAG, "find goods: " + err);
                }
            }, goodsDetailObservable());
        } else {
            initTokenAndGoodsStatusIfSignedIn(null);
        }
    }

    private DbAppApi api() {
        return (DbAppApi) DbApp2HttpClient.get().getApiService();
    }

    public boolean notLogin() {
        WeChatInfo info = mUserInfo;
        return info == null || TextUtils.isEmpty(info.getUnionid());
    }

    public void saveUserInfo(WeChatInfo info) {
        mUserInfo = info;
        GsonUtil.objToFile(conf, info);
    }

    /**
     * null until a token was gotten
     */
    public String getToken() {
        return mToken;
    }

    /**
     * null until the list was gotten
     */
    public List<GoodsDetail> getGoodsDetail() {
        return mGoodsDetails;
    }

    public void setCallback(AccountInfoGottenCallback callback) {
        mCallback = callback;
    }

    /**
     * 用微信 unionid 换 token, 再取商品列表(第一次)和已购套餐; callback 在主线程, 可为 null。
     * Not signed in: nothing to get, the callback is told so at once.
     */
    public void initTokenAndGoodsStatusIfSignedIn(final AccountInfoGottenCallback callback) {
        if (notLogin()) {
            if (callback != null) callback.onInfoGotten();
            return;
        }
        Map<String, Object> providerdata = new HashMap<>();
        providerdata.put("unionid", mUserInfo.getUnionid());
        Map<String, Object> params = new HashMap<>();
        params.put("provider", "weixin");
        params.put("providerdata", providerdata);

        Observable<List<GoodsBean>> obs = api().getToken(params)
                .flatMap((TokenBean tokenBean) -> {
                    mToken = tokenBean.getToken();
                    return goodsDetailObservable();
                })
                .flatMap((List<GoodsDetail> details) -> api().getGoodsStatus(mToken));
        DbApp2HttpClient.get().doReq(goodsStatusCallback(callback), obs);
    }

    /**
     * 刷新已购套餐(购买后), 结果交给 setCallback 设置的回调, 用过即清除。
     */
    public void initGoodsStatus() {
        AccountInfoGottenCallback callback = mCallback;
        mCallback = null;
        final String token = mToken;
        if (token == null) {
            if (callback != null) callback.onNetworkErr(new IllegalStateException("no token"), "未登录");
            return;
        }
        Observable<List<GoodsBean>> obs = goodsDetailObservable()
                .flatMap((List<GoodsDetail> details) -> api().getGoodsStatus(token));
        DbApp2HttpClient.get().doReq(goodsStatusCallback(callback), obs);
    }

    /**
     * The list is asked for once and then kept.
     */
    private Observable<List<GoodsDetail>> goodsDetailObservable() {
        List<GoodsDetail> details = mGoodsDetails;
        if (details != null) {
            return Observable.just(details);
        }
        return api().findGoods("where", GOODS_WHERE)
                .doOnNext((List<GoodsDetail> list) -> mGoodsDetails = list);
    }

    private SimpleHttpCallback<List<GoodsBean>> goodsStatusCallback(final AccountInfoGottenCallback callback) {
        return new SimpleHttpCallback<List<GoodsBean>>() {
            @Override
            public void onSuccess(List<GoodsBean> goodsBeans) {
                mGoodsBeans = goodsBeans;
                Log.i(TAG, "goods status: premium = " + isPremium());
                if (callback != null) callback.onInfoGotten();
            }

            @Override
            public void onNetworkErr(Throwable e, String err) {
                Log.w(TAG, "goods status: " + err);
                if (callback != null) callback.onNetworkErr(e, err);
            }
        };
    }

    /**
     * 有一个本端商品的有效套餐, 且结束时间未到
     */
    public boolean isPremium() {
        return getPremiumEndAt() > System.currentTimeMillis();
    }

    /**
     * e.g. "套餐剩余：30天", days rounded up.
     */
    public String getPremiumTime() {
        long left = Math.max(0, getPremiumEndAt() - System.currentTimeMillis());
        return "套餐剩余：" + (left + DAY - 1) / DAY + "天";
    }

    /**
     * Latest endAt among valid entries for this client's goods, 0 if none.
     */
    private long getPremiumEndAt() {
        List<GoodsBean> beans = mGoodsBeans;
        long endAt = 0;
        if (beans == null) return endAt;
        for (GoodsBean bean : beans) {
            if (bean.isValid() && isOwnGoods(bean.getGoodsId())) {
                endAt = Math.max(endAt, parseTime(bean.getEndAt()));
            }
        }
        return endAt;
    }

    private boolean isOwnGoods(int goodsId) {
        List<GoodsDetail> details = mGoodsDetails;
        if (details == null) return false;
        for (GoodsDetail detail : details) {
            try {
                if (Double.parseDouble(detail.getId()) == goodsId) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * "2021-07-08 17:30:49" (local time) or "2021-07-08T09:30:49.000Z" (UTC); anything else is 0.
     */
    private long parseTime(String time) {
        if (time == null) return 0;
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            if (pattern.endsWith("'Z'")) format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /**
     * 退出: 有 token 先在服务端注销, 然后 onDone(可为 null), 最后结束进程。
     * A second call while the first is still logging out does nothing.
     */
    public void eraseTokenIfNeedThenKillSelf(final Runnable onDone) {
        if (mErasing) return;
        final String token = mToken;
        if (token == null) {
            killSelf(onDone);
            return;
        }
        mErasing = true;
        DbApp2HttpClient.get().doReq(new SimpleHttpCallback<LogoutBean>() {
            @Override
            public void onSuccess(LogoutBean logoutBean) {
                mToken = null;
                killSelf(onDone);
            }

            @Override
            public void onNetworkErr(Throwable e, String err) {
                Log.w(TAG, "logout: " + err);
                mToken = null;
                killSelf(onDone);
            }
        }, api().logout(token));
    }

    private void killSelf(Runnable onDone) {
        mErasing = false;
        if (onDone != null) onDone.run();
        Process.killProcess(Process.myPid());
    }
}
