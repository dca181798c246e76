/*
 * Serializable store item with an id, name, type, coin price, description and requirement text,
 * and no setters. The tests build it with JsonUtil.parseObject. In the exchange tests, goodsType
 * 1, 2 and 3 each open a different exchange dialog, and exchangeGold is compared with the user's
 * coins.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class Goods implements Serializable {

    private int goodsId;
    private String goodsName;
    private int goodsType;
    private double exchangeGold;
    private String goodsDescription;
    private String goodsRequire;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public double getExchangeGold() {
        return exchangeGold;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getGoodsRequire() {
        return goodsRequire;
    }
}
