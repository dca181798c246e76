/* Stand-in for the vendor's ad SDK interface InterstitialADListener: no ad network. */
package com.qq.e.o.ads.v2.ads.interstitial;

import com.qq.e.o.ads.v2.error.AdError;

public interface InterstitialADListener {

    void onSuccess(int adID);

    void onFailed(int adID, AdError error);

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
