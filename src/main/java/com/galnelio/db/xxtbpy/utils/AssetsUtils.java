/*
 * Loads bitmaps and text from the app's assets. The sized image path decodes twice: a bounds-only
 * pass reads the stored dimensions, calculateInSampleSize picks a power-of-two shrink factor, and
 * a second pass decodes the pixels with those options. Text is read whole as UTF-8, and getJson
 * parses it with fastjson, turning the read-failure message into an empty object.
 */
package com.galnelio.db.xxtbpy.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galnelio.db.xxtbpy.base.BaseCmdApp;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * Full-resolution decode; null comes back when the asset cannot be opened or BitmapFactory
     * cannot decode its bytes.
     */
    public static Bitmap getBitmap(String path) {
        BaseCmdApp baseCmdApp = BaseCmdApp.getApp();
        AssetManager assetManager = baseCmdApp.getResources().getAssets();
        Bitmap image = null;
        try {
            InputStream is = assetManager.open(path);
            image = BitmapFactory.decodeStream(is);
        } catch (IOException ex) {
            Log.d("ImageLoader", "Image not found");
        }
        return image;
    }
    //获取bitmap
    public static Bitmap getBitmap(String path,int width,int height) {
        BaseCmdApp baseCmdApp=BaseCmdApp.getApp();
        AssetManager assetManager=baseCmdApp.getResources().getAssets();
        InputStream is = null;
        Bitmap image = null;
        try {
            is = assetManager.open(path);
            BitmapFactory.Options options = decodeSampledBitmapFromResource(is,width,height);
            is.close();
            is = assetManager.open(path);
            image = BitmapFactory.decodeStream(is,null,options);
            is.close();
        } catch (IOException ex) {
            Log.d("ImageLoader", "Image not found");
        }
        return image;
    }
    /**
     * The given stream is consumed only to fill outWidth and outHeight, and bounds-only mode is
     * switched off again so the options can drive a real decode from a fresh stream.
     */
    public static BitmapFactory.Options decodeSampledBitmapFromResource(InputStream is, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is,null,options); //加载尺寸，不加载像素
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inPreferredConfig = Bitmap.Config.RGB_565;//默认是ARGB8888
       options.inJustDecodeBounds = false;
        return options;
    }
    //计算压缩比例

    /*
    inSampleSize取1、2、4、8、16这样的2的幂，宽高各缩小为原图的1/inSampleSize，
    像素数缩小为原图的1/(inSampleSize*inSampleSize)。
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Example: a 4000x3000 image asked for 1000x750 gives halves 2000x1500; the loop doubles
        // to 2, then to 4 (1000>=1000, 750>=750), then stops at 500, so 4 yields a 1000x750
        // decode. An image no larger than requested keeps 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //读取json
    public static JSONObject getJson(Context context,String fileName){
        // A missing asset comes back as the fallback message, which is replaced by "{}" so the
        // caller gets an empty JSONObject instead of a parse error.
        return JSONObject.parseObject(readAssetsText(context, fileName).replace("读取错误，请检查文件名","{}"));
    }
    //读取assets中的文本
    public static String readAssetsText(Context context, String filename){
        String text = "读取错误，请检查文件名";
        try {
            InputStream is = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by one read call; on IOException the
            // message set above is returned as the text.
            int length=is.available();
            byte[]  buffer = new byte[length];
            is.read(buffer);
            is.close();
            text = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("AssetsUtils","not exists file"+filename);
        }
        return text;
    }


}
