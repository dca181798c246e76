/*
 * Receives the finished native ad view for the caller to place.
 */
package com.qq.e.o.minigame.interfaces;

import android.view.View;

public interface GameNativeAdCompleteCallback {

    void onNativeAdComplete(View adView);
}
