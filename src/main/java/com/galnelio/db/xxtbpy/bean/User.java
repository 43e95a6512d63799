/*
 * Mutable bean for the signed-in user's name, level, profile image URL, phone number and remaining
 * VIP days, each set field by field.
 */
package com.galnelio.db.xxtbpy.bean;

/**
 * The signed-in user; vipTime is the whole number of VIP days left, 0 when the user is not VIP.
 */
public class User {
    private String userName;
    private String userLevel;
    private String profileImageURL;
    private String mobilePhone;
    /**
     * A primitive long, so a freshly built User reads 0 here, the value that marks a user without
     * VIP.
     */
    private long vipTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public long getVipTime() {
        return vipTime;
    }

    public void setVipTime(long vipTime) {
        this.vipTime = vipTime;
    }
}
