/*
 * Static, stateless helpers for an Android screen. They check and mask 11-digit mobile numbers,
 * turn period strings such as "P1Y" into month counts, read screen metrics and convert dp to
 * pixels, hash text to SHA-1 hex, filter characters, and build an OkHttp form body from a fastjson
 * object. The largest helper fills a PayInfo from DeviceInfo and joins its fields into a query
 * string. The methods share no fields and depend on each other only directly: getSHA uses
 * bytes2Hex, getRequestBody uses isEmpty, and toNormalString uses e.
 */
package com.galnelio.db.xxtbpy.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import tv.huan.huanpay4.been.PayInfo;
import tv.huan.huanpay4.util.DeviceInfo;

public class XinyaUtils {

    /**
     * Shows the message with the short duration; the caller supplies the Context the toast is
     * attached to.
     */
    public static void toast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * 判断是否是电话号码
     */
    public static boolean isTelPhoneNumber(String phoneNumber){
        // The pattern needs a leading 1, a second digit from the class, then nine more digits, so
        // it matches only 11-character strings; the length check below rejects others before any
        // compiling.
        String regex = "^1[3|4|5|6|7|8][0-9]\\d{8}$";
        boolean match = false;
        if(phoneNumber != null && phoneNumber.length() == 11){
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(phoneNumber);
            if(m.matches()){
                match = true;
            }else{
                match = false;
            }
        }else{
            match = false;
        }

        return match;
    }

    /**
     * Keeps the first three and the last four characters, so "13812345678" becomes "138 ****
     * 5678"; input shorter than 11 characters throws StringIndexOutOfBoundsException.
     */
    public static String dealNumber(String phoneNumber){
        return phoneNumber.substring(0,3)+" **** "+ phoneNumber.substring(7,11);
    }

