package com.qq.e.o.minigame.data.api;

public class GameHomeReq {

    private String userId;
    private String terminalInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }
}
