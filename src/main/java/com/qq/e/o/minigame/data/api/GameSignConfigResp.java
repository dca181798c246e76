/*
 * Sign configuration: a count of continuous days, today's state code and the Sign list, beside the
 * error code and message.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.Sign;

import java.util.List;

public class GameSignConfigResp extends BaseResp {

    private int continuousDays;
    private int todayState;
    private List<Sign> signList;

    public int getContinuousDays() {
        return continuousDays;
    }

    public int getTodayState() {
        return todayState;
    }

    public List<Sign> getSignList() {
        return signList;
    }
}