    /**
     * A value ending in Y counts years as months, so "P2Y" becomes "24"; one ending in M is kept
     * as is, so "P3M" becomes "3"; any other suffix gives "1". A non-numeric middle throws
     * NumberFormatException.
     */
    public static String getDuration(String duration){
        int du = 1;
        if(duration.endsWith("Y")){
            du = Integer.parseInt(duration.replace("P","").replace("Y","")) * 12;
        }else if(duration.endsWith("M")){
            du = Integer.parseInt(duration.replace("P","").replace("M",""));
        }
        return String.valueOf(du);
    }


    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5, not 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getSHA(String password){
        // getBytes() with no argument uses the platform default charset, so the same text hashes
        // alike only where that charset is the same.
        byte[] buffer = password.getBytes();
        String nonceStr = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA-1");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            // SHA-1 yields 20 bytes, which become 40 lowercase hex characters; if the algorithm is
            // unavailable the result is "".
            nonceStr = bytes2Hex(md);
        }catch (NoSuchAlgorithmException e){
            nonceStr = "";
        }
        return nonceStr;
    }

    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff", not "ffffffff";
            // one-digit results are padded, so 0x0a becomes "0a".
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }


    /*
    只保留汉字和可见的 ASCII 字符（'@' 除外），其余字符去掉
    */
    public static String toNormalString(String rawKey) {
        StringBuilder sb = new StringBuilder();
        int len = rawKey.length();
        for (int i = 0; i < len; i++) {
            char c = rawKey.charAt(i);
            // e has an empty body, so this per-character call prints nothing.
            e("XINYAUTILS", "toNormalString :" + c);
            // For example "a b@c中" becomes "abc中": the space (0x20) and '@' (0x40) fall outside
            // every range.
            if ((c >= 0x4e00) && (c <= 0x9fa5)) { //如果是汉字
                sb.append(c);
            } else if ((c >= 0x0021) && (c <= 0x003f)) { //如果是标点符号或是数字
                sb.append(c);
            } else if ((c >= 0x0041) && (c <= 0x0060)) { //如果是英文或是标点符号
                sb.append(c);
            } else if ((c >= 0x0061) && (c <= 0x007e)) { //如果是英文或是标点符号
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }



    public static RequestBody getRequestBody(JSONObject params){
        FormBody.Builder builder = new FormBody.Builder();
        // An empty object skips the loop and yields an empty form body; fields are added in the
        // JSONObject's keySet order.
        if (params.size() > 0){
            for (String key: params.keySet()) {
                // Null or empty values are sent as "" rather than omitted, so every key reaches
                // the form.
                if (isEmpty(params.getString(key))){
                    builder.add(key,"");
                }else {
                    builder.add(key,params.getString(key));
                }
            }
        }
        return builder.build();
    }

    public static boolean isEmpty(String str){
        return str == null || str.length() == 0;
    }

    public static void setTextSize(TextView textView, float size){
        // COMPLEX_UNIT_PX treats size as raw pixels with no sp scaling; pair it with dip2px to
        // size text in dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

    }

    /**
     * 生成初始化参数
     *
     * @return 初始化参数的字串
     */

    public static String getInitParams(Context context ,PayInfo info) {

        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        // An empty validateType means device-based validation: the device's terminal values and ID
        // overwrite what the caller set, and validateParam becomes the ID and token joined by "|".
        if (info.validateType.equals("")) {                                            //默认的
            info.termUnitNo = deviceInfo.termUnitNo;            //设备终端号
            info.termUnitParam = deviceInfo.termUnitParam;      //终端参数
            info.accountID = deviceInfo.huanID;                 //欢网ID
            info.validateParam = deviceInfo.huanID + "|" + deviceInfo.token;  //验证参数
        }
        StringBuffer params = new StringBuffer();

        // Each field passes a null-and-empty check before being appended as name=value in this
        // fixed order; only appSerialNo has no leading "&", and only termUnitParam is URL-encoded.
        // The fields also stay changed in the caller's PayInfo.
        if (null != info.appSerialNo&& info.appSerialNo != "")
            params.append("appSerialNo=" + info.appSerialNo);                                           //AppSerialNo
        if (null != info.validateType && info.validateType != "")
            params.append("&validateType=" + info.validateType);                          //validateType
        if (null != info.huanID  && info.huanID != "")
            params.append("&huanID=" + info.huanID);                                      //huanID
        if (null != info.token  && info.token != "")
            params.append("&token=" + info.token);                                        //token
        if (null != info.accountID && info.accountID != "")
            params.append("&accountID=" + info.accountID);                                //accountID
        if (null != info.validateParam && info.validateParam != "")
            params.append("&validateParam=" + info.validateParam);                        //validateParam
        if (null != info.termUnitNo && info.termUnitNo != "")
            params.append("&termUnitNo=" + info.termUnitNo);                              //termUnitNo
        if (null != info.termUnitParam && info.termUnitParam != "")
            params.append("&termUnitParam=" + URLEncoder.encode(info.termUnitParam));            //termUnitParam 编码过的
        if (null != info.appPayKey && info.appPayKey != "")
            params.append("&appPayKey=" + info.appPayKey);                                //appPayKey
        if (null != info.productName && info.productName != "")
            params.append("&productName=" + info.productName);                            //productName
        if (null != info.productCount && info.productCount != "")
            params.append("&productCount=" + info.productCount);                          //productCount
        if (null != info.productDescribe && info.productDescribe != "")
            params.append("&productDescribe=" + info.productDescribe);                    //productDescribe
        if (null != info.productPrice && info.productPrice != "")
            params.append("&productPrice=" + info.productPrice);                          //productPrice
        if (null != info.orderType && info.orderType != "")
            params.append("&orderType=" + info.orderType);                                //orderType
        if (null != info.paymentType && info.paymentType != "")
            params.append("&paymentType=" + info.paymentType);                            //paymentType
        if (null != info.date && info.date != "")
            params.append("&date=" + info.date);                                          //date
        if (null != info.productDetailURL && info.productDetailURL != "")
            params.append("&productDetailURL=" + info.productDetailURL);                                    //productDetailURL
        if (null != info.noticeUrl && info.noticeUrl != "")
            params.append("&noticeUrl=" + info.noticeUrl);                                                  //noticeUrl
        if (null != info.extension && info.extension != "")
            params.append("&extension=" + info.extension);                                                  //extension
        if (null != info.signType && info.signType != "")
            params.append("&signType=" + info.signType);

        return params.toString();
    }

    /**
     * Both logging hooks take a tag and a message and discard them.
     */
    public static void d(String key, String message){
    }

    public static void e(String key, String message){
    }

}
