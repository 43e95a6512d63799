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

        List<CourseInTotal> totalList = GsonUtil.toList(App.getInstance().getRsp_apk(),CourseInTotal.class);
        if (totalList.size() > 0) {
            for (CourseInTotal cije : totalList) {

                boolean condition_1 = true;
                if (rsptype != null && !cije.getRsptype().equals(rsptype)) {
                    condition_1 = false;
                } else {
                    condition_1 = true;
                }

                if (condition_1) {
                    boolean condition_2 = false;
                    for (String name : searchKeys) {
                        if (cije.getRspname().contains(name)) {
                            condition_2 = true;
                            break;
                        }
                    }

                    if (condition_2) {
                        boolean condition_3 = true;
                        if (subjects != null) {
                            condition_3 = false;
                            for (String subject : subjects) {
                                if (cije.getXueke().equals(subject)) {
                                    condition_3 = true;
                                    break;
                                }
                            }
                        }
                        if (condition_3) {
                            CourseInJson cij = new CourseInJson();
                            cij.setRspcode(cije.getRspcode());
                            cij.setRstype(cije.getRsptype());
                            cij.setXueke(cije.getXueke());
                            cij.setRsname(cije.getRspname());
                            cij.setNianji(cije.getNianji());
                            cij.setJiaoshi(cije.getJiaoshi());
                            cij.setRsver(cije.getRspver());

                            String fileRoot = "output/";
                            cij.setRscoverurl(fileRoot + cij.getRspcode() + ".jpg");

                            topicCoursesList.add(cij);
                        }
                    }
                }
            }
        }

        return topicCoursesList;
    }

    public static Pair<List<CourseInTotal>,List<String>> getPKGByPeriod(String periodName, String rsType) {

        List<CourseInTotal> courseInTotalList = new ArrayList<>();

        List<String> subjectsList = new ArrayList<>();
        List<CourseInTotal> cteList = GsonUtil.toList(App.getInstance().getRsp_apk(),CourseInTotal.class);
        for (CourseInTotal cte : cteList) {

            if (cte.getStatus().equals("1") && cte.getNianji().equals(periodName) && cte.getRsptype().equals(rsType)) {
                cte.setCoverUrl("output/" + cte.getRspcode() + ".jpg");
                courseInTotalList.add(cte);

                if (!subjectsList.contains(cte.getXueke())) {
                    subjectsList.add(cte.getXueke());
                }
            }
        }

        return Pair.create(courseInTotalList,subjectsList);
    }

    public static Bitmap getBitmap(String imageUri) {
        Resources res = BaseApplication.get().getResources();
        AssetManager assets = res.getAssets();

        Bitmap bitmap = null;
        try {
            InputStream stream = assets.open(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;

            Bitmap DecodeBmp = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            bitmap = compressImage(DecodeBmp);
        } catch (IOException e) {
            Log.d("ImageLoader", "Image not found");
        }

        return bitmap;
    }


    public static Bitmap compressImage(Bitmap image) {  //压缩图片尺寸

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;

        while ( baos.toByteArray().length / 1024>200) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//如果不满足，则每次减少10
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }


}
