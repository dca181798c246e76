/*
 * Init response with user id, phone, gold number as a double, status and nickname; like
 * GameLoginResp, but a nickname replaces today state and open id.
 */
package com.qq.e.o.minigame.data.api;

public class GameInitResp extends BaseResp {

    private String userId;
    private String phone;
    private double goldNumber;
    private int status;
    private String nickName;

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

    public String getNickName() {
        return nickName;
    }
}
