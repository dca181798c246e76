/* Stand-in for the vendor's ad SDK class InterstitialAD: no ad network; loadAD plays out as received, shown, then closed. */
package com.qq.e.o.ads.v2.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {

    private static final long SHOW_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InterstitialADListener listener;
    private final int adId;

    public InterstitialAD(Activity activity, InterstitialADListener listener, int adId) {
        this.listener = listener;
        this.adId = adId;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
                listener.onSuccess(adId);
                listener.onADExposure();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        }, SHOW_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
