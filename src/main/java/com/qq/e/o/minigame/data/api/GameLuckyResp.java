/*
 * Lucky response with a gold number, the prize's id, icon and type, a record id, a fragment number
 * and the fragment count total, beside the error fields. All are read-only.
 */
package com.qq.e.o.minigame.data.api;

public class GameLuckyResp extends BaseResp {

    private double goldNumber;
    private int prizeId;
    private String prizeIcon;
    private int prizeType;
    private int recordId;
    private int fragmentNo;
    private int countFragmentNumber;

    public double getGoldNumber() {
        return goldNumber;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public String getPrizeIcon() {
        return prizeIcon;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getFragmentNo() {
        return fragmentNo;
    }

    public int getCountFragmentNumber() {
        return countFragmentNumber;
    }
}
