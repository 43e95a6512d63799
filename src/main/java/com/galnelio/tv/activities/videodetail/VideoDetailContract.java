/*
 * Declares the MVP roles for the video screen: the Model returns an Observable of the video
 * resource for an rscode, the abstract Presenter's getVideoUrl drives that request, and the View
 * receives either the resource or a failure callback.
 */
package com.galnelio.tv.activities.videodetail;

import com.melveren.mvplibrary.BaseModel;
import com.melveren.mvplibrary.BasePresenter;
import com.melveren.mvplibrary.BaseView;
import com.melveren.networklibrary.CommonResult;
import com.galnelio.tv.bean.video.VideoResBean;

import io.reactivex.Observable;

/**
 * Mvp 接口类
 */
interface VideoDetailContract {
    interface View extends BaseView {


        void onVideoResGotten(VideoResBean videoResBean);

        void onVideoResFailure();
    }

    interface Model extends BaseModel {

        Observable<CommonResult<VideoResBean>> getVideoModel(String rscode);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        abstract void getVideoUrl(String rscode);

    }
}
