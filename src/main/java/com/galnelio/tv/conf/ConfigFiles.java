/*
 * Relative config file paths, all under /conf, held as annotation constants.
 */
package com.galnelio.tv.conf;

/**
 * @Description 定义存储文件相对 Android/中本软件的存储路径,如果外部存储空间不够，就存在内部存储空间
 */

public @interface ConfigFiles {
     String USER_INFO = "/conf/user_info.json";
     String WATCH_HISTORY = "/conf/watch_history.json";
     String FAV_CONF = "/conf/fav.json";
}
