/*
 * Login request filled in through setters only: a numeric login type plus a mobile number, an SMS
 * code and a separate code string, on top of BaseReq's fields.
 */
package com.hx.minifun.data.api;

import com.qq.e.o.minigame.data.api.BaseReq;

public class GameLoginReq extends BaseReq {

    private int loginType;
    private String mobile;
    private String smsCode;
    private String code;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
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
