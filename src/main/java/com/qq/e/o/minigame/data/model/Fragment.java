/*
 * Serializable fragment progress for one prize: id, type, name, icon, the total fragment count,
 * the owned count and a list of fragment numbers.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;
import java.util.List;

public class Fragment implements Serializable {

    private int prizeId;
    private int prizeType;
    private String prizeName;
    private String prizeIcon;
    private int countFragmentNumber;
    private int ownFragmentNumber;
    private List<Integer> fragmentNoList;

    public int getPrizeId() {
        return prizeId;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeIcon() {
        return prizeIcon;
    }

    public int getCountFragmentNumber() {
        return countFragmentNumber;
    }

    public int getOwnFragmentNumber() {
        return ownFragmentNumber;
    }

    /**
     * The only setter; it changes the owned count alone, while fragmentNoList stays as received.
     */
    public void setOwnFragmentNumber(int ownFragmentNumber) {
        this.ownFragmentNumber = ownFragmentNumber;
    }

    public List<Integer> getFragmentNoList() {
        return fragmentNoList;
    }
}
