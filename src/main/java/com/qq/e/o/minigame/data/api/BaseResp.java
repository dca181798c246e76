/*
 * Error code and message shared by the response types, each subclass adding its own payload
 * fields.
 */
package com.qq.e.o.minigame.data.api;

public class BaseResp {

    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
