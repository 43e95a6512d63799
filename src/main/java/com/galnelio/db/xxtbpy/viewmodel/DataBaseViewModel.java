/*
 * Keeps a like count per video in the database reached through VideoLikeDao and publishes the
 * current row through one LiveData. Both checkVideoLike and toggleVideoLike read the user id saved
 * under "unionid", keep only the first row for the video and delete any others. They then post the
 * resulting row. The liked user ids sit in one string, each one preceded by "|". Results are
 * posted only if getVideoLike has already created the LiveData, so observers must obtain it first;
 * otherwise the change reaches only the database.
 */
package com.galnelio.db.xxtbpy.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.db.VideoDataBase;
import com.galnelio.db.xxtbpy.db.VideoLike;
import com.galnelio.db.xxtbpy.db.VideoLikeDao;

import java.util.List;
import java.util.Random;

public class DataBaseViewModel extends AndroidViewModel {

    public DataBaseViewModel(Application application){
        super(application);
    }
    private MutableLiveData<VideoLike> videoLike;
    /**
     * Created on the first call and then reused, so every observer shares one LiveData.
     */
    public MutableLiveData<VideoLike> getVideoLike() {
        if (videoLike == null) {
            videoLike = new MutableLiveData<VideoLike>();
        }
        return videoLike;
    }
    //检查点赞数据库
    public void checkVideoLike(String videoId){
        SharedPreferences sharedPreferences=getApplication().getApplicationContext().getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
        String unionId=sharedPreferences.getString("unionid","");
        if(unionId!=null){
            VideoLikeDao videoLikeDao= VideoDataBase.getInstance(getApplication().getApplicationContext()).getVideoLikeDao();
            List<VideoLike> list=videoLikeDao.getVideoLike(videoId);
            if(list.size()>0){
                if(list.size()>1){
                    // Only the first row the DAO returns is kept, and every later one is deleted.
                    for (int i = 1; i < list.size(); i++) {
                        videoLikeDao.deleteVideoLike(list.get(i));
                    }
                }
                VideoLike vl=list.get(0);
                // Once more than 86,400,000 ms (a day) has passed since the stored time, the count
                // grows by 0 to 9 and the time resets, so the count rises at most once per check.
                if(System.currentTimeMillis()-vl.getVideoLikeTime()>24*60*60*1000){
                    Random r=new Random();
                    vl.setVideoLike(vl.getVideoLike()+r.nextInt(10));
                    vl.setVideoLikeTime(System.currentTimeMillis());
                    videoLikeDao.updateVideoLike(vl);
                }
                // Match on the whole id between separators, so an id that is a prefix of another
                // stored id does not match.
                if((vl.getUnionId()+"|").contains("|"+unionId+"|")){
                    vl.setUserLike(true);
                }else {
                    vl.setUserLike(false);
                }
                if(videoLike!=null){
                    videoLike.postValue(vl);
                }
            }else {
                // A new row starts with no liked ids and a count of 0 to 29; a later toggle adds
                // the user's like to it.
                VideoLike vl=new VideoLike();
                vl.setUnionId("");
                vl.setUserLike(false);
                vl.setVideoCode(videoId);
                Random r=new Random();
                vl.setVideoLike(r.nextInt(30));
                vl.setVideoLikeTime(System.currentTimeMillis());
                videoLikeDao.insertVideoLike(vl);
                if(videoLike!=null){
                    videoLike.postValue(vl);
                }
            }
        }
    }


    //切换当前用户的点赞状态
    public void toggleVideoLike(String videoId){
        SharedPreferences sharedPreferences=getApplication().getApplicationContext().getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
        String unionId=sharedPreferences.getString("unionid","");
        // Without a stored id there is no user whose like could be recorded.
        if(unionId!=null&&!unionId.isEmpty()){
            VideoLikeDao videoLikeDao= VideoDataBase.getInstance(getApplication().getApplicationContext()).getVideoLikeDao();
            List<VideoLike> list=videoLikeDao.getVideoLike(videoId);
            if(list.size()>0){
                if(list.size()>1){
                    for (int i = 1; i < list.size(); i++) {
                        videoLikeDao.deleteVideoLike(list.get(i));
                    }
                }
                VideoLike vl=list.get(0);
                // Removing "a" from "|a|b": "|a|b|" becomes "|b|", and dropping the trailing "|"
                // gives "|b". Adding "a" to "|b" gives "|b|a".
                if((vl.getUnionId()+"|").contains("|"+unionId+"|")){
                    String ids=(vl.getUnionId()+"|").replace("|"+unionId+"|","|");
                    vl.setUnionId(ids.substring(0,ids.length()-1));
                    vl.setVideoLike(vl.getVideoLike()-1);
                    vl.setUserLike(false);
                }else {
                    vl.setVideoLike(vl.getVideoLike()+1);
                    vl.setUnionId(vl.getUnionId()+"|"+unionId);
                    vl.setUserLike(true);
                }
                videoLikeDao.updateVideoLike(vl);
                if(videoLike!=null){
                    videoLike.postValue(vl);
                }
            }else {
                // With no row yet, the toggle creates one that already holds this user's like.
                VideoLike vl=new VideoLike();
                vl.setUnionId("|"+unionId);
                vl.setUserLike(true);
                vl.setVideoCode(videoId);
                Random r=new Random();
                // The count runs from 1 to 30, so it already includes this user's like and never
                // starts below one.
                vl.setVideoLike(r.nextInt(30)+1);
                vl.setVideoLikeTime(System.currentTimeMillis());
                videoLikeDao.insertVideoLike(vl);
                if(videoLike!=null){
                    videoLike.postValue(vl);
                }
            }
        }
    }

    /**
     * Builds a DataBaseViewModel from the stored Application for whatever class is asked for, so
     * it is meant only for requests of that class.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application mApplication;

        public Factory(Application application) {
            mApplication = application;
        }
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new DataBaseViewModel(mApplication);
        }
    }
}
