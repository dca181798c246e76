/*
 * Sends statistics requests whose results are discarded: one-time new-user reports for the game
 * list and for each game, and a play-time report on every call. Each builds a GameDataReportReq
 * with terminal info, the locally stored user id and a game id before passing it to send.
 */
package com.qq.e.o.minigame;

import android.content.Context;

import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.data.api.GameDataReportReq;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

/**
 * 小游戏数据上报
 */
public class HXGameReport {

    private static final String KEY_LIST_NEW_USER = "hxg_report_list_new_user";
    private static final String KEY_GAME_NEW_USER = "hxg_report_game_new_user_";

    /**
     * 游戏列表新用户上报，每个用户只上报一次
     */
    public static void reportGameListNewUser(Context context) {
        if (Utils.getBoolean(context, KEY_LIST_NEW_USER)) {
            return;
        }
        // The flag is saved before the request and send ignores failures, so a report that fails
        // is not sent again.
        Utils.setBoolean(context, KEY_LIST_NEW_USER, true);
        // The list-level report uses game id 0.
        send(newReq(context, 0));
    }

    /**
     * 单个游戏新用户上报，每个游戏只上报一次
     */
    public static void reportGameNewUser(Context context, int gameId) {
        // One flag per game; for example game 12 uses the key hxg_report_game_new_user_12.
        String key = KEY_GAME_NEW_USER + gameId;
        if (Utils.getBoolean(context, key)) {
            return;
        }
        Utils.setBoolean(context, key, true);
        send(newReq(context, gameId));
    }

    /**
     * 上报游戏时长
     * @param duration 游戏时长(秒)
     */
    public static void reportGameDataRec(Context context, int gameId, int duration) {
        // Not deduplicated: every call sends a report.
        GameDataReportReq req = newReq(context, gameId);
        req.setDuration(duration);
        send(req);
    }

    private static GameDataReportReq newReq(Context context, int gameId) {
        GameDataReportReq req = new GameDataReportReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(context));
        // The user id is read from local storage under a fixed key.
        req.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        req.setGameId(gameId);
        return req;
    }

    private static void send(GameDataReportReq req) {
        HttpUtils.sendGameDataReportReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int id, String jsonStr) {
            }
            @Override
            public void onFailed(int id, Throwable throwable) {
            }
        });
    }
}
