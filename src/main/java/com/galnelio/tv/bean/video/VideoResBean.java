/*
 * Describes one playable video resource: its code and id, its size, its duration in seconds and
 * its bitrate. It also holds a play address and an encrypted play token that, per the sample, is
 * valid for 3600 s. Numeric values are floats and the rest are strings, all exposed through
 * getters only.
 */
package com.galnelio.tv.bean.video;

public class VideoResBean {
    /**
     * {
     *     "rscode": "20101902700210",
     *     "rsvid": "dfb322f9e2424d81a79c1af0139b1b6f",
     *     "rssize": 28135776,
     *     "rsduration": 579.406, //视频时长，单位秒
     *     "rsbitrate": 747, //视频流码率
     *     "rsplayurl": "...", //视频的播放地址，申请权限后，可正常访问
     *     "rsplayauth": "...", //视频的加密后的播放，鉴权时间 3600 s
     * }
     */
    private String rscode;
    private String rsvid;
    private float rssize;
    /**
     * Example: 579.406 s is just over nine and a half minutes.
     */
    private float rsduration; //视频时长，单位秒
    private float rsbitrate; //视频流码率
    private String rsplayurl; //视频的播放地址，申请权限后，可正常访问
    private String rsplayauth; //视频的加密后的播放，鉴权时间 3600 s

    public String getRscode() {
        return rscode;
    }

    public String getRsvid() {
        return rsvid;
    }

    public float getRssize() {
        return rssize;
    }

    public float getRsduration() {
        return rsduration;
    }

    public float getRsbitrate() {
        return rsbitrate;
    }

    public String getRsplayurl() {
        return rsplayurl;
    }

    public String getRsplayauth() {
        return rsplayauth;
    }
}
