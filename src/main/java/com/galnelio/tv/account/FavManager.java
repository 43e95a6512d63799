/*
 * Keeps favourite courses as a JSON map in a file under the app's data directory, keyed by each
 * course's rspcode. Every call reads the whole file through GsonUtil; adding and removing then
 * write the full map back, so the file is the only shared state.
 */
package com.galnelio.tv.account;

import com.melveren.utillibrary.GsonUtil;
import com.melveren.utillibrary.Singleton;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.tv.bean.CourseInJson;
import com.galnelio.tv.bean.CourseInTotal;
import com.galnelio.tv.conf.ConfigFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关于收藏的功能在这个文件
 *
 */
public class FavManager {

    public static Singleton<FavManager> sSingletonFavManager = new Singleton<FavManager>() {
        @Override
        protected FavManager create() {
            return new FavManager();
        }
    };

    public static FavManager get() {
        return sSingletonFavManager.get();
    }

    private FavManager() {
    }

    /**
     * Built when the singleton is first created, so BaseApplication.onCreate must already have
     * run.
     */
    private File conf = new File(BaseApplication.get().getApplicationInfo().dataDir, ConfigFiles.FAV_CONF);

    public void addToFav(CourseInTotal course) {
        Map<String, CourseInTotal> courseInTotalMap = GsonUtil.toMap(conf, CourseInTotal.class);
        // A course with an rspcode already present replaces the old entry, so one rspcode gives
        // one favourite.
        courseInTotalMap.put(course.getRspcode(), course);
        GsonUtil.objToFile(conf, courseInTotalMap);
    }

    public void removeFromFav(CourseInTotal course) {
        Map<String, CourseInTotal> courseInTotalMap = GsonUtil.toMap(conf, CourseInTotal.class);
        courseInTotalMap.remove(course.getRspcode());
        GsonUtil.objToFile(conf, courseInTotalMap);
    }

    public List<CourseInTotal> getAllFav() {
        return new ArrayList<>(GsonUtil.toMap(conf, CourseInTotal.class).values());
    }

    public boolean hasFav(CourseInTotal courseInTotal) {
        // Only the key is checked, so the value type read here does not affect the result.
        return GsonUtil.toMap(conf, CourseInJson.class).containsKey(courseInTotal.getRspcode());
    }
}
