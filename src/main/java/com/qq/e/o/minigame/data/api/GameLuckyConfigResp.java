/*
 * Lucky configuration response: gold consumed per single draw, the daily join number and remaining
 * joins, a prize rule text, and lists of Prize, Fragment and Winning entries, beside the error
 * fields.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.Fragment;
import com.qq.e.o.minigame.data.model.Prize;
import com.qq.e.o.minigame.data.model.Winning;

import java.util.List;

public class GameLuckyConfigResp extends BaseResp {

    private int singleConsumeGold;
    private int dailyJoinNumber;
    /**
     * Sent by the server as its own value; nothing here derives it from dailyJoinNumber.
     */
    private int dailyJoinRemainNumber;
    private String prizeRule;
    private List<Prize> prizeList;
    private List<Fragment> fragmentList;
    private List<Winning> winningList;

    public int getSingleConsumeGold() {
        return singleConsumeGold;
    }

    public int getDailyJoinNumber() {
        return dailyJoinNumber;
    }

    public int getDailyJoinRemainNumber() {
        return dailyJoinRemainNumber;
    }

    public String getPrizeRule() {
        return prizeRule;
    }

    public List<Prize> getPrizeList() {
        return prizeList;
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public List<Winning> getWinningList() {
        return winningList;
    }
}
