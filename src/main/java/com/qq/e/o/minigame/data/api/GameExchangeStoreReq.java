/*
 * Store-list request sending terminal info only; it does not extend BaseReq.
 */
package com.qq.e.o.minigame.data.api;

public class GameExchangeStoreReq {

    private String terminalInfo;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }
}
