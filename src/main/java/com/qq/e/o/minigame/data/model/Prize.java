/*
 * Serializable, getter-only prize description: an integer id, a display name and an icon string.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class Prize implements Serializable {

    private int prizeId;
    private String prizeName;
    private String prizeIcon;

    public int getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeIcon() {
        return prizeIcon;
    }
}
