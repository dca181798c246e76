/*
 * Notified when a game closes, with its results, or when the game list closes.
 */
package com.qq.e.o.minigame.interfaces;

public interface GameInfoCallback {

    void onGameClose(int gameId, int gameLevel, double gameScore, int duration);

    void onGameListClose();
}
