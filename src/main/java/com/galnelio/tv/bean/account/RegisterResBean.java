/*
 * Holds the user id from a registration reply, kept as text.
 */
package com.galnelio.tv.bean.account;

/**
 * {
 *     id: '3396' //用户ID号
 * }
 */
public class RegisterResBean {
    String id;                                               //用户ID号

}
