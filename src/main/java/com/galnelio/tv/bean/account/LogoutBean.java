/*
 * Carries the logout reply's single result text, left unparsed here.
 */
package com.galnelio.tv.bean.account;

/**
 *
 * {"result":"done#30"}
 */


public class LogoutBean {
    String result;                                          //返回信息
}

    /**
     * result：为字符串，格式为done#是否有效购买的商品的数量
     * done：是否有效购买的商品的数量
     */
