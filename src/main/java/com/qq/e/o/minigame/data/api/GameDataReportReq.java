/*
 * Report request built by HXGameReport, which sets only the game id and, for play time, the
 * duration, leaving pass number, score and watched video count at their defaults.
 */
package com.qq.e.o.minigame.data.api;

public class GameDataReportReq extends BaseReq {

    private int gameId;
    private int passNumber;
    private double score;
    private int duration;
    private int watchVideoNumber;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setPassNumber(int passNumber) {
        this.passNumber = passNumber;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Seconds, as passed in by HXGameReport.reportGameDataRec.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWatchVideoNumber(int watchVideoNumber) {
        this.watchVideoNumber = watchVideoNumber;
    }
}
