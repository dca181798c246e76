/*
 * Challenge-complete response adding a gold number to the error fields.
 */
package com.qq.e.o.minigame.data.api;

public class GameChallengeCompleteResp extends BaseResp {

    private double goldNumber;

    public double getGoldNumber() {
        return goldNumber;
    }
}
