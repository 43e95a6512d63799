package com.galnelio.tv.bean.account;

/**
 * 微信扫码登录后换到的用户信息
 * {
 *     "unionid": "o6_bmasdasdsad6_2sgVt7hMZOPfL", //同一微信开放平台下唯一
 *     "nickname": "NICKNAME"
 * }
 */
public class WeChatInfo {
    private String unionid;
    private String nickname;

    public String getUnionid() {
        return unionid;
    }

    /**
     * Never null: the login screen filters it with a regex.
     */
    public String getNickname() {
        // Maps a missing nickname to an empty string, so callers need no null check.
        return nickname == null ? "" : nickname;
    }
}
