/*
 * Invite request with no fields of its own; it sends only BaseReq's data.
 */
package com.hx.minifun.data.api;

import com.qq.e.o.minigame.data.api.BaseReq;

public class GameInviteReq extends BaseReq {
}
