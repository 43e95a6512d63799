/*
 * Loads course listings from bundled JSON assets into one shared in-memory list, then pages,
 * filters and looks up entries in that list, and publishes every result through LiveData fields
 * with postValue so the methods can be called off the main thread. Most loaders clear and refill
 * resTotalList, so a loader must run before any paging, subject filter or playback lookup reads
 * it. Every post is guarded by a null check on a lazily created LiveData, so an observer must call
 * the matching getter before triggering the work it wants to see. Watch history, favourites and
 * daily learning time are read and written through the DAOs of VideoDataBase, scoped to the
 * "unionid" value kept in shared preferences. The nested Factory builds the model for a
 * ViewModelProvider.
 */
package com.galnelio.db.xxtbpy.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.Config;
import com.galnelio.db.xxtbpy.base.DetailItem;
import com.galnelio.db.xxtbpy.base.DetailResource;
import com.galnelio.db.xxtbpy.db.Favourite;
import com.galnelio.db.xxtbpy.db.FavouriteDao;
import com.galnelio.db.xxtbpy.db.History;
import com.galnelio.db.xxtbpy.db.HistoryDao;
import com.galnelio.db.xxtbpy.db.Learn;
import com.galnelio.db.xxtbpy.db.LearnDao;
import com.galnelio.db.xxtbpy.db.VideoDataBase;
import com.galnelio.db.xxtbpy.utils.StringUtils;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * Extending AndroidViewModel gives access to the Application, whose context every asset read,
 * preference lookup and database call here uses, and the instance with its in-memory lists lives
 * as long as its owning ViewModel scope.
 */
public class TVDataModel extends AndroidViewModel {

    /**
     * The LiveData fields below start null and are created only by their getters. Update methods
     * skip posting while a field is still null, so a load triggered before the getter runs
     * produces no result for any observer.
     */
    private MutableLiveData<List<DetailItem>> collageList;
    private MutableLiveData<List<History>> historyList;
    /**
     * Fed by both updateSixList and updateEarlierList, so an observer receives whichever of the
     * two posted last and cannot tell them apart from the value alone.
     */
    private MutableLiveData<List<History>> preHistoryList;
    private MutableLiveData<List<DetailResource>> resourceList;
    private MutableLiveData<List<String>> resourcePageList;
    private MutableLiveData<List<Favourite>> favouriteList;

    /**
     * Written by checkIsFavourite and toggleFavourite: true means a favourite row exists for the
     * code after the call, false means it does not.
     */
    private MutableLiveData<Boolean> check;
    private MutableLiveData<Integer> pageChange;
    /**
     * Receives positions from getPlayingNum and getNextVideo. In both cases the value is the index
     * in resTotalList plus one.
     */
    private MutableLiveData<Integer> num;
    /**
     * Shared by getAllPackage and updateOrAdd, which both post true only, so an observer sees
     * completion of either without knowing which.
     */
    private MutableLiveData<Boolean> result;
    private MutableLiveData<String> teacherDetail;
    private MutableLiveData<Learn> learn;
    private MutableLiveData<List<DetailResource>> recommendList;
    /**
     * Carries the item chosen by the lookup methods for playback. getNowVideo, getNextVideo and
     * getPackageByCode post null when they find nothing, while locatedVideo posts nothing in that
     * case.
     */
    private MutableLiveData<DetailResource> next;
    private List<DetailItem> templist = new ArrayList<>();
    /**
     * Working list shared by all loaders and readers. getDetail, getTongbu, getMidPackage,
     * getP3Package, getPackage and getGradePackage replace its contents, and the paging, subject
     * and lookup methods only read it.
     */
    private List<DetailResource> resTotalList = new ArrayList<>();
    /**
     * Filled only by getAllPackage and searched only by getPackageByCode, so it is independent of
     * whatever resTotalList currently holds.
     */
    private List<DetailResource> resPackageList = new ArrayList<>();
    /**
     * Label list posted to resourcePageList. getDetail fills it with index ranges such as "1-8",
     * while getPackage and getGradePackage fill it with subject names, so its meaning depends on
     * the last loader that ran.
     */
    private List<String> pageList = new ArrayList<>();
    /**
     * LinkedHashMap keeps keys in the order setFreeMap inserts them. The map is rebuilt from
     * scratch on every getDetail call.
     */
    private HashMap<String,String> freeMap =new LinkedHashMap<>();

    public TVDataModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getTeacherDetail() {
        if (teacherDetail == null) {
            teacherDetail = new MutableLiveData<>();
        }
        return teacherDetail;
    }
    public MutableLiveData<List<DetailResource>> getRecommendList() {
        if (recommendList == null) {
            recommendList = new MutableLiveData<>();
        }
        return recommendList;
    }
    public MutableLiveData<Integer> getNum() {
        if (num == null) {
            num = new MutableLiveData<>();
        }
        return num;
    }
    public MutableLiveData<Integer> getPageChange() {
        if (pageChange == null) {
            pageChange = new MutableLiveData<>();
        }
        return pageChange;
    }
    public MutableLiveData<Learn> getLearn() {
        if (learn == null) {
            learn = new MutableLiveData<>();
        }
        return learn;
    }
    public MutableLiveData<DetailResource> getNext() {
        if (next == null) {
            next = new MutableLiveData<>();
        }
        return next;
    }

    public MutableLiveData<Boolean> getCheck() {
        if (check == null) {
            check = new MutableLiveData<>();
        }
        return check;
    }
    public MutableLiveData<Boolean> getResult() {
        if (result == null) {
            result = new MutableLiveData<>();
        }
        return result;
    }
    public MutableLiveData<List<DetailResource>> getResourceList() {
        if (resourceList == null) {
            resourceList = new MutableLiveData<>();
        }
        return resourceList;
    }
    public MutableLiveData<List<String>> getResourcePageList() {
        if (resourcePageList == null) {
            resourcePageList = new MutableLiveData<>();
        }
        return resourcePageList;
    }
    public MutableLiveData<List<DetailItem>> getCollageList() {
        if (collageList == null) {
            collageList = new MutableLiveData<>();
        }
        return collageList;
    }
    public MutableLiveData<List<History>> getHistoryList() {
        if (historyList == null) {
            historyList = new MutableLiveData<>();

        }
        return historyList;
    }
    public MutableLiveData<List<History>> getPreHistoryList() {
        if (preHistoryList == null) {
            preHistoryList = new MutableLiveData<>();
        }
        return preHistoryList;
    }
    public MutableLiveData<List<Favourite>> getFavouriteList() {
        if (favouriteList == null) {
            favouriteList = new MutableLiveData<>();
        }
        return favouriteList;
    }

