/*
 * Serializable, getter-only description of one challenge game. It holds ids, name, URL, four icon
 * strings, a description, counters, a score, a duration, a reward total and its list of Rule
 * targets. The challenge tests pass one to the details screen as a Serializable Intent extra.
 * Serializing it therefore also serializes ruleList, so the List implementation and every Rule in
 * it must be serializable; Rule implements Serializable.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;
import java.util.List;

public class TaskGame implements Serializable {

    private int taskId;
    private int gameId;
    private String gameName;
    private String gameUrl;
    private String gameSmallIcon;
    private String gameMiddleIcon;
    private String gameBigIcon;
    private String gameGifIcon;
    private String description;
    private int playNumber;
    /**
     * The details test builds a TaskGame with passNumber 3 and expects its second target row to
     * read 3/10.
     */
    private int passNumber;
    private double score;
    private int duration;
    private double taskRewardCount;
    /**
     * May be null when the source JSON has no rule list; the getter returns this field without a
     * null check.
     */
    private List<Rule> ruleList;

    public int getTaskId() {
        return taskId;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameSmallIcon() {
        return gameSmallIcon;
    }

    public String getGameMiddleIcon() {
        return gameMiddleIcon;
    }

    public String getGameBigIcon() {
        return gameBigIcon;
    }

    public String getGameGifIcon() {
        return gameGifIcon;
    }

    public String getDescription() {
        return description;
    }

    public int getPlayNumber() {
        return playNumber;
    }

    public int getPassNumber() {
        return passNumber;
    }

    public double getScore() {
        return score;
    }

    public int getDuration() {
        return duration;
    }

    public double getTaskRewardCount() {
        return taskRewardCount;
    }

    public List<Rule> getRuleList() {
        return ruleList;
    }
}
