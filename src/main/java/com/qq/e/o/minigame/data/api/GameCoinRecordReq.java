/*
 * Coin record request; it sends only BaseReq's terminal info and user id.
 */
package com.qq.e.o.minigame.data.api;

public class GameCoinRecordReq extends BaseReq {
}