    /**
     * Queries all favourites for the stored unionid on the calling thread and posts the list as
     * returned by the DAO, with no filtering or sorting here.
     */
    public void updateFavouriteList() {
        List<Favourite> favourites = new ArrayList<>();
        // When no "unionid" is stored, getString returns the given default of an empty string and
        // the query runs with that value.
        String unionId = getApplication().getApplicationContext().
                getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", "");
        favourites = VideoDataBase.getInstance(getApplication().getApplicationContext()).getFavouriteDao()
                .getAllFavourite(unionId);
        if (favouriteList != null) {
            favouriteList.postValue(favourites);
        }
    }
    /**
     * Posts today's history for the current user, first trimming the list so at most 100 rows
     * remain for this query.
     */
    public void updateTodayList (){

            // Sets hour, minute and second to zero so the cut-off is the start of the current day
            // in the device's time zone. Milliseconds are not reset, so the cut-off keeps the
            // current millisecond value.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date date = calendar.getTime();
            List<History> temp = new ArrayList<>();
            HistoryDao dao = VideoDataBase.getInstance(getApplication().getApplicationContext()).getHistoryDao();
            String unionId = getApplication().getApplicationContext().
                    getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", "");
            temp = dao.getNowHistory(date.getTime(),unionId);
            // Trims by position in the DAO's result order. Example: 130 rows delete indexes 100 to
            // 129 (30 rows), leaving the first 100.
            if (temp.size() > 100) {
                for (int i = 100; i < temp.size(); i++) {
                    dao.deleteHistory(temp.get(i));
                }
                // Re-queries after deleting so the posted list matches the database instead of the
                // stale in-memory result.
                temp =  dao.getNowHistory(date.getTime(),unionId);
            }
            if (historyList != null) {
                historyList.postValue(temp);
            }

    }
    /**
     * Reads the DAO's getSixHistory set for the current user and posts it to the same LiveData
     * that updateEarlierList uses.
     */
    public void updateSixList(){
        HistoryDao dao = VideoDataBase.getInstance(getApplication().getApplicationContext()).getHistoryDao();
        List<History> temp = new ArrayList<>();
        String unionId = getApplication().getApplicationContext().
                getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", "");
        temp = dao.getSixHistory(unionId);
        if (preHistoryList != null) {
            preHistoryList.postValue(temp);
        }
    }
    /**
     * Mirrors updateTodayList for rows before the start of today, applying the same limit of 100
     * and the same delete-then-requery step, then posts to preHistoryList.
     */
    public void updateEarlierList(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        HistoryDao dao = VideoDataBase.getInstance(getApplication().getApplicationContext()).getHistoryDao();
        List<History> temp = new ArrayList<>();
        String unionId = getApplication().getApplicationContext().
                getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", "");
        temp = dao.getEarlierHistory(date.getTime(),unionId);
        if (temp.size() > 100) {
            for (int i = 100; i < temp.size(); i++) {
                dao.deleteHistory(temp.get(i));
            }
            temp = dao.getEarlierHistory(date.getTime(),unionId);
        }
        if (preHistoryList != null) {
            preHistoryList.postValue(temp);
        }
    }
    /**
     * Reads only resTotalList, so a loader must have filled it first. A negative page gives a
     * negative start index, which passes the size check and makes get() throw
     * IndexOutOfBoundsException.
     */
    public void updateDetail(int page) {
        List<DetailResource>  resultList = new ArrayList<>();
        // Page "page" covers indexes 8*page up to 8*page+7. Example: page 2 is items 16 to 23. The
        // last page may be short, and a page past the end posts an empty list.
        for (int i = 8*page; i < 8*page+8; i++) {
            if (resTotalList.size() > i) {
                resultList.add(resTotalList.get(i));
            } else {
                break;
            }
        }

        if (resourceList != null) {
            resourceList.postValue(resultList);
        }

    }

    /**
     * Finds the first entry whose resource code equals the given code and posts both its
     * eight-item page and the entry itself. When no entry matches, nothing is posted at all. A
     * null code throws on equals.
     */
    public void locatedVideo(String code) {
        List<DetailResource>  resultList = new ArrayList<>();
        for (int i = 0; i < resTotalList.size(); i++) {
           if (code.equals(resTotalList.get(i).getResourceCode())) {
               if (pageChange != null) {
                   // Page index for eight items per page, matching updateDetail. Example: a match
                   // at index 19 posts page 2, which holds indexes 16 to 23.
                   pageChange.postValue(i/8);
               }
               if (next != null) {
                   next.postValue(resTotalList.get(i));
               }
               return;
           }
        }

    }
    /**
     * Posts the first entry with a matching code, or null when none matches, so an observer can
     * tell "not found" from no call.
     */
    public void getNowVideo(String code) {
        for (int i = 0; i < resTotalList.size(); i++) {
            // getResourceCode() must not be null for any item.
            if (resTotalList.get(i).getResourceCode().equals(code)) {
                if (next != null) {
                    next.postValue(resTotalList.get(i));
                    return;
                }
            }
        }
        if (next != null) {
            next.postValue(null);
        }
    }

