package com.qq.e.o.minigame.data.api;

public class GameChallengeReq {

    private String terminalInfo;
    private String userId;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
