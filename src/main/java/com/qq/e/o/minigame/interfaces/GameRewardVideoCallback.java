/*
 * Reward video ad listener: load success, show, click, close and failure, plus onReward for the
 * earned reward.
 */
package com.qq.e.o.minigame.interfaces;

import com.qq.e.o.ads.v2.error.AdError;

public interface GameRewardVideoCallback {

    void onSuccess();

    void onADShow();

    void onReward();

    void onClicked();

    void onADClosed();

    void onFailed(int code, AdError error);
}
