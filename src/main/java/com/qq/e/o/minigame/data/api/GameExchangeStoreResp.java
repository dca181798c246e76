/*
 * Store response carrying the Goods list beside BaseResp's error code and message.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.Goods;

import java.util.List;

public class GameExchangeStoreResp extends BaseResp {

    private List<Goods> goodsList;

    public List<Goods> getGoodsList() {
        return goodsList;
    }
}
