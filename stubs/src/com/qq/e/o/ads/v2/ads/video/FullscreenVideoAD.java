/* Stand-in for the vendor's ad SDK class FullscreenVideoAD: no ad network; the video preloads, then on show plays out as shown, completed and closed. */
package com.qq.e.o.ads.v2.ads.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FullscreenVideoAD {

    private static final long PLAY_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final FullscreenVideoADListener listener;
    private final int adId;
    private boolean preloaded;

    public FullscreenVideoAD(Activity activity, FullscreenVideoADListener listener, int adId) {
        this.listener = listener;
        this.adId = adId;
    }

    public void preloadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                preloaded = true;
                if (listener != null) {
                    listener.onADLoad();
                    listener.onVideoCached();
                    listener.onSuccess(adId);
                    listener.onPreload();
                }
            }
        });
    }

    public void loadAD() {
        preloadAD();
        handler.post(new Runnable() {
            @Override
            public void run() {
                showAD(null);
            }
        });
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void showAD(Activity activity) {
        preloaded = false;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishPlay();
            }
        }, PLAY_MILLIS);
    }

    /**
     * The video has played to its end.
     */
    protected void finishPlay() {
        listener.onVideoComplete();
        listener.onADClosed();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
