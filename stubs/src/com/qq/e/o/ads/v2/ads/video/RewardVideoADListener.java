/* Stand-in for the vendor's ad SDK interface RewardVideoADListener: no ad network. */
package com.qq.e.o.ads.v2.ads.video;

public interface RewardVideoADListener extends FullscreenVideoADListener {

    void onReward();
}
