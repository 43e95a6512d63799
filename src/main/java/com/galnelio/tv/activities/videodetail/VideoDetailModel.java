/*
 * Builds signed request parameters for the video URL call and hands the map to the shared API
 * service. The parameters are the app id, the rscode and the current Unix time in seconds. The
 * signature is a SHA-1 hash of those three values, concatenated in that order with a fixed key
 * appended at the end.
 */
package com.galnelio.tv.activities.videodetail;

import androidx.collection.ArrayMap;

import com.melveren.networklibrary.CommonResult;
import com.melveren.utillibrary.EncryptUtil;
import com.galnelio.tv.bean.video.VideoResBean;
import com.galnelio.tv.network.DbAppHttpClient;

import io.reactivex.Observable;

import java.util.Map;

public class VideoDetailModel implements VideoDetailContract.Model {

    @Override
    public Observable<CommonResult<VideoResBean>> getVideoModel(String rscode) {
        Map<String,Object> params = new ArrayMap<>(4);
        long l = System.currentTimeMillis()/1000;
        String sign = "appid=YOUR_APP_ID"+"&rscode="+rscode+"&timestamp="+l+"YOUR_APP_SECRET" ;
        params.put("appid","YOUR_APP_ID");
        params.put("rscode",rscode);
        params.put("timestamp", l);

        sign = EncryptUtil.encryptBySHA1(sign);
        params.put("sign",sign);
        return DbAppHttpClient.get().getApiService().getVideoUrl(params);
    }
}
