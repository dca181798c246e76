/*
 * Login response adding user id, phone, gold number, status, today state and open id to BaseResp's
 * error fields; it has no setters, so values arrive only through whatever fills the private
 * fields.
 */
package com.hx.minifun.data.api;

import com.qq.e.o.minigame.data.api.BaseResp;

public class GameLoginResp extends BaseResp {

    private String userId;
    private String phone;
    /**
     * A double, so fractional gold amounts are carried as they are.
     */
    private double goldNumber;
    private int status;
    private int todayState;
    private String openId;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public double getGoldNumber() {
        return goldNumber;
    }

    public int getStatus() {
        return status;
    }

    public int getTodayState() {
        return todayState;
    }

    public String getOpenId() {
        return openId;
    }
}
