/* Stand-in for the vendor's ad SDK class BannerAD: no ad network; loadAD presents a placeholder view in the container. */
package com.qq.e.o.ads.v2.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final ViewGroup container;
    private final int adId;
    private final BannerADListener listener;
    private TextView placeholder;

    public BannerAD(Activity activity, ViewGroup container, int adId, BannerADListener listener, int refreshTime) {
        this.activity = activity;
        this.container = container;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    placeholder = new TextView(activity);
                    placeholder.setText("AD");
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setBackgroundColor(Color.LTGRAY);
                    container.addView(placeholder);
                }
                if (listener != null) {
                    listener.onSuccess(adId);
                    listener.onADPresent();
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (placeholder != null && container != null) {
            container.removeView(placeholder);
            placeholder = null;
        }
    }
}
