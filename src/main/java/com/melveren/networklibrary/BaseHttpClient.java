package com.melveren.networklibrary;

import com.melveren.utillibrary.GsonUtil;
import com.melveren.utillibrary.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit service per client, built on the base URL of getNetWorkConfig(). T is the service
 * interface; it is created on the first getApiService() if createRetrofitClient was not called.
 */
public abstract class BaseHttpClient<T> {
    private final String TAG = "DEBUG_CXD_" + getClass().getSimpleName();
    private static final int TIMEOUT_SECONDS = 15;

    /**
     * volatile so the unsynchronised first check in getApiService sees a fully built service.
     */
    private volatile Object mApiService;

    public abstract NetworkConfig getNetWorkConfig();

    /**
     * Calling it again replaces the service; instances already handed out keep the old client.
     */
    public synchronized void createRetrofitClient(Class<?> api) {
        final NetworkConfig config = getNetWorkConfig();
        // Timeouts apply per phase: connect, write and read each get up to 15 s, so one call can
        // run about 45 s before failing.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                // every request tells the server which client version sent it
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("versionName", config.getVersionName())
                        .build()))
                .build();
        // Retrofit needs the base URL to end in "/"; relative paths like us/api/v1/... resolve
        // against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.getBaseURL())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(api);
    }

    /**
     * Callers cast the result to their service interface.
     */
    @SuppressWarnings("unchecked")
    public T getApiService() {
        // Double-checked: the lock is taken only while no service exists yet.
        if (mApiService == null) {
            synchronized (this) {
                if (mApiService == null) {
                    createRetrofitClient(getApiClass());
                }
            }
        }
        return (T) mApiService;
    }

    /**
     * The service interface named as the type argument of the subclass, e.g. BaseHttpClient<Api>.
     */
    private Class<?> getApiClass() {
        Type type = getClass().getGenericSuperclass();
        // A subclass chain that never names the type argument runs past Object and throws
        // NullPointerException.
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /**
     * Runs the request on an io thread and reports on the main thread; the subscription is handed
     * to callBack.addDisposable so the caller can cancel it.
     */
    public <R> void doReq(final HttpCallBack<R> callBack, Observable<R> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handed over before any result, so disposing it also stops onSuccess and
                        // onNetworkErr.
                        callBack.addDisposable(d);
                    }

                    @Override
                    public void onNext(R r) {
                        // Called once per emitted item; a Retrofit body observable emits one body
                        // and then completes.
                        callBack.onSuccess(r);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged at warn level, which Log.DEBUG does not silence.
                        String msg = getErrMsg(e);
                        Log.w(TAG, "onError: " + msg);
                        callBack.onNetworkErr(e, msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * For an HTTP error the server's body (its JSON message) is more useful than the status line.
     */
    private String getErrMsg(Throwable e) {
        if (e instanceof HttpException) {
            try {
                ResponseBody body = ((HttpException) e).response().errorBody();
                if (body != null) {
                    // string() reads and closes the body, so it can be read only once.
                    String s = body.string();
                    if (s != null && !s.isEmpty()) return s;
                }
            } catch (Exception ignored) {
            }
        }
        // May be null, and callers then get null as msg.
        return e.getMessage();
    }
}
