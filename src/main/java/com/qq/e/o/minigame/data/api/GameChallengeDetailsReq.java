package com.qq.e.o.minigame.data.api;

public class GameChallengeDetailsReq {

    private String terminalInfo;
    private String userId;
    private int gameId;
    private int taskId;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
