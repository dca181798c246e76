/* Stand-in for the vendor's ad SDK interface NativeADListener: no ad network. */
package com.qq.e.o.ads.v2.ads.nativ;

import android.view.View;

import com.qq.e.o.ads.v2.error.AdError;

public interface NativeADListener {

    void onPreload();

    void onSuccess(int adID, View adView);

    void onFailed(int adID, AdError error);

    void onADPresent();

    void onADClicked();

    void onADClosed();
}
