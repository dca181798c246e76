/*
 * Sign request carrying a media user id and an extra string beside BaseReq's fields.
 */
package com.qq.e.o.minigame.data.api;

public class GameSignReq extends BaseReq {

    private String mediaUserId;
    private String extra;

    public void setMediaUserId(String mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
