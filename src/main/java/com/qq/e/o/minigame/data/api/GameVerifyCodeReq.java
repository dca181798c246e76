/*
 * Verification code request with terminal info and a mobile number; it does not extend BaseReq.
 */
package com.qq.e.o.minigame.data.api;

public class GameVerifyCodeReq {

    private String terminalInfo;
    private String mobile;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
