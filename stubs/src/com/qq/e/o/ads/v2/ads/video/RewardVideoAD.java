/* Stand-in for the vendor's ad SDK class RewardVideoAD: no ad network; plays out as FullscreenVideoAD does, rewarded before it completes. */
package com.qq.e.o.ads.v2.ads.video;

import android.app.Activity;

public class RewardVideoAD extends FullscreenVideoAD {

    public RewardVideoAD(Activity activity, RewardVideoADListener listener, int adId) {
        super(activity, listener, adId);
    }

    @Override
    protected void finishPlay() {
        ((RewardVideoADListener) listener).onReward();
        super.finishPlay();
    }
}
