/*
 * Sign response with the gold number and the reward gold of this sign, both doubles.
 */
package com.qq.e.o.minigame.data.api;

public class GameSignResp extends BaseResp {

    private double goldNumber;
    private double rewardGold;

    public double getGoldNumber() {
        return goldNumber;
    }

    public double getRewardGold() {
        return rewardGold;
    }
}
