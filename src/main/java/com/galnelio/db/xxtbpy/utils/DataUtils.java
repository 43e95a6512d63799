/*
 * Date helpers built on SimpleDateFormat in the device's default time zone: one labels the current
 * hour of day, the others parse date strings and turn millisecond differences into whole days by
 * integer division, which truncates toward zero. Most of them catch ParseException and fall back
 * to a default value rather than throwing.
 */
package com.galnelio.db.xxtbpy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {
    //获取当前时段
    public static String getCurrentNoon(){
        String noon = "你";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH");
        String time = format.format(date);
        // The 24-hour value is bucketed as 0–6, 7–12, 13 alone, 14–18 and 19–23; at 13:45 it reads
        // 13 and gets the midday label.
        int t = Integer.parseInt(time);
        if (t >= 0 && t <= 6) {
            noon = "凌晨";
        }else if (t > 6 && t <= 12) {
            noon = "上午";
        }else if (t > 12 && t <= 13) {
            noon = "中午";
        }else if (t > 13 && t <= 18) {
            noon = "下午";
        }else if (t > 18 && t <= 24) {
            noon =  "晚上";
        }
        return  noon;
    }

    //知道日期，算天数
    public static int calculateTotalTime(String currentTime, String targetTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Long   totalTime=0l;

        try {
            Date now = format.parse(currentTime);
            Date date = format.parse(targetTime);
            long diff = date.getTime() - now.getTime();
             // A target 36 hours later gives 1, an earlier target gives a negative count, and an
             // unparsable string leaves 0.
             totalTime = diff / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  totalTime.intValue();
    }
    //带时区的日期，算天数
    public static int calculateTotalTimeWithTZ(String currentTime, String targetTime) {
        // The trailing Z takes a numeric offset such as +0800; both strings become absolute
        // instants, so differing offsets cancel before days are counted.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Long   totalTime=0l;
        try {
            Date now = format.parse(currentTime);
            Date date = format.parse(targetTime);
            long diff = date.getTime() - now.getTime();
            totalTime = diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  totalTime.intValue();
    }
    //时间格式化
    public static Date TZtoDate(String time){
       // A Z designator becomes " UTC" so the space-separated Z field can parse it as a zone name;
       // on failure the current time is returned.
       String newTime = time.replace("Z", " UTC");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        Date a=new Date();
        try {
            a = simpleDateFormat.parse(newTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  a;
    }

    //打印当前时间与给定时间相差的天数
    public static void calculateTotalTime(String endDate) throws ParseException {
        Date now = new Date();
        // HH is the 24-hour field, so hours 0 to 23 are read as written.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Counts days elapsed since endDate, so a future endDate prints a negative number; a parse
        // failure reaches the caller.
        long  diff=now.getTime() - dataFormat.parse(endDate).getTime();
        long days=diff/24/60/60/1000;
        System.out.println(days);

    }

    //计算距离给定日期剩下的天数
    public static long calculateDate(Date endDate) throws ParseException {
        Date now = new Date();
        long  diff=endDate.getTime() - now.getTime();
        // A date 36 hours ahead gives 1, and a past date gives zero or a negative value.
        long days=diff/24/60/60/1000;
        return days;
    }


}
