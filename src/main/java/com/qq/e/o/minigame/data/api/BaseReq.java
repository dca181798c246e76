package com.qq.e.o.minigame.data.api;

/**
 * Terminal info and user id, sent with most requests.
 */
public class BaseReq {

    private String terminalInfo;
    private String userId;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
