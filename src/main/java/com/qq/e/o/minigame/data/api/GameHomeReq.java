/*
 * Home request with nothing beyond BaseReq's terminal info and user id.
 */
package com.qq.e.o.minigame.data.api;

public class GameHomeReq extends BaseReq {
}
