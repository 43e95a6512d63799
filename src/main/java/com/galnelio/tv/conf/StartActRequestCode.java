/*
 * Four distinct request codes, 100 to 103, for matching activity results.
 */
package com.galnelio.tv.conf;

/**
 * @Description 定义页面跳转请求的requestCode
 */


public @interface StartActRequestCode {
    int VIDEO_DETAIL = 100;
    int LOGIN = 101;
    int BUY_GOODS = 102;
    int DB_PAY = 103;
}
