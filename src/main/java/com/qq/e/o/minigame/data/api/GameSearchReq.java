/*
 * Search request with terminal info and keywords; it does not extend BaseReq, so no user id is
 * sent.
 */
package com.qq.e.o.minigame.data.api;

public class GameSearchReq {

    private String terminalInfo;
    private String keywords;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
