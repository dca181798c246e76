/* Stand-in for the vendor's ad SDK interface FullscreenVideoADListener: no ad network. */
package com.qq.e.o.ads.v2.ads.video;

import com.qq.e.o.ads.v2.error.AdError;

public interface FullscreenVideoADListener {

    void onSuccess(int adID);

    void onFailed(int adID, AdError error);

    void onADLoad();

    void onVideoCached();

    void onPreload();

    void onADShow();

    void onADClicked();

    void onADClosed();

    void onSkippedVideo();

    void onVideoComplete();

    void onADExpose();
}
