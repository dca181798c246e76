/*
 * Coin record response whose recordList holds CoinRecord items beside BaseResp's error code and
 * message.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.CoinRecord;

import java.util.List;

public class GameCoinRecordResp extends BaseResp {

    private List<CoinRecord> recordList;

    public List<CoinRecord> getRecordList() {
        return recordList;
    }
}
