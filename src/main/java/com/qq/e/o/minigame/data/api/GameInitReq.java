/*
 * Init request with no fields beyond BaseReq's terminal info and user id.
 */
package com.qq.e.o.minigame.data.api;

public class GameInitReq extends BaseReq {
}
