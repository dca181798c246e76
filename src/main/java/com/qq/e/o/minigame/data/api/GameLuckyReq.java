package com.qq.e.o.minigame.data.api;

public class GameLuckyReq {

    private String terminalInfo;
    private String userId;
    private String mediaUserId;
    private String extra;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMediaUserId(String mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
