/*
 * Serializable, getter-only pair of an integer state and a sign reward amount held as a double.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class Sign implements Serializable {

    private int state;
    private double signReward;

    public int getState() {
        return state;
    }

    public double getSignReward() {
        return signReward;
    }
}
