/*
 * Exchange record response listing ExchangeRecord items beside BaseResp's error code and message.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.ExchangeRecord;

import java.util.List;

public class GameExchangeRecordResp extends BaseResp {

    private List<ExchangeRecord> recordList;

    public List<ExchangeRecord> getRecordList() {
        return recordList;
    }
}
