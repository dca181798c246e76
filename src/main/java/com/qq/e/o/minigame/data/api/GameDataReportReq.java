package com.qq.e.o.minigame.data.api;

public class GameDataReportReq {

    private String terminalInfo;
    private String userId;
    private int gameId;
    private int passNumber;
    private double score;
    private int duration;
    private int watchVideoNumber;

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setPassNumber(int passNumber) {
        this.passNumber = passNumber;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWatchVideoNumber(int watchVideoNumber) {
        this.watchVideoNumber = watchVideoNumber;
    }
}
