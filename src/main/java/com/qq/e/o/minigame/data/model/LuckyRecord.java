/*
 * Serializable, getter-only record of one prize entry. It holds a record id, the prize type and
 * name, a numeric state with a separate display name, the number of fragments consumed, a remark,
 * and creation and modification times.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class LuckyRecord implements Serializable {

    private int recordId;
    private int prizeType;
    private String prizeName;
    private int state;
    private String stateName;
    private int consumeFragmentNumber;
    private String remark;
    /**
     * Both times are kept as plain strings; nothing here parses or checks their format.
     */
    private String createTime;
    private String modifyTime;

    public int getRecordId() {
        return recordId;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public int getConsumeFragmentNumber() {
        return consumeFragmentNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }
}
