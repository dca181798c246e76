/*
 * Exchange record request; only BaseReq's terminal info and user id are sent.
 */
package com.qq.e.o.minigame.data.api;

public class GameExchangeRecordReq extends BaseReq {
}
