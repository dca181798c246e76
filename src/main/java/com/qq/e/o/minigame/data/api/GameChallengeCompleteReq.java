/*
 * Challenge-complete request carrying a rule id, a reward gold amount as a double, a media user id
 * and an extra string, plus BaseReq's fields.
 */
package com.qq.e.o.minigame.data.api;

public class GameChallengeCompleteReq extends BaseReq {

    private int ruleId;
    private double rewardGold;
    private String mediaUserId;
    private String extra;

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setRewardGold(double rewardGold) {
        this.rewardGold = rewardGold;
    }

    public void setMediaUserId(String mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