    /**
     * Posts the one-based position of the item with the given code. Nothing is posted when the
     * code is missing.
     */
    public void getPlayingNum(String code) {
        // The loop does not stop at the first match. With duplicate codes it posts once per match,
        // and the position of the last match wins.
        for (int i = 0; i < resTotalList.size(); i++) {
            if (resTotalList.get(i).getResourceCode().equals(code)) {
                if (num != null) {
                    num.postValue(i+1);
                }
            }
        }
    }
    /**
     * Moves to the entry after the one with the given code. Example: a match at index 3 posts 4 to
     * num and the entry at index 4 to next. A match at the last index posts null to next and
     * leaves num untouched.
     */
    public void getNextVideo(String code) {
        for (int i = 0; i < resTotalList.size(); i++) {
            if (resTotalList.get(i).getResourceCode().equals(code)) {
                // The bounds check keeps i+1 inside the list. Without it, a match on the last
                // entry would throw instead of falling through to the null post.
                if (i+1 < resTotalList.size()) {
                    if (num != null) {
                        num.postValue(i+1);
                    }
                    if (next != null) {
                        next.postValue(resTotalList.get(i+1));
                        return;
                    }
                }
            }
        }
        if (next != null) {
            next.postValue(null);
        }
    }
    /**
     * The code doubles as the asset path. The method rebuilds resTotalList from that file and
     * posts eight-item page labels, but it does not post any items; updateDetail does that
     * afterwards.
     */
    public void getDetail(String code) {
        String result = StringUtils.readAssetsText(getApplication().getApplicationContext(), code);
        // Rebuilt on every call before parsing, whether or not the read succeeds.
        setFreeMap();
        // Parsing and all state changes run only when the text lacks this marker string. Otherwise
        // resTotalList and pageList keep their previous contents and nothing is posted.
        if (!result.contains("读取错误，请检查文件名")) {
            JSONArray array = new JSONArray();
            // Codes containing either prefix are read as a JSON object with the list under "rs".
            // Any other code is read as a bare JSON array. Both branches skip entries without
            // "rscode".
            if (code.contains("RSP_KSH")||code.contains("RSP_HEZ")) {
                JSONObject object = JSONObject.parseObject(result);
                // Cleared after the parse call, so text that fails to parse throws before the old
                // list is lost.
                resTotalList.clear();
                //提取列表
                array = object.getJSONArray("rs");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item.containsKey("rscode")) {
                        DetailResource info = new DetailResource();
                        info.setName(item.getString("rsname"));
                        info.setResourceCode(item.getString("rscode"));
                        info.setParentCode(item.getString("rspcode"));
                        // This layout keeps the teacher under "author", while the array layout
                        // below uses "jiaoshi".
                        info.setTeach(item.getString("author"));
                        // The cover address is built from the parent code and resource code rather
                        // than read from the file. Example: parent P and code C give
                        // ".../P/C.png".
                        String url = "http://resources.example:8080/uploads/resource/" + info.getParentCode()
                                + "/" + item.getString("rscode") + ".png";
                        info.setCover(url);
                            resTotalList.add(info);
                    }

                }

            } else {
                //提取列表
                array = JSONObject.parseArray(result);
                resTotalList.clear();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item.containsKey("rscode")) {
                        DetailResource info = new DetailResource();
                        info.setName(item.getString("rsname"));
                        info.setResourceCode(item.getString("rscode"));
                        info.setParentCode(item.getString("rspcode"));
                        info.setTeach(item.getString("jiaoshi"));
                        // Here the file supplies a relative cover path, which is appended to the
                        // base from Config.getResourceUrl().
                        info.setCover(Config.getResourceUrl() + item.getString("rscoverurl"));
                        resTotalList.add(info);
                    }

                }
            }

            // Labels are one-based inclusive ranges of eight. Example: 19 items give "1-8",
            // "9-16", "17-19". Sixteen items give only "1-8" and "9-16", because the loop ends
            // when i reaches 16. An empty list posts an empty label list.
            pageList.clear();
            for (int i = 0; i < resTotalList.size();) {
                int end = i+8;
                // Only a short last page takes this branch, and the break stops the loop right
                // after its label.
                if (end > resTotalList.size()) {
                    pageList.add((i+1)+"-"+resTotalList.size());
                    break;
                } else {
                    pageList.add((i+1)+"-"+(end));
                }
                i += 8;
            }

            if (resourcePageList != null) {
                resourcePageList.postValue(pageList);
            }

        }
    }

    /**
     * Passes the code straight through as the asset path, so the resource codes in the file become
     * the entries of resTotalList.
     */
    public void getChild(String code) {
        // "0" for both arguments keeps only periods that start with "0". The full list is then
        // posted with no paging.
        getPackage(code,"0","0");
        if (resourceList != null) {
            resourceList.postValue(resTotalList);
        }
    }

    /**
     * Replaces resTotalList with a fixed in-memory catalogue of 14 entries. Each has a type, a
     * name and an asset cover path but no resource code, and the first page of six is posted.
     */
    public void getTongbu() {
        resTotalList.clear();
        DetailResource info = new DetailResource();
        info.setRsptype("专题课堂");
        info.setName("状元大课堂人教版");
        info.setCover("dataimagexx/zydkt.png");
        resTotalList.add(info);

        DetailResource info2 = new DetailResource();
        info2.setRsptype("专题课堂");
        info2.setName("教科版小学科学");
        info2.setCover("dataimagexx/xxkx.png");
        resTotalList.add(info2);

        DetailResource info3 = new DetailResource();
        info3.setRsptype("专题课堂");
        info3.setName("无图识字");
        info3.setCover("dataimagexx/wtsz.png");
        resTotalList.add(info3);

        DetailResource info4 = new DetailResource();
        info4.setRsptype("专题课堂");
        info4.setName("国学经典读本");
        info4.setCover("dataimagexx/gxjd.png");
        resTotalList.add(info4);

        DetailResource info5 = new DetailResource();
        info5.setRsptype("专题课堂");
        info5.setName("必考点");
        info5.setCover("dataimagexx/bkd.jpg");
        resTotalList.add(info5);

        DetailResource info6 = new DetailResource();
        info6.setRsptype("专题课堂");
        info6.setName("英语培训班");
        info6.setCover("dataimagexx/yypxb.png");
        resTotalList.add(info6);

        DetailResource info7 = new DetailResource();
        info7.setRsptype("专题课堂");
        info7.setName("语文经典课文赏析");
        info7.setCover("dataimagexx/kwsx.jpg");
        resTotalList.add(info7);

        DetailResource info8 = new DetailResource();
        info8.setRsptype("专题课堂");
        info8.setName("名师点津");
        info8.setCover("dataimagexx/msdj.png");
        resTotalList.add(info8);

        DetailResource info9 = new DetailResource();
        info9.setRsptype("专题课堂");
        info9.setName("妙解教材");
        info9.setCover("dataimagexx/mjjc.png");
        resTotalList.add(info9);

        DetailResource info10 = new DetailResource();
        info10.setRsptype("专题课堂");
        info10.setName("格灵少儿英语");
        info10.setCover("dataimagexx/glseyy.png");
        resTotalList.add(info10);
        DetailResource info11 = new DetailResource();
        info11.setRsptype("专题课堂");
        info11.setName("小学科学实验");
        info11.setCover("dataimagexx/kxsy.jpg");
        resTotalList.add(info11);
        DetailResource info12 = new DetailResource();
        info12.setRsptype("专题课堂");
        info12.setName("小学奥数");
        info12.setCover("dataimagexx/xxas.png");
        resTotalList.add(info12);
        DetailResource info13 = new DetailResource();
        info13.setRsptype("专题课堂");
        info13.setName("小学语文作文指导");
        info13.setCover("dataimagexx/zwzd.png");
        resTotalList.add(info13);
        DetailResource info14 = new DetailResource();
        info14.setRsptype("专题课堂");
        info14.setName("思想品德精讲");
        info14.setCover("dataimagexx/sxpd.jpg");
        resTotalList.add(info14);
        //默认更新第一页
        getPackageByPage(0);
    }
    /**
     * Page count for page size size, rounded up. Example: 14 entries with size 6 give 14/6 = 2,
     * plus 1 for the remainder 2, so 3 pages. A size of zero throws ArithmeticException.
     */
    public int getTotalPage(int size) {
        if (resTotalList.size() % size == 0) {
            return resTotalList.size() / size;
        } else {
            return resTotalList.size() / size + 1;
        }

    }
    /**
     * Same paging scheme as updateDetail, but with six items per page. Example: with 14 entries,
     * page 2 starts at index 12 and posts only indexes 12 and 13.
     */
    public void getPackageByPage(int page) {
        List<DetailResource>  resultList = new ArrayList<>();
        for (int i = 6*page; i < 6*page+6; i++) {
            if (resTotalList.size() > i) {
                resultList.add(resTotalList.get(i));
            } else {
                break;
            }
        }

        if (resourceList != null) {
            resourceList.postValue(resultList);
        }
    }
    /**
     * Searches resPackageList rather than resTotalList, so getAllPackage must have run first.
     * Posts null when no package matches. The code must not be null in any package.
     */
    public void getPackageByCode(String code) {
        for (DetailResource resource : resPackageList) {
            if (resource.getResourceCode().equals(code)) {
                if (next != null) {
                    next.postValue(resource);
                    return;
                }
            }
        }
        if (next != null) {
            next.postValue(null);
        }

    }

    /**
     * Turns every element of the array file into a package entry with no status or type filter,
     * replacing resPackageList. It signals completion by posting true to result.
     */
    public void getAllPackage(String path) {
        String result = StringUtils.readAssetsText(getApplication().getApplicationContext(),path);
        if (!result.contains("读取错误，请检查文件名")) {
            JSONArray array = new JSONArray();

            //提取列表
            array = JSONObject.parseArray(result);
            resPackageList.clear();
            List<String> subjects = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                DetailResource info = new DetailResource();
                info.setResourceCode(item.getString("rspcode"));
                info.setRsptype(item.getString("rsptype"));
                info.setSubject(item.getString("xueke"));
                info.setName(item.getString("rspname"));
                info.setPeriod(item.getString("nianji"));
                info.setJiaoshi(item.getString("jiaoshi"));
                info.setXueqi(item.getString("xueqi"));
                // Covers come from a naming rule, "dataimagexx/<rspcode>.jpg", not from a field in
                // the file.
                info.setCover("dataimagexx/"+ info.getResourceCode()+ ".jpg");
                resPackageList.add(info);
            }
            if (this.result != null) {
                this.result.postValue(true);
            }

        }
    }

    /**
     * Builds up to a dozen recommendations for the package with the given code from the same asset
     * file. Candidates share its subject and, unless its grade is "通用" or "0", its grade, and must
     * have type "同步精讲".
     */
    public void updateRecommendList(String path, String code) {
        List<DetailResource>  resultList = new ArrayList<>();
        String result = StringUtils.readAssetsText(getApplication().getApplicationContext(),path);
        if (!result.contains("读取错误，请检查文件名")) {
            JSONArray array = new JSONArray();
            //提取列表
            array = JSONObject.parseArray(result);
            // This local list hides the field of the same name, so adding to and clearing it never
            // touches the resourceList LiveData.
            List<DetailResource> resourceList = new ArrayList<>();
            DetailResource current = new DetailResource();
            for (int m = 0; m < array.size();m++) {
                JSONObject item = array.getJSONObject(m);
                // Only the first element with this rspcode defines the current package. Later
                // duplicates are ignored because of the break.
                if (item.getString("rspcode").equals(code)) {
                    current.setResourceCode(item.getString("rspcode"));
                    current.setRsptype(item.getString("rsptype"));
                    current.setSubject(item.getString("xueke"));
                    current.setName(item.getString("rspname"));
                    current.setPeriod(item.getString("nianji"));
                    current.setJiaoshi(item.getString("jiaoshi"));
                    current.setXueqi(item.getString("xueqi"));
                    current.setCover("dataimagexx/" + current.getResourceCode() + ".jpg");
                    break;
                }
            }
            Random random = new Random();
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (!item.getString("rspcode").equals(code)) {
                    if (item.getString("xueke").equals(current.getSubject())) {
                        // A current grade of "通用" or "0" accepts candidates of any grade.
                        // Otherwise the grades must match exactly.
                        if (item.getString("nianji").equals(current.getPeriod())||current.getPeriod().equals("通用")||current.getPeriod().equals("0")) {
                                if (item.getString("rsptype").equals("同步精讲")) {
                                    DetailResource info = new DetailResource();
                                    info.setResourceCode(item.getString("rspcode"));
                                    info.setRsptype(item.getString("rsptype"));
                                    info.setSubject(item.getString("xueke"));
                                    info.setName(item.getString("rspname"));
                                    info.setPeriod(item.getString("nianji"));
                                    info.setJiaoshi(item.getString("jiaoshi"));
                                    info.setXueqi(item.getString("xueqi"));
                                    info.setCover("dataimagexx/" + info.getResourceCode() + ".jpg");
                                    resourceList.add(info);
                                }
                        }
                    }
                }
            }
            // Fewer than 12 candidates are all posted, in file order. Example: 11 candidates post
            // 11, but 12 candidates post a random 10.
            if (resourceList.size() < 12) {
                resultList.addAll(resourceList);
            } else {
                // Draws random indexes and keeps only those not yet chosen, so the 10 picks are
                // distinct as judged by contains and their order is random.
                while (resultList.size() < 10) {
                    int index = random.nextInt(resourceList.size());
                    if (!resultList.contains(resourceList.get(index))) {
                        resultList.add(resourceList.get(index));
                    }
                }
            }
            // Clears only the local candidate list after the picks have been copied into
            // resultList, so the posted list is not affected.
            resourceList.clear();
            if (recommendList != null) {
                recommendList.postValue(resultList);
            }
        }
    }

    /**
     * Replaces resTotalList with packages of the given type whose name and key overlap, grouped by
     * grade, then posts the first page of six.
     */
    public void getMidPackage(String path, String type, String key) {
        String result = StringUtils.readAssetsText(getApplication().getApplicationContext(),path);
        if (!result.contains("读取错误，请检查文件名")) {
            JSONArray array = new JSONArray();
            //提取列表
            array = JSONObject.parseArray(result);
            resTotalList.clear();
            List<DetailResource> cacheList = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                // The substring test runs both ways. Example: key "数学" matches name "小学数学", and
                // key "小学数学" also matches name "数学".
                if (item.getString("rsptype").equals(type)
                        &&(item.getString("rspname").contains(key)||key.contains(item.getString("rspname")))) {
                    DetailResource info = new DetailResource();
                    info.setResourceCode(item.getString("rspcode"));
                    info.setRsptype(item.getString("rsptype"));
                    info.setSubject(item.getString("xueke"));
                    info.setName(item.getString("rspname"));
                    info.setPeriod(item.getString("nianji"));
                    info.setJiaoshi(item.getString("jiaoshi"));
                    info.setXueqi(item.getString("xueqi"));
                    info.setCover("dataimagexx/"+ info.getResourceCode()+ ".jpg");
                    cacheList.add(info);
                }
            }
            // Sets the output order: grades one to nine, then "通用". Matches whose grade is not in
            // this list are never copied into resTotalList.
            List<String> periods = new ArrayList<>();
            periods.add("一年级");
            periods.add("二年级");
            periods.add("三年级");
            periods.add("四年级");
            periods.add("五年级");
            periods.add("六年级");
            periods.add("七年级");
            periods.add("八年级");
            periods.add("九年级");
            periods.add("通用");
            for (String s : periods) {
                for (DetailResource r : cacheList) {
                    // Each filtered entry is added at most once, under the first grade it equals.
                    if (!resTotalList.contains(r)) {
                        if (r.getPeriod().equals(s)) {
                            resTotalList.add(r);
                        }
                    }
                }
            }
            // Posts the first page of six from the newly ordered list.
            getPackageByPage(0);
        }
    }
    /**
     * Replaces resTotalList with active packages whose period starts with key and whose name
     * starts with key2. This method does not rebuild pageList before posting it.
     */
    public void getP3Package(String path, String key, String key2) {
        String result = StringUtils.readAssetsText(getApplication().getApplicationContext(),path);
        if (!result.contains("读取错误，请检查文件名")) {
            JSONObject object = new JSONObject();
            object = JSONObject.parseObject(result);
            resTotalList.clear();
            //提取列表
            JSONArray array = object.getJSONArray("rsp");
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                // An entry is kept only when it has a "status" of "1" and has a "period" key.
                // Entries missing either key are skipped without error.
                if (item.containsKey("status")&&item.getString("status").equals("1")&&item.containsKey("period")) {
                    // Both tests are prefix matches. Example: key "0" keeps periods "01" and "0",
                    // and an empty key2 accepts every name.
                    if (item.getString("period").startsWith(key)
                            && item.getString("rspname").startsWith(key2)) {
                        DetailResource info = new DetailResource();
                        info.setResourceCode(item.getString("rspcode"));
                        info.setDetail(item.getString("rspintr"));
                        info.setSubject(item.getString("subject"));
                        info.setName(item.getString("rspname"));
                        info.setPeriod(item.getString("period"));
                        info.setCover("dataimage/"+ info.getResourceCode()+ "_H.png");
                        resTotalList.add(info);
                    }
                }
            }
            if (resourcePageList != null) {
                resourcePageList.postValue(pageList);
            }
        }
    }
    /**
     * Replaces resTotalList with active packages from an object file whose "rsp" array is filtered
     * by period. It rebuilds pageList as subject tabs and posts them, without posting items.
     */
    public void getPackage(String path, String period, String period2) {
        String result = StringUtils.readAssetsText(getApplication().getApplicationContext(),path);
        if (!result.contains("读取错误，请检查文件名")) {
            JSONObject object = new JSONObject();
            object = JSONObject.parseObject(result);
            resTotalList.clear();
            pageList.clear();
            //提取列表
            JSONArray array = object.getJSONArray("rsp");
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.containsKey("status")&&item.getString("status").equals("1")&&item.containsKey("period")) {
                    // Keeps a period equal to period or starting with period2. Example: period "3"
                    // with period2 "4" keeps "3" and "41" but not "31".
                    if (period.equals(item.getString("period"))
                            || item.getString("period").startsWith(period2)) {
                        DetailResource info = new DetailResource();
                        info.setResourceCode(item.getString("rspcode"));
                        info.setDetail(item.getString("rspintr"));
                        info.setSubject(item.getString("subject"));
                        info.setName(item.getString("rspname"));
                        info.setPeriod(item.getString("period"));
                        info.setCover("dataimage/"+ info.getResourceCode()+ "_H.png");
                        resTotalList.add(info);
                        // Collects each subject once as a tab label; pageList was cleared above,
                        // so only this file's subjects are tabs.
                        if (!pageList.contains(item.getString("subject"))) {
                            pageList.add(item.getString("subject"));
                        }
                    }
                }
            }
            if (resourcePageList != null) {
                resourcePageList.postValue(pageList);
            }
        }
    }

    /**
     * Posts a teacher description for a course. Only the key taken from path is used; the text
     * always comes from the fixed teacher file.
     */
    public void updateTeacherDetail(String path) {
        String result = StringUtils.readAssetsText(getApplication().getApplicationContext(), "datajsonxx/teacher.json");
        JSONObject object = new JSONObject();
        String teacher = "";
        if (!result.contains("读取错误，请检查文件名")) {
            object = JSONObject.parseObject(result);
            // replaceAll takes regular expressions, so the "." in ".json" matches any character.
            // Example: "datajsonxx/RSP_A.json" becomes key "RSP_A".
            if (object.containsKey(path.replaceAll("datajsonxx/","").replaceAll(".json",""))) {
                teacher = object.getString(path.replaceAll("datajsonxx/","").replaceAll(".json",""));
            } else {
                // The same fallback text is posted when the key is absent and when the teacher
                // file cannot be read, so observers always receive a non-empty string.
                teacher = "毕业于著名师范大学，有多年教学经验。对学生热心真诚，并且能因材施教。有着丰富的教学经验，极具亲和力、有耐心，采用生动有趣的授课方式，并与学生保持良好的互动和零距离沟通，注重学生学习习惯和思维习惯的培养。";
            }
        } else {
            teacher = "毕业于著名师范大学，有多年教学经验。对学生热心真诚，并且能因材施教。有着丰富的教学经验，极具亲和力、有耐心，采用生动有趣的授课方式，并与学生保持良好的互动和零距离沟通，注重学生学习习惯和思维习惯的培养。";
        }
        if (teacherDetail != null) {
            teacherDetail.postValue(teacher);
        }
    }
    /**
     * Replaces resTotalList with active packages of one grade and one type, ordered by textbook
     * edition, and rebuilds the subject tabs posted to resourcePageList.
     */
    public void getGradePackage(String path, String period, String type) {
        String result = StringUtils.readAssetsText(getApplication().getApplicationContext(),path);
        if (!result.contains("读取错误，请检查文件名")) {
            JSONArray array = new JSONArray();
            //提取列表
            array = JSONObject.parseArray(result);
            resTotalList.clear();
            List<String> temp = new ArrayList<>();
            List<DetailResource> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Requires "status" equal to "1" and a "nianji" key. Both the grade and the type
                // must then equal the arguments exactly.
                if (item.containsKey("status")&&item.getString("status").equals("1")&&item.containsKey("nianji")) {
                    if (period.equals(item.getString("nianji")) && type.equals(item.getString("rsptype"))) {
                        DetailResource resource = new DetailResource();
                        resource.setResourceCode(item.getString("rspcode"));
                        resource.setDetail(item.getString("rspintr"));
                        resource.setSubject(item.getString("xueke"));
                        resource.setName(item.getString("rspname"));
                        resource.setJiaoshi(item.getString("jiaoshi"));
                        resource.setRsptype(item.getString("rsptype"));
                        resource.setXueqi(item.getString("xueqi"));
                        resource.setRspver(item.getString("rspver"));
                        resource.setCover("dataimagexx/" + resource.getResourceCode() + ".jpg");
                        list.add(resource);
                        if (!temp.contains(item.getString("xueke"))) {
                            temp.add(item.getString("xueke"));
                        }
                    }
                }
            }
            // The three passes place the 人教 editions first, then 北师大, then 苏教, each keeping file
            // order. Every entry must have a non-null rspver for startsWith.
            for (DetailResource d : list) {
                if (d.getRspver().startsWith("人教")) {
                    resTotalList.add(d);
                }
            }
            for (DetailResource d : list) {
                if (d.getRspver().startsWith("北师大")) {
                    resTotalList.add(d);
                }
            }
            for (DetailResource d : list) {
                if (d.getRspver().startsWith("苏教")) {
                    resTotalList.add(d);
                }
            }
            // The final pass appends every entry the edition passes did not take, so no filtered
            // entry is lost and none appears twice.
            for (DetailResource d : list) {
                if (!resTotalList.contains(d)) {
                    resTotalList.add(d);
                }
            }
            // The first tab is "语文" if present, otherwise "数学", otherwise "英语". All other subjects
            // follow in the order they were first seen. pageList is cleared first, so tabs of an
            // earlier call do not remain.
            if (resourcePageList != null) {
                pageList.clear();
                if (temp.contains("语文")) {
                    pageList.add("语文");
                } else if (temp.contains("数学")) {
                    pageList.add("数学");
                } else if (temp.contains("英语")) {
                    pageList.add("英语");
                }

                for (String s : temp) {
                    if (!pageList.contains(s)) {
                        pageList.add(s);
                    }
                }
                resourcePageList.postValue(pageList);
            }
        }
    }
    //按学科分类
    public void getClassBySubject(String subject, int index) {
        // Posts up to 12 entries of one subject, skipping the first index times 12 matches.
        // Example: index 1 skips 12 matches and posts the 13th to 24th. Every entry must have a
        // non-null subject.
        List<DetailResource> resList = new ArrayList<>();
        // This local count hides the num LiveData field. It counts down the remaining slots, and
        // reaching zero ends the loop early.
        int num = 12;
        int skipped = 0;
        for (int i = 0; i < resTotalList.size() && num > 0; i++) {
            if (resTotalList.get(i).getSubject().equals(subject)) {
                if (skipped < index * 12) {
                    skipped++;
                } else {
                    resList.add(resTotalList.get(i));
                    num--;
                }
            }
        }
        if (resourceList != null) {
            resourceList.postValue(resList);
        }
    }
    /**
     * Counts entries of the subject for subject-level paging, with the same rounding as the
     * size-only overload. Every entry must have a non-null subject here too.
     */
    public int getTotalPage(String subject, int pageSize) {
        List<DetailResource> resList = new ArrayList<>();

        for (int i = 0; i < resTotalList.size(); i++) {
            if (resTotalList.get(i).getSubject().equals(subject)) {
                    resList.add(resTotalList.get(i));
            }
        }
        XinyaUtils.e("tvdatamodel","getTotalPage:"+resList.size());
        // Rounds up in the same way. Example: 25 matching items with a page size of 12 give 3
        // pages. A page size of zero throws ArithmeticException.
        if (resList.size() % pageSize == 0) {
            return resList.size() / pageSize;
        } else {
            return resList.size() / pageSize + 1;
        }
    }

    /**
     * Posts all entries of one subject without paging. Entries with a null subject are skipped
     * instead of throwing, unlike the paged overload.
     */
    public void getClassBySubject(String subject) {
        List<DetailResource> resList = new ArrayList<>();
            // "全部" copies the whole list, including entries whose subject is null.
            if (subject.equals("全部")) {
                resList.addAll(resTotalList);
            } else {
                for (int i = 0; i < resTotalList.size(); i++) {
                    if (resTotalList.get(i).getSubject() != null) {
                        if (resTotalList.get(i).getSubject().equals(subject)) {
                            resList.add(resTotalList.get(i));
                        }
                    }
                }
            }
            if (resourceList != null) {
                resourceList.postValue(resList);
            }
    }

    /**
     * Reports whether a favourite exists for the code and user, and fills in a missing subject on
     * the first match as a side effect.
     */
    public void checkIsFavourite(String code, String subject) {
        FavouriteDao dao = VideoDataBase.getInstance(getApplication().getApplicationContext()).getFavouriteDao();
        String unionId = getApplication().getApplicationContext().
                getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", "");
        List<Favourite> temp = dao.getFavouriteByCode(code,unionId);
        if (temp.size() > 0) {
            Favourite f = temp.get(0);
            // Writes the given subject back only when the stored one is null or empty, so an
            // existing subject is never overwritten.
            if (f.getVideoSubject() == null || f.getVideoSubject().isEmpty()) {
                    f.setVideoSubject(subject);
                    dao.updateFavourite(f);
            }
            if (check != null) {
                check.postValue(true);
            }
        } else {
            if (check != null) {
                check.postValue(false);
            }
        }
    }
    //添加或更改历史记录
    public void updateOrAdd(String pCode, String code, String title, String cover, long position, long timeLength) {
        // A null or empty title skips the database work and posts nothing, so no history row is
        // created or updated for such a call.
        if (title != null && !title.isEmpty()) {
            HistoryDao dao = VideoDataBase.getInstance(getApplication().getApplicationContext()).getHistoryDao();
            String unionId = getApplication().getApplicationContext().
                    getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", "");
            List<History> temp = dao.getHistoryByCode(code,unionId);
            if (temp.size() > 0) {
                // Updates only the first matching row, refreshing progress, time, total length and
                // parent code. The stored title and cover are kept.
                History h = temp.get(0);
                h.setVideoProgress(position);
                h.setVideoTime(System.currentTimeMillis());
                h.setVideoTotalTime(timeLength);
                h.setVideoPCode(pCode);
                dao.updateHistory(h);
            } else {
                // A new row stores all fields, with the current time as the watch time.
                History h = new History();
                h.setUnionId(unionId);
                h.setVideoTitle(title);
                h.setVideoCover(cover);
                h.setVideoCode(code);
                h.setVideoPCode(pCode);
                h.setVideoTime(System.currentTimeMillis());
                h.setVideoProgress(position);
                h.setVideoTotalTime(timeLength);
                dao.insertHistory(h);
            }
            if (result != null) {
                result.postValue(true);
            }
        }
    }
    /**
     * Restores today's learning time into App.totalTime from the first stored Learn row of the
     * current user. Nothing is posted to the learn LiveData.
     */
    public void getLearnT() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        LearnDao dao = VideoDataBase.getInstance(getApplication().getApplicationContext()).getLearnDao();
        String unionId = getApplication().getApplicationContext().
                getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", "");
        List<Learn> learnList = dao.getLearnList(unionId);
        XinyaUtils.e("viewmodel getLearn","'learnList:"+learnList.size() + " unionid: "+unionId);
        if (learnList.size() > 0) {
            Learn learn = learnList.get(0);
            // Only a lastLogin at or after the start of today counts. Otherwise App.totalTime
            // keeps whatever value it already had.
            if (learn.getLastLogin() >= date.getTime()) {
                App.totalTime = learn.getLearnToday();
                XinyaUtils.e("viewmodel getLearn","'time:"+App.totalTime);
            }

        }

    }
    /**
     * Stores the given total as today's learning time and stamps lastLogin with the current time.
     * getLearnT later compares that stamp with the start of the day.
     */
    public void updateLearn(String unionId, int totalTime) {

        XinyaUtils.e("viewmodel updateLearn","'time:"+totalTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        LearnDao dao = VideoDataBase.getInstance(getApplication().getApplicationContext()).getLearnDao();
        // Uses the unionId argument rather than the one in shared preferences, so the caller
        // decides which user's row is written.
        List<Learn> learnList = dao.getLearnList(unionId);
        if (learnList.size() > 0) {
            Learn learn = learnList.get(0);
            // Replaces the stored total instead of adding to it, so the caller must pass the
            // accumulated time for the day.
            learn.setLearnToday(totalTime);
            learn.setLastLogin(System.currentTimeMillis());
            dao.updateLearn(learn);
        } else {
            Learn learn = new Learn();
            learn.setUnionId(unionId);
            learn.setLearnToday(totalTime);
            learn.setLastLogin(System.currentTimeMillis());
            dao.insertLearn(learn);
        }
    }
    /**
     * Flips the favourite state for the code and current user, then posts the new state to check.
     */
    public void toggleFavourite(String code, String title, String detail, String subject, String rsptype, String jiaoshi,
                                String cover) {
        FavouriteDao dao = VideoDataBase.getInstance(getApplication().getApplicationContext()).getFavouriteDao();
        String unionId = getApplication().getApplicationContext().
                getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", "");
        List<Favourite> temp = dao.getFavouriteByCode(code,unionId);
        if (temp.size() > 0) {
            // Deletes every row matching the code, so duplicates are removed in one toggle.
            for (Favourite f : temp) {
                dao.deleteFavourite(f);
            }
            if (check != null) {
                check.postValue(false);
            }
        } else {
            // Only the insert path uses the descriptive arguments; the delete path needs just code
            // and unionid.
            Favourite f = new Favourite();
            f.setVideoCover(cover);
            f.setVideoCode(code);
            f.setVideoDetail(detail);
            f.setVideoTitle(title);
            f.setVideoSubject(subject);
            f.setUnionId(unionId);
            f.setRsptype(rsptype);
            f.setJiaoshi(jiaoshi);
            dao.insertFavourite(f);
            if (check != null) {
                check.postValue(true);
            }
        }
    }
    /**
     * Calls deleteAll on the favourite and history DAOs using the given context. Learn rows are
     * left in place.
     */
    public void clearData(Context applicationContext) {
            VideoDataBase.getInstance(applicationContext).getFavouriteDao().deleteAll();
            VideoDataBase.getInstance(applicationContext).getHistoryDao().deleteAll();
    }

    /**
     * Clears the map before filling it, so repeated calls from getDetail do not build up old
     * entries. Each key is an asset video file name mapped to another code.
     */
    public void setFreeMap() {
        freeMap.clear();
        freeMap.put("RSP_KSH_0001_RS_0001.mp4","RSP_FREE_0001");
        freeMap.put("RSP_KSH_0002_RS_0001.mp4","RSP_FREE_0002");
        freeMap.put("RSP_KSH_0004_RS_0001.mp4","RSP_FREE_0003");
        freeMap.put("RSP_KSH_0005_RS_0001.mp4","RSP_FREE_0004");
        freeMap.put("RSP_KSH_0011_RS_0001.mp4","RSP_FREE_0005");
        freeMap.put("RSP_KSH_0006_RS_0001.mp4","RSP_FREE_0006");
        freeMap.put("RSP_KSH_0007_RS_0001.mp4","RSP_FREE_0007");
        freeMap.put("RSP_KSH_0008_RS_0001.mp4","RSP_FREE_0008");
        freeMap.put("RSP_KSH_0009_RS_0001.mp4","RSP_FREE_0009");

        freeMap.put("RSP_KSH_0003_RS_0001.mp4","RSP_FREE_0011");
        freeMap.put("RSP_KSH_0003_RS_0086.mp4","RSP_FREE_0012");
        freeMap.put("RSP_KSH_0003_RS_0119.mp4","RSP_FREE_0013");
        freeMap.put("RSP_KSH_0003_RS_0156.mp4","RSP_FREE_0014");
        freeMap.put("RSP_KSH_0003_RS_0272.mp4","RSP_FREE_0015");
        freeMap.put("RSP_KSH_0003_RS_0309.mp4","RSP_FREE_0016");
        freeMap.put("RSP_KSH_0003_RS_0360.mp4","RSP_FREE_0017");
        freeMap.put("RSP_KSH_0003_RS_0402.mp4","RSP_FREE_0018");
        freeMap.put("RSP_KSH_0003_RS_0437.mp4","RSP_FREE_0019");
        freeMap.put("RSP_KSH_0003_RS_0458.mp4","RSP_FREE_0020");
        freeMap.put("RSP_KSH_0003_RS_0489.mp4","RSP_FREE_0021");
        freeMap.put("RSP_KSH_0003_RS_0565.mp4","RSP_FREE_0022");

        freeMap.put("RSP_KSH_0010_RS_0001.mp4","RSP_FREE_0024");
        freeMap.put("RSP_KSH_0010_RS_0014.mp4","RSP_FREE_0025");
        freeMap.put("RSP_KSH_0010_RS_0025.mp4","RSP_FREE_0026");
        freeMap.put("RSP_KSH_0010_RS_0035.mp4","RSP_FREE_0027");
        freeMap.put("RSP_KSH_0010_RS_0042.mp4","RSP_FREE_0028");
        freeMap.put("RSP_KSH_0010_RS_0053.mp4","RSP_FREE_0029");
        freeMap.put("RSP_KSH_0010_RS_0064.mp4","RSP_FREE_0030");
        freeMap.put("RSP_KSH_0010_RS_0077.mp4","RSP_FREE_0031");
        freeMap.put("RSP_KSH_0010_RS_0089.mp4","RSP_FREE_0032");
        freeMap.put("RSP_KSH_0010_RS_0104.mp4","RSP_FREE_0033");
        freeMap.put("RSP_KSH_0010_RS_0114.mp4","RSP_FREE_0034");
        freeMap.put("RSP_KSH_0010_RS_0130.mp4","RSP_FREE_0035");

        freeMap.put("RSP_KSH_0012_RS_0001.mp4","RSP_FREE_0037");
        freeMap.put("RSP_KSH_0012_RS_0010.mp4","RSP_FREE_0038");
        freeMap.put("RSP_KSH_0012_RS_0022.mp4","RSP_FREE_0039");
        freeMap.put("RSP_KSH_0012_RS_0032.mp4","RSP_FREE_0040");
        freeMap.put("RSP_KSH_0012_RS_0042.mp4","RSP_FREE_0041");

        freeMap.put("RSP_KSH_0013_RS_0001.mp4","RSP_FREE_0042");

        freeMap.put("RSP_KSH_0014_RS_0001.mp4","RSP_FREE_0044");
        freeMap.put("RSP_KSH_0014_RS_0051.mp4","RSP_FREE_0045");

        freeMap.put("RSP_KSH_0015_RS_0001.mp4","RSP_FREE_0047");
        freeMap.put("RSP_KSH_0015_RS_0055.mp4","RSP_FREE_0048");

        freeMap.put("RSP_HEZ_0101_RS_0001.mp4","RSP_FREE_0050");
        freeMap.put("RSP_HEZ_0101_RS_0040.mp4","RSP_FREE_0051");
        freeMap.put("RSP_HEZ_0101_RS_0063.mp4","RSP_FREE_0052");
        freeMap.put("RSP_HEZ_0101_RS_0093.mp4","RSP_FREE_0053");
        freeMap.put("RSP_HEZ_0101_RS_0124.mp4","RSP_FREE_0054");
        freeMap.put("RSP_HEZ_0101_RS_0165.mp4","RSP_FREE_0055");
        freeMap.put("RSP_HEZ_0101_RS_0202.mp4","RSP_FREE_0056");
        freeMap.put("RSP_HEZ_0101_RS_0225.mp4","RSP_FREE_0057");
        freeMap.put("RSP_HEZ_0101_RS_0247.mp4","RSP_FREE_0058");
        freeMap.put("RSP_HEZ_0101_RS_0268.mp4","RSP_FREE_0059");
        freeMap.put("RSP_HEZ_0101_RS_0294.mp4","RSP_FREE_0060");
        freeMap.put("RSP_HEZ_0101_RS_0319.mp4","RSP_FREE_0061");

        freeMap.put("RSP_HEZ_0102_RS_0001.mp4","RSP_FREE_0063");
        freeMap.put("RSP_HEZ_0102_RS_0039.mp4","RSP_FREE_0064");
        freeMap.put("RSP_HEZ_0102_RS_0073.mp4","RSP_FREE_0065");
        freeMap.put("RSP_HEZ_0102_RS_0112.mp4","RSP_FREE_0066");
        freeMap.put("RSP_HEZ_0102_RS_0153.mp4","RSP_FREE_0067");
        freeMap.put("RSP_HEZ_0102_RS_0200.mp4","RSP_FREE_0068");
        freeMap.put("RSP_HEZ_0102_RS_0237.mp4","RSP_FREE_0069");
        freeMap.put("RSP_HEZ_0102_RS_0280.mp4","RSP_FREE_0070");
        freeMap.put("RSP_HEZ_0102_RS_0324.mp4","RSP_FREE_0071");
        freeMap.put("RSP_HEZ_0102_RS_0367.mp4","RSP_FREE_0072");
        freeMap.put("RSP_HEZ_0102_RS_0407.mp4","RSP_FREE_0073");
        freeMap.put("RSP_HEZ_0102_RS_0447.mp4","RSP_FREE_0074");

        freeMap.put("RSP_HEZ_0103_RS_0001.mp4","RSP_FREE_0076");
        freeMap.put("RSP_HEZ_0103_RS_0036.mp4","RSP_FREE_0077");
        freeMap.put("RSP_HEZ_0103_RS_0054.mp4","RSP_FREE_0078");
        freeMap.put("RSP_HEZ_0103_RS_0073.mp4","RSP_FREE_0079");
        freeMap.put("RSP_HEZ_0103_RS_0092.mp4","RSP_FREE_0080");
        freeMap.put("RSP_HEZ_0103_RS_0115.mp4","RSP_FREE_0081");
        freeMap.put("RSP_HEZ_0103_RS_0149.mp4","RSP_FREE_0082");
        freeMap.put("RSP_HEZ_0103_RS_0173.mp4","RSP_FREE_0083");

        freeMap.put("RSP_HEZ_0104_RS_0001.mp4","RSP_FREE_0085");
        freeMap.put("RSP_HEZ_0104_RS_0015.mp4","RSP_FREE_0086");
        freeMap.put("RSP_HEZ_0104_RS_0037.mp4","RSP_FREE_0087");
        freeMap.put("RSP_HEZ_0104_RS_0063.mp4","RSP_FREE_0088");
        freeMap.put("RSP_HEZ_0104_RS_0091.mp4","RSP_FREE_0089");

        freeMap.put("RSP_HEZ_0105_RS_0001.mp4","RSP_FREE_0091");
        freeMap.put("RSP_HEZ_0105_RS_0014.mp4","RSP_FREE_0092");

        freeMap.put("RSP_HEZ_0106_RS_0001.mp4","RSP_FREE_0094");
        freeMap.put("RSP_HEZ_0106_RS_0017.mp4","RSP_FREE_0095");
        freeMap.put("RSP_HEZ_0106_RS_0033.mp4","RSP_FREE_0096");
        freeMap.put("RSP_HEZ_0106_RS_0049.mp4","RSP_FREE_0097");
        freeMap.put("RSP_HEZ_0106_RS_0065.mp4","RSP_FREE_0098");
        freeMap.put("RSP_HEZ_0201_RS_0001.mp4","RSP_FREE_0100");
        freeMap.put("RSP_HEZ_0201_RS_0063.mp4","RSP_FREE_0101");
        freeMap.put("RSP_HEZ_0201_RS_0127.mp4","RSP_FREE_0102");

        freeMap.put("RSP_HEZ_0202_RS_0001.mp4","RSP_FREE_0104");
        freeMap.put("RSP_HEZ_0202_RS_0062.mp4","RSP_FREE_0105");
        freeMap.put("RSP_HEZ_0202_RS_0120.mp4","RSP_FREE_0106");
        freeMap.put("RSP_HEZ_0202_RS_0195.mp4","RSP_FREE_0107");
        freeMap.put("RSP_HEZ_0202_RS_0228.mp4","RSP_FREE_0108");
        freeMap.put("RSP_HEZ_0202_RS_0283.mp4","RSP_FREE_0109");

        freeMap.put("RSP_HEZ_0203_RS_0001.mp4","RSP_FREE_0110");

        freeMap.put("RSP_HEZ_0204_RS_0001.mp4","RSP_FREE_0112");
        freeMap.put("RSP_HEZ_0204_RS_0046.mp4","RSP_FREE_0113");
        freeMap.put("RSP_HEZ_0204_RS_0089.mp4","RSP_FREE_0114");

        freeMap.put("RSP_HEZ_0205_RS_0001.mp4","RSP_FREE_0116");
        freeMap.put("RSP_HEZ_0205_RS_0079.mp4","RSP_FREE_0117");

        freeMap.put("RSP_HEZ_0206_RS_0001.mp4","RSP_FREE_0119");
        freeMap.put("RSP_HEZ_0206_RS_0056.mp4","RSP_FREE_0120");

        freeMap.put("RSP_HEZ_0207_RS_0001.mp4","RSP_FREE_0122");
        freeMap.put("RSP_HEZ_0207_RS_0033.mp4","RSP_FREE_0123");
        freeMap.put("RSP_HEZ_0207_RS_0053.mp4","RSP_FREE_0124");

        freeMap.put("RSP_HEZ_0208_RS_0001.mp4","RSP_FREE_0126");
        freeMap.put("RSP_HEZ_0208_RS_0066.mp4","RSP_FREE_0127");

        freeMap.put("RSP_HEZ_0209_RS_0001.mp4","RSP_FREE_0129");
        freeMap.put("RSP_HEZ_0209_RS_0014.mp4","RSP_FREE_0130");
        freeMap.put("RSP_HEZ_0209_RS_0044.mp4","RSP_FREE_0131");

        freeMap.put("RSP_HEZ_0210_RS_0001.mp4","RSP_FREE_0133");
        freeMap.put("RSP_HEZ_0210_RS_0027.mp4","RSP_FREE_0134");
        freeMap.put("RSP_HEZ_0210_RS_0054.mp4","RSP_FREE_0135");
        freeMap.put("RSP_HEZ_0210_RS_0089.mp4","RSP_FREE_0136");
        freeMap.put("RSP_HEZ_0210_RS_0118.mp4","RSP_FREE_0137");
        freeMap.put("RSP_HEZ_0210_RS_0144.mp4","RSP_FREE_0138");

        freeMap.put("RSP_HEZ_0301_RS_0001.mp4","RSP_FREE_0139");

        freeMap.put("RSP_HEZ_0302_RS_0001.mp4","RSP_FREE_0141");
        freeMap.put("RSP_HEZ_0302_RS_0116.mp4","RSP_FREE_0142");
        freeMap.put("RSP_HEZ_0302_RS_0203.mp4","RSP_FREE_0143");

        freeMap.put("RSP_HEZ_0303_RS_0001.mp4","RSP_FREE_0144");
        freeMap.put("RSP_HEZ_0304_RS_0001.mp4","RSP_FREE_0146");
        freeMap.put("RSP_HEZ_0304_RS_0105.mp4","RSP_FREE_0147");
        freeMap.put("RSP_HEZ_0304_RS_0234.mp4","RSP_FREE_0148");

        freeMap.put("RSP_HEZ_0305_RS_0001.mp4","RSP_FREE_0150");
        freeMap.put("RSP_HEZ_0305_RS_0206.mp4","RSP_FREE_0151");
        freeMap.put("RSP_HEZ_0305_RS_0271.mp4","RSP_FREE_0152");

        freeMap.put("RSP_HEZ_0306_RS_0001.mp4","RSP_FREE_0154");
        freeMap.put("RSP_HEZ_0306_RS_0087.mp4","RSP_FREE_0155");
        freeMap.put("RSP_HEZ_0306_RS_0287.mp4","RSP_FREE_0156");

        freeMap.put("RSP_HEZ_0307_RS_0001.mp4","RSP_FREE_0158");
        freeMap.put("RSP_HEZ_0307_RS_0103.mp4","RSP_FREE_0159");
        freeMap.put("RSP_HEZ_0307_RS_0163.mp4","RSP_FREE_0160");

        freeMap.put("RSP_HEZ_0308_RS_0001.mp4","RSP_FREE_0162");
        freeMap.put("RSP_HEZ_0308_RS_0169.mp4","RSP_FREE_0163");
        freeMap.put("RSP_HEZ_0308_RS_0226.mp4","RSP_FREE_0164");

        freeMap.put("RSP_HEZ_0309_RS_0001.mp4","RSP_FREE_0166");
        freeMap.put("RSP_HEZ_0309_RS_0094.mp4","RSP_FREE_0167");
    }

    public void setTestData(Context context) {
    }

    /**
     * Lets a ViewModelProvider build a TVDataModel with a given Application. That is needed
     * because the model's constructor takes one.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private Application mApplication;

        public Factory(Application mApplication) {
            this.mApplication = mApplication;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Always builds a TVDataModel whatever class is requested. The unchecked cast means a
            // request for an unrelated class fails with ClassCastException at the caller.
            return (T) new TVDataModel(mApplication);
        }
    }

}
