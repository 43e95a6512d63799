/*
 * Requests the video resource for an rscode through the shared HTTP client using the model's
 * Observable. On success it passes the result's data to the view, and on a network error it calls
 * onVideoResFailure. Both callbacks skip the view call when mView is null.
 */
package com.galnelio.tv.activities.videodetail;

import com.melveren.mvplibrary.BasePresenter;
import com.melveren.networklibrary.CommonResult;
import com.galnelio.tv.bean.video.VideoResBean;
import com.galnelio.tv.network.DbAppHttpClient;

public class VideoDetailPresenter extends VideoDetailContract.Presenter {
    @Override
    void getVideoUrl(String rscode) {
        DbAppHttpClient.get().doReq(new BaseHttpCallBack<CommonResult<VideoResBean>>() {
            @Override
            public void onSuccess(CommonResult<VideoResBean> videoResBeanCommonResult) {
                if (mView!=null)
                    mView.onVideoResGotten(videoResBeanCommonResult.getData());
            }

            @Override
            public void onNetworkErr(Throwable t, String msg) {
                if (mView!=null)
                    mView.onVideoResFailure();
            }
        },mModel.getVideoModel(rscode));
    }
}
