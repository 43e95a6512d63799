/*
 * Holds only static constants, with no behaviour. They include string keys for tokens, user fields
 * and video and detail data; request and result codes; theme ids with their titles and keys; level
 * numbers; a history table name; a local data file path; and status message strings. The one value
 * computed at run time is localUrl, which is built when the class is first loaded.
 */
package com.galnelio.db.xxtbpy.base;

import android.os.Environment;

public class Constants {
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Both are file-name suffixes ending in .png, so a caller appends them to a base name.
     */
    public final static String PIC_END = "_H_S.png";                  //横向缩略图
    public final static String PIC_VEND = "_V_S.png";

    public final static String TOKEN_KEY = "token";          // 用户登录 token
    public final static String TOKEN_KEY_PRICE = "token_price";         //获取价格 token
    public final static String TOKEN_KEY_ORDER = "token_order";         //获取订单 token
    public final static String TOKEN_KEY_REFRESH = "token_refresh";       //刷新 token，板子sn码
    public final static String ACTIVATE = "Activate";
    public final static String UNIONID = "unionid";
    public final static String USER_LEVEL = "level";   // 用户级别
    public final static String USER_PHONE = "mobilePhone";
    public final static String USER_NAME = "displayName";
    public final static String USER_IMAGE = "profileImageURL";
    public final static String NICKNAME = "nickname";

    public final static String SN = "sn";   //板子sn码
    public final static String TYPE = "type";   //板子类型
    public final static String VIDEO_TYPE = "type";
    public final static String VIDEO_TITLE = "title";   //视频标题
    public final static String VIDEO_TIME = "time";   //视频观看时间
    public final static String KEY = "key";
    public final static String VIDEO_ID = "ID";
    public final static String VIDEO_TAG = "tag";
    public final static String VIDEO_TAG_NUM = "num";
    public final static String VIDEO_PROGRESS = "progress";
    public static final String VIDEO_DURATION = "duration";
    public static final String DETAIL_TITLE = "title";
    public static final String DETAIL_NAME = "name";
    public static final String DETAIL_DETAIL = "detail";
    public static final String DETAIL_TEACH = "teach";
    public static final String DETAIL_COVER = "name";
    public static final String DETAIL_SUBJECT = "subject";
    public static final String DETAIL_VIDEO = "videoCode";
    public static final String DETAIL_RSTYPE = "rstype";

    public static final String PATH = "path"; //文件路径
    public static final String NEXT_VIDEO = "next"; //下一个视频

    public static final String CODE = "code"; //视频编码

    /**
     * For video, logout and login the result code is the negated request code, e.g. LOGIN_REQUEST
     * 2 pairs with LOGIN_RESULT -2.
     */
    public static final int VIDEO_RESULT = -4; //视频结果
    public static final int VIDEO_REQUEST = 4; //视频
    public static final int LOGOUT_RESULT = -3; //登出结果
    public static final int LOGOUT_REQUEST = 3; //登出
    public static final int LOGIN_RESULT = -2; //登录结果
    public static final int LOGIN_REQUEST = 2; //登录
    public static final int QRCODE_RESULT = -1; //二维码结果
    /**
     * The QR code pair breaks that pattern: request 5 pairs with result -1.
     */
    public static final int QRCODE_REQUEST = 5; //二维码

    //主题
    public static final int POEMS = 0;
    /**
     * Each theme has an int id (POEMS 0, ORIGIN 1, EXP 2) plus a display title and a key string.
     * STORY 3 and QUESTION 4 continue the same numbering but have no title or key.
     */
    public static final String TITLE_POEMS = "水墨诗词";
    public static final String POEMS_KEY = "Poems";
    public static final int ORIGIN = 1;
    public static final String TITLE_ORIGIN = "汉字起源";
    public static final String ORIGIN_KEY = "Origin";
    public static final int EXP = 2;
    public static final String TITLE_EXP = "小学科学实验";
    public static final String EXP_KEY = "Experiment";
    public static final String ORDER_KEY = "order";

    public static final int STORY = 3; //讲故事
    public static final int QUESTION = 4; //脑洞大开

    //用户权限
    public static final int CHILD = 1;
    /**
     * Level values do not follow declaration order: CHILD 1, DINOSAUR 5, PRIMARY and OUTDOOR 6,
     * MIDDLE 25, HIGH 35.
     */
    public static final int HIGH = 35;
    public static final int MIDDLE = 25;
    public static final int PRIMARY = 6;
    public static final int DINOSAUR = 5;
    public static final int OUTDOOR = 6;




    public static final String TABLE_NAME = "history"; //历史数据表名
    /**
     * This is not a compile-time constant because it calls
     * Environment.getExternalStorageDirectory(). The path is fixed when Constants is first
     * initialized, e.g. a storage root of /storage/emulated/0 gives
     * /storage/emulated/0/niwawa/videos.json. Other classes read it at run time instead of
     * inlining it.
     */
    public final static String localUrl = Environment.getExternalStorageDirectory() + "/niwawa/videos.json";//服务数据
    /**
     * Success and failure strings come in pairs for SMS sending and phone updates.
     */
    public static final String SEND_SMS_SUCCESS = "sms success";
    public static final String SEND_SMS_FAIL = "sms fail";
    public static final String UPDATE_PHONE_SUCCESS = "update phone success";
    public static final String UPDATE_PHONE_FAIL = "update phone fail";

    /**
     * These are failure or state labels for the token, price, order, wx, user and video refreshes;
     * REFRESH_USER_VIP and WATCHED are not failures.
     */
    public static final String REFRESH_TOKEN_FAIL = "token fail";
    public static final String REFRESH_PRICE_FAIL = "price fail";
    public static final String REFRESH_ORDER_FAIL = "order fail";
    public static final String REFRESH_WX_FAIL = "wx fail";
    public static final String REFRESH_USER_FAIL = "user fail";
    public static final String REFRESH_USER_TOOMUCH = "user too much";
    public static final String REFRESH_USER_REGISTER = "registerUser fail";
    public static final String REFRESH_USER_VIP = "vip update";
    public static final String REFRESH_VIDEO_FAIL = "video fail";
    public static final String REFRESH_VIDEO_AUTH = "video no auth";
    public static final String WATCHED = "watched";
    public static final String SETTING = "setting";

}
