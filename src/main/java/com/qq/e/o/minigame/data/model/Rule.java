/*
 * Serializable target rule held in TaskGame's rule list. It has a condition type, a condition
 * threshold, a reward and a state. The threshold and the reward are doubles, so fractional amounts
 * keep their decimals. state is the only field with a setter, so it is the one value callers can
 * change after the object is built.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class Rule implements Serializable {

    private int ruleId;
    private int ruleConditionType;
    private double ruleConditionNumber;
    private double ruleReward;
    private int state;

    public int getRuleId() {
        return ruleId;
    }

    public int getRuleConditionType() {
        return ruleConditionType;
    }

    public double getRuleConditionNumber() {
        return ruleConditionNumber;
    }

    public double getRuleReward() {
        return ruleReward;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
