/*
 * Holds one static Glide RequestManager built by init from the given context; getRequestManager
 * returns null until init has run.
 */
package com.galnelio.db.xxtbpy.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideUtils {
    static  GlideUtils glideUtils;
    static  RequestManager requestManager;

     public static GlideUtils getInstance(){
        return glideUtils;
    }

     public static  void init(Context context){
         requestManager = Glide.with(context);
    }

    public static RequestManager getRequestManager(){
         return requestManager;
    }
}
