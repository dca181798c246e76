/*
 * Challenge-details request selecting by game id and task id, on top of BaseReq's fields.
 */
package com.qq.e.o.minigame.data.api;

public class GameChallengeDetailsReq extends BaseReq {

    private int gameId;
    private int taskId;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
