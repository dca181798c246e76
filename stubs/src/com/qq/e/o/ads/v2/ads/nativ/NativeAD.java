/* Stand-in for the vendor's ad SDK class NativeAD: no ad network; loadAD renders a placeholder view, shown in the container if one is given. */
package com.qq.e.o.ads.v2.ads.nativ;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAD {

    private final Activity activity;
    private final ViewGroup container;
    private final int adId;
    private final NativeADListener listener;

    public NativeAD(Activity activity, ViewGroup container, int adId, int count, int maxCount,
                    NativeADListener listener, int refreshTime) {
        this.activity = activity;
        this.container = container;
        this.adId = adId;
        this.listener = listener;
    }

    public NativeAD(Activity activity, ViewGroup container, int widthDp, int heightDp, int maxCount,
                    NativeADListener listener, boolean flag, int adId) {
        this.activity = activity;
        this.container = container;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView placeholder = new TextView(activity);
                placeholder.setText("AD");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setBackgroundColor(Color.LTGRAY);
                if (container != null) {
                    container.addView(placeholder);
                }
                if (listener != null) {
                    listener.onSuccess(adId, placeholder);
                    listener.onADPresent();
                }
            }
        });
    }
}
