/*
 * Challenge request with no fields beyond terminal info and user id.
 */
package com.qq.e.o.minigame.data.api;

public class GameChallengeReq extends BaseReq {
}
