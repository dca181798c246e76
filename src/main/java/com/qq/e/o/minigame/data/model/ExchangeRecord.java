/*
 * Serializable exchange history entry with goods name and type, gold spent, contact phone, address
 * and remark, a state as both a code and a display name, a remark and a creation time string.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class ExchangeRecord implements Serializable {

    private String goodsName;
    private int goodsType;
    private double exchangeGold;
    private String contactPhone;
    private String contactAddress;
    private String contactRemark;
    /**
     * The code and stateName arrive separately; nothing here maps one to the other, so display
     * code can use either.
     */
    private int state;
    private String stateName;
    private String remark;
    /**
     * Kept as a plain string and never parsed here.
     */
    private String createTime;

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public double getExchangeGold() {
        return exchangeGold;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactRemark() {
        return contactRemark;
    }

    public int getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }
}
