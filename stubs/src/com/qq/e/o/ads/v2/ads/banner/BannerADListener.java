/* Stand-in for the vendor's ad SDK interface BannerADListener: no ad network. */
package com.qq.e.o.ads.v2.ads.banner;

import com.qq.e.o.ads.v2.error.AdError;

public interface BannerADListener {

    void onSuccess(int adID);

    void onFailed(int adID, AdError error);

    void onADPresent();

    void onADClicked();

    void onADClosed();
}
