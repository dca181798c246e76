/*
 * Serializable coin history entry: type name, description, a double gold amount and a creation
 * time kept as a string, with getters only.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class CoinRecord implements Serializable {

    private String typeName;
    private String description;
    private double gold;
    private String createTime;

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    public double getGold() {
        return gold;
    }

    public String getCreateTime() {
        return createTime;
    }
}
