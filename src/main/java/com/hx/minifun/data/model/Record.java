/*
 * Read-only pair of a phone number and an integer gold reward.
 */
package com.hx.minifun.data.model;

public class Record {

    private String phone;
    private int rewardGold;

    public String getPhone() {
        return phone;
    }

    public int getRewardGold() {
        return rewardGold;
    }
}
