/* Stand-in for the vendor's ad SDK class SplashAD: no ad network; a placeholder is presented, then the time is over. */
package com.qq.e.o.ads.v2.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {

    private static final long SHOW_MILLIS = 1000;

    public SplashAD(final Activity activity, final ViewGroup container, final SplashADListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    TextView placeholder = new TextView(activity);
                    placeholder.setText("AD");
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setBackgroundColor(Color.LTGRAY);
                    container.addView(placeholder);
                }
                listener.onADPresent();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADTimeOver();
            }
        }, SHOW_MILLIS);
    }
}
