/*
 * Reads from the app's assets and from the course catalogue JSON that App keeps as text. Two
 * filters parse that JSON again on every call and return matching courses with cover paths under
 * output/. One returns converted CourseInJson copies; the other returns the parsed CourseInTotal
 * objects together with their distinct subjects. The image path decodes an asset into a Bitmap,
 * then rewrites it as JPEG at falling quality until the bytes fit in about 200 KB, and decodes
 * that result back.
 */
package com.galnelio.tv.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.melveren.utillibrary.FileUtil;
import com.melveren.utillibrary.GsonUtil;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.tv.bean.CourseInJson;
import com.galnelio.tv.bean.CourseInTotal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetsUtil {

    /**
     * Returns the whole asset as text, or null when opening or reading throws IOException, which
     * is only printed.
     */
    public static String readAssetsFile(String fileName){
        AssetManager assets = BaseApplication.get().getAssets();
        String json = null;
        try {
            InputStream is = assets.open(fileName);
            json = FileUtil.toString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 根据类型、名称关键字和学科筛选课程
     */
    public static List<CourseInJson> getTopicCourseByNameAndSubjects(String rsptype, String[] searchKeys, String[] subjects) {
        //获取总的apk文件
        List<CourseInJson> topicCoursesList = new ArrayList<>();

        // The catalogue is re-parsed on each call; no result is cached between calls.
        List<CourseInTotal> totalList = GsonUtil.toList(App.getInstance().getRsp_apk(),CourseInTotal.class);
        if (totalList.size() > 0) {
            for (CourseInTotal course : totalList) {

                boolean typeMatches = true;
                // A null rsptype accepts every type; otherwise the type must be exactly equal.
                if (rsptype != null && !course.getRsptype().equals(rsptype)) {
                    typeMatches = false;
                } else {
                    typeMatches = true;
                }

                if (typeMatches) {
                    boolean nameMatches = false;
                    // A course passes if its name contains any one key, so an empty searchKeys
                    // array matches nothing. The array itself must not be null, since it is
                    // iterated directly.
                    for (String name : searchKeys) {
                        if (course.getRspname().contains(name)) {
                            nameMatches = true;
                            break;
                        }
                    }

                    if (nameMatches) {
                        boolean subjectMatches = true;
                        // A null subjects array means no subject filter; an empty array rejects
                        // every course.
                        if (subjects != null) {
                            subjectMatches = false;
                            for (String subject : subjects) {
                                if (course.getXueke().equals(subject)) {
                                    subjectMatches = true;
                                    break;
                                }
                            }
                        }
                        if (subjectMatches) {
                            CourseInJson courseInJson = new CourseInJson();
                            courseInJson.setRspcode(course.getRspcode());
                            courseInJson.setRstype(course.getRsptype());
                            courseInJson.setXueke(course.getXueke());
                            courseInJson.setRsname(course.getRspname());
                            courseInJson.setNianji(course.getNianji());
                            courseInJson.setJiaoshi(course.getJiaoshi());
                            courseInJson.setRsver(course.getRspver());

                            // Example: a course with code A1 gets the cover path output/A1.jpg.
                            String fileRoot = "output/";
                            courseInJson.setRscoverurl(fileRoot + courseInJson.getRspcode() + ".jpg");

                            topicCoursesList.add(courseInJson);
                        }
                    }
                }
            }
        }

        return topicCoursesList;
    }

    /**
     * Returns courses whose status is the text "1" and whose grade and type equal the arguments
     * exactly. It also returns the distinct subjects of those courses in first-seen order.
     */
    public static Pair<List<CourseInTotal>,List<String>> getPKGByPeriod(String periodName, String rsType) {

        List<CourseInTotal> courseInTotalList = new ArrayList<>();

        List<String> subjectsList = new ArrayList<>();
        List<CourseInTotal> totalList = GsonUtil.toList(App.getInstance().getRsp_apk(),CourseInTotal.class);
        for (CourseInTotal course : totalList) {

            // Each compared getter must be non-null, since equals is called on the course's value.
            if (course.getStatus().equals("1") && course.getNianji().equals(periodName) && course.getRsptype().equals(rsType)) {
                // This sets the cover on the freshly parsed object, so no shared catalogue data
                // changes.
                course.setCoverUrl("output/" + course.getRspcode() + ".jpg");
                courseInTotalList.add(course);

                // Keeps first-seen order. For example, subjects A, B, A give [A, B].
                if (!subjectsList.contains(course.getXueke())) {
                    subjectsList.add(course.getXueke());
                }
            }
        }

        return Pair.create(courseInTotalList,subjectsList);
    }

    /**
     * Returns null when the asset cannot be opened; the failure is only logged.
     */
    public static Bitmap getBitmap(String imageUri) {
        Resources res = BaseApplication.get().getResources();
        AssetManager assets = res.getAssets();

        Bitmap bitmap = null;
        try {
            InputStream stream = assets.open(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution, so only JPEG quality shrinks the data
            // later.
            options.inSampleSize = 1;

            Bitmap decoded = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            bitmap = compressImage(decoded);
        } catch (IOException e) {
            Log.d("ImageLoader", "Image not found");
        }

        return bitmap;
    }


    /**
     * Takes a non-null bitmap; image is dereferenced at once.
     */
    public static Bitmap compressImage(Bitmap image) {  //压缩图片尺寸

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Quality runs 100, 100, 90, 80 and so on. The first loop pass repeats 100, and options is
        // decremented only after each compress call.
        int options = 100;

        // Integer division means up to 205823 bytes still pass as 200 KB, because 205823 / 1024 =
        // 200.
        while ( baos.toByteArray().length / 1024>200) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//如果不满足，则每次减少10
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The result has the same pixel size as the input; only the JPEG quality was lowered.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }


}
