/*
 * Holds one token string that can only be read, through getToken.
 */
package com.galnelio.tv.bean;

public class TokenBean {

    String token;

    public String getToken() {
        return token;
    }
}
