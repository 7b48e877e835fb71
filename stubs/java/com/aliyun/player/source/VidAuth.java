// Stand-in for the Aliyun player SDK's VidAuth: a video id (no VOD service here
// takes its play credential).
package com.aliyun.player.source;

public class VidAuth {
    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayAuth(String playAuth) {
    }
}
