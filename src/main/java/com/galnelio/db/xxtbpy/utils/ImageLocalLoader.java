/*
 * Shows asset images in ImageViews through an in-memory bitmap cache keyed by the caller's path.
 * On a hit the bitmap is set at once; on a miss an AsyncTask decodes off the main thread, caches
 * the result under that path and sets it only if the view's tag still matches. The inner tasks use
 * the outer instance's cache.
 */
package com.galnelio.db.xxtbpy.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

public class ImageLocalLoader {
    private ImageView imgView;
    private String path;
    //声明缓存
    private LruCache<String,Bitmap> lruCache;
    public ImageLocalLoader() {

       //最大内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        //限定使用1/4 内存
        int maxSize = maxMemory/4;
        // The budget is a quarter of the max heap in bytes and sizeOf counts getByteCount, so a
        // 256 MB heap allows 64 MB of bitmaps.
        lruCache = new LruCache<String, Bitmap>(maxSize){
            //每次放入缓存获取缩略图大小
                   @Override
                   public int sizeOf(String key , Bitmap bitmap) {
                     return    bitmap.getByteCount();//byte
                }
        };
    }
    //加入缓存
    public void addVideoThumbToCache(String path, Bitmap bitmap) {
        // The first bitmap stored for a path is kept; null path or bitmap is skipped since
        // LruCache rejects nulls, so a failed decode is retried next time.
        if (getVideoThumbToCache(path)==null ) {
            if (path != null && bitmap != null) {
                lruCache.put(path, bitmap);
            }
        }

    }

    //获取缓存
    public Bitmap getVideoThumbToCache( String path) {
        return lruCache.get(path);
    }
    /*
   * 展示图片，
   * 1 命中内存缓存之后
   * 2 开始异步加载图片*/
    public boolean showThumbByAsynctack(String path, final ImageView imgView){
        // Returns true when a cached bitmap was set and false when loading began; .png goes to
        // XYAsynctack, anything else to MyBobAsynctack.
        if (getVideoThumbToCache(path)==null){//路径
            //缓存未命中，异步加载
             if (path.toLowerCase().endsWith(".png")) {
                 new XYAsynctack(imgView, path).execute(path);
             } else {
                 new MyBobAsynctack(imgView, path).execute(path);
             }
          return   false;
        }else {
            imgView.setImageBitmap(getVideoThumbToCache(path));
            return  true;
        }
    }

    public boolean showThumbByAsynctack(String path, final ImageView imgView,int w,int h){
        if (getVideoThumbToCache(path)==null){//路径
            //缓存未命中，异步加载
            if (path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpg")) {
                new XYAsynctack(imgView, path, w, h).execute(path);
            } else {
                new MyBobAsynctack(imgView, path).execute(path);
            }
            return   false;
        }else {
            imgView.setImageBitmap(getVideoThumbToCache(path));
            return  true;
        }
    }




   //从assets的thumb目录加载缩略图
     class MyBobAsynctack extends AsyncTask<String,Void,Bitmap> {
        private ImageView imgView;
        private   String id;

        public MyBobAsynctack(ImageView imgView,String id) {

            this.imgView=imgView;
            this.id=id;

        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap thumbBitmap=null;
            try {
                // The id is embedded as thumb/<id>_H.jpg, so id "a" reads thumb/a_H.jpg.
                thumbBitmap=AssetsUtils.getBitmap("thumb/"+id+"_H.jpg");
            } catch (Exception e) {
                Log.e("ImageLoader", "Image not found");
            }
            if (getVideoThumbToCache(params[0])==null){
                addVideoThumbToCache(params[0],thumbBitmap);
            }
            return thumbBitmap;
        }
        @Override
        public void onPostExecute(Bitmap bitmap) {
          // The view may have been rebound while decoding, so the bitmap is set only if its tag
          // still equals this id; the tag must not be null.
          if (imgView.getTag().equals(id)){
              imgView.setImageBitmap(bitmap);
          }
        }
    }

    //从assets加载图片，宽高已知时按宽高压缩
    class XYAsynctack extends AsyncTask<String,Void,Bitmap> {
        private ImageView imgView;
        private   String id;
        private int width;
        private  int height;

        public XYAsynctack(ImageView imgView,String path) {
            this.imgView=imgView;
            // A path starting with l loses its first two characters, e.g. "l_cover.png" becomes
            // "cover.png", while caching still uses the unstripped params[0].
            this.id=path.startsWith("l")?path.substring(2):path;
            // These are 0 if the view is not yet laid out, which sends doInBackground to the
            // full-size decode.
            this.width = imgView.getWidth();
            this.height = imgView.getHeight();
        }

        public XYAsynctack(ImageView imgView, String path,int w,int h) {
            this.imgView=imgView;
            this.id=path.startsWith("l")?path.substring(2):path;
            this.width = w;
            this.height = h;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap thumbBitmap=null;
            try {
                if (width != 0 && height != 0) {
                    thumbBitmap = AssetsUtils.getBitmap(id, width, height);
                } else {
                    thumbBitmap = AssetsUtils.getBitmap(id);
                }
            } catch (Exception e) {
                Log.e("ImageLoader", "Image not found");
            }
            if (getVideoThumbToCache(params[0])==null){
                addVideoThumbToCache(params[0],thumbBitmap);
            }
            return thumbBitmap;
        }
        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Matching with contains lets a tag that holds the id inside a longer string still
            // qualify.
            if (imgView.getTag().toString().contains(id)){
                imgView.setImageBitmap(bitmap);
            }
        }
    }

    //dp转px
    public static int  dp2px(float  dpValue) {
      final float scale =  Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return   (int)(dpValue * scale + 0.5f);
    }
}
