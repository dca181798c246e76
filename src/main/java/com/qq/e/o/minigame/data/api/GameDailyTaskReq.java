/*
 * Daily task request with no fields beyond BaseReq's terminal info and user id.
 */
package com.qq.e.o.minigame.data.api;

public class GameDailyTaskReq extends BaseReq {
}
