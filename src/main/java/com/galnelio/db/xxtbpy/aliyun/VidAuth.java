package com.galnelio.db.xxtbpy.aliyun;

/**
 * What the server hands back for playing one episode; vid is the playable URL.
 */
public class VidAuth {
    /**
     * Null until setVid is called; stored as received, with no check of its form.
     */
    private String vid;
    private String playAuth;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }
}
