package com.hx.minifun.data.api;

public class GameLoginReq {

    private String terminalInfo;
    private int loginType;
    private String userId;
    private String mobile;
    private String smsCode;
    private String code;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
