package com.hx.minifun.data.api;

public class GameInviteReq {

    private String terminalInfo;
    private String userId;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
