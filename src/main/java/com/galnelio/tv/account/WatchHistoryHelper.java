/*
 * Records playback position per course in a JSON file under the app's data directory, keyed by
 * rspcode and rscode joined with a dash. Each update reads the whole map, stamps a fresh History
 * with the current time and writes the map back. Readers rebuild lists from the file and sort them
 * newest first with the shared comparator. The read-modify-write in updateHistory and the reads in
 * getAllHistories and getHistoryByCourse lock on this instance.
 */
package com.galnelio.tv.account;

import android.util.Pair;

import com.melveren.utillibrary.GsonUtil;
import com.melveren.utillibrary.Singleton;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.tv.bean.CourseInJson;
import com.galnelio.tv.conf.ConfigFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class WatchHistoryHelper {

    private static Singleton<WatchHistoryHelper> sSingleton = new Singleton<WatchHistoryHelper>() {
        @Override
        protected WatchHistoryHelper create() {
            return new WatchHistoryHelper();
        }
    };

    private File conf = new File(BaseApplication.get().getApplicationInfo().dataDir, ConfigFiles.WATCH_HISTORY);
    /**
     * The History of the latest update; each update makes a new one for the course passed in, so
     * a later call does not change the History seen through courses from earlier calls.
     */
    private CourseInJson.History cache = new CourseInJson.History();
    public static WatchHistoryHelper get() {
        return sSingleton.get();
    }

    /**
     * Orders by update time, newest first: for times 1000 and 2000, compare(1000, 2000) returns a
     * positive value, so the 2000 entry comes first.
     */
    private Comparator<CourseInJson> comparator = new Comparator<CourseInJson>() {
        @Override
        public int compare(CourseInJson o1, CourseInJson o2) {
            Long time1 = o1.getHistory().getUpdateTime();
            Long time2 = o2.getHistory().getUpdateTime();
            return time2.compareTo(time1);
        }
    };

    private WatchHistoryHelper() {
    }

    /**
     * Reading, changing and writing the file inside one lock keeps two updates from dropping each
     * other's entry.
     */
    public void updateHistory(CourseInJson courseInJson, int curSeek, int duration) {
        synchronized (this) {
            Map<String, CourseInJson> historyMap = GsonUtil.toMap(conf, CourseInJson.class);
            cache = new CourseInJson.History();
            cache.setCurSeek(curSeek);
            cache.setDuration(duration);
            cache.setUpdateTime(System.currentTimeMillis());
            // The caller's course object is changed and stored as it is, carrying the new History.
            courseInJson.setHistory(cache);
            // For rspcode "A1" and rscode "7" the key is "A1-7"; a later update for the same pair
            // overwrites the earlier entry.
            String key = courseInJson.getRspcode() + "-" + courseInJson.getRscode();
            historyMap.put(key, courseInJson);
            GsonUtil.objToFile(conf, historyMap);
        }
    }

    public List<CourseInJson> getAllHistories() {
        synchronized (this) {
            Map<String, CourseInJson> historyMap = GsonUtil.toMap(conf, CourseInJson.class);
            List<CourseInJson> histories = new ArrayList<CourseInJson>(historyMap.values());
            sort(histories);
            return histories;
        }
    }

    /**
     * Splits all entries by whether their last update falls on the current calendar day, then
     * sorts each part newest first.
     */
    public Pair<List<CourseInJson>, List<CourseInJson>> getTodayAndEarlierHistories() {
        Map<String, CourseInJson> historyMap = GsonUtil.toMap(conf, CourseInJson.class);
        List<CourseInJson> todayHis = new ArrayList<>();
        List<CourseInJson> earlierHis = new ArrayList<>();
        for (Map.Entry<String, CourseInJson> c : historyMap.entrySet()) {
            if (isToday(c.getValue().getHistory().getUpdateTime())) {
                todayHis.add(c.getValue());
            } else {
                earlierHis.add(c.getValue());
            }
        }
        sort(todayHis);
        sort(earlierHis);
        return Pair.create(todayHis, earlierHis);
    }

    public CourseInJson.History getHistoryByCourse(CourseInJson courseInJson) {
        synchronized (this) {
            Map<String, CourseInJson> historyMap = GsonUtil.toMap(conf, CourseInJson.class);
            String key = courseInJson.getRspcode() + "-" + courseInJson.getRscode();
            // Returns null when this course pair has never been recorded.
            if (historyMap.containsKey(key)) {
                return historyMap.get(key).getHistory();
            }
            return null;
        }
    }

    /**
     * Compares year, month and day in the default calendar and time zone, so a time at 23:59 the
     * previous day counts as earlier, not today. The +1 on the month does not change the equality
     * test.
     */
    private boolean isToday(long timeStamp) {
        Calendar beforeTime = Calendar.getInstance();
        beforeTime.setTimeInMillis(timeStamp);
        int y = beforeTime.get(Calendar.YEAR);
        int m = beforeTime.get(Calendar.MONTH) + 1;
        int d = beforeTime.get(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int nowY = now.get(Calendar.YEAR);
        int nowM = now.get(Calendar.MONTH) + 1;
        int nowD = now.get(Calendar.DAY_OF_MONTH);
        return y == nowY && m == nowM && d == nowD;
    }

    private void sort(List<CourseInJson> list) {
        Collections.sort(list, comparator);
    }
}
