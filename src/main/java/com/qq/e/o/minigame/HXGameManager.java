/*
 * Bridges the ad SDK's banner, native, interstitial, fullscreen-video and reward-video ads to the
 * game's callback interfaces. Each method builds an anonymous SDK listener that forwards the
 * events the game needs to the callback, guarding every forward against a null callback, and then
 * starts the request. The SDK events map onto the callback's onSuccess differently per ad type:
 * banner presentation, interstitial exposure and video preload. The load* video methods preload,
 * return the ad and preload it again after each close, while the loadAndShow* ones call loadAD and
 * keep no reference.
 */
package com.qq.e.o.minigame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerAD;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.ads.nativ.NativeAD;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.ads.video.FullscreenVideoAD;
import com.qq.e.o.ads.v2.ads.video.FullscreenVideoADListener;
import com.qq.e.o.ads.v2.ads.video.RewardVideoAD;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.minigame.interfaces.GameFullscreenVideoCallback;
import com.qq.e.o.minigame.interfaces.GameRewardVideoCallback;

public class HXGameManager {

    private static HXGameManager instance;

    /**
     * Creates the instance on first call without locking; the class has no instance fields, so the
     * object serves only as an access point.
     */
    public static HXGameManager getInstance () {
        if (instance == null){
            instance = new HXGameManager();
        }
        return instance;
    }

    /**
     * 加载Banner广告
     */
    public BannerAD loadBannerAD(final Activity activity, ViewGroup viewgroup, final int adId, final GameFullscreenVideoCallback callback, int refreshTime){
        // The SDK's onSuccess is ignored here, and the callback's onSuccess waits for onADPresent,
        // that is, for the banner actually appearing; refreshTime is passed through unchanged.
        BannerAD bannerAD = new BannerAD(activity, viewgroup, adId, new BannerADListener() {
            @Override
            public void onSuccess(int adID) {

            }

            // Failures reach the callback with the SDK's adID and error unchanged, the same in
            // every adapter below.
            @Override
            public void onFailed(int adID, AdError error) {
                if (callback != null){
                    callback.onFailed(adID, error);
                }
            }

            @Override
            public void onADPresent() {
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null){
                    callback.onClicked();
                }
            }

            @Override
            public void onADClosed() {
                if (callback != null){
                    callback.onADClosed();
                }
            }
        }, refreshTime);

        // The banner is returned after loadAD so the caller keeps hold of it.
        bannerAD.loadAD();
        return bannerAD;
    }

    /**
     * 加载信息流广告
     */
    public void loadAndShowNativeAD(Activity activity, ViewGroup viewgroup, int adId, int count, int refreshTime){
        // Every listener method is empty, so the game receives no success, failure or click events
        // from this ad, and the NativeAD is not returned; count and refreshTime pass straight
        // through.
        NativeAD nativeAD = new NativeAD(activity, viewgroup, adId, count, 5, new NativeADListener() {
            @Override
            public void onSuccess(int adID, View renderView) {

            }

            @Override
            public void onFailed(int adID, AdError error) {

            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onPreload() {

            }
        }, refreshTime);

        nativeAD.loadAD();
    }

    /**
     * 加载插屏广告
     */
    public void showInsertAD(Activity activity, final GameFullscreenVideoCallback callback, int adId){
        // The interstitial uses only its exposure, click, close and failure events; onSuccess and
        // onADReceive from the SDK are ignored.
        InterstitialAD iad = new InterstitialAD(activity, new InterstitialADListener() {

            @Override
            public void onSuccess(int adID) {

            }

            @Override
            public void onFailed(int adID, AdError error) {
                if (callback != null){
                    callback.onFailed(adID, error);
                }
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                // One exposure event produces both onSuccess and onADShow on the callback, in that
                // order, so a game listening to either sees the ad appear.
                if (callback != null){
                    callback.onSuccess();
                    callback.onADShow();
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null){
                    callback.onClicked();
                }
            }

            @Override
            public void onADClosed() {
                if (callback != null){
                    callback.onADClosed();
                }
            }
        }, adId);

        // Nothing is returned, so the caller cannot reach this interstitial after the call.
        iad.loadAD();

    }

    /**
     * 加载全屏视频
     */
    public FullscreenVideoAD loadFullScreenAD(final Activity act, final GameFullscreenVideoCallback callback, final int adId){
        // A one-element array lets the listener, which is built before the ad exists, refer to the
        // ad assigned below; a captured local must be effectively final, so only the array slot
        // changes.
        final FullscreenVideoAD[] fullscreenVideoAD = new FullscreenVideoAD[1];
        FullscreenVideoADListener fullscreenVideoADListener = new FullscreenVideoADListener() {
            @Override
            public void onSuccess(int adID) {
            }

            @Override
            public void onFailed(int adID, AdError error) {
                if (callback != null){
                    callback.onFailed(adID, error);
                }
            }


            @Override
            public void onADLoad() {

            }


            @Override
            public void onVideoCached() {

            }

            // Success is reported on the SDK's preload event, while its onSuccess and onADLoad are
            // ignored, which matches this method starting with preloadAD.
            @Override
            public void onPreload() {
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onADShow() {
                if (callback != null){
                    callback.onADShow();
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null){
                    callback.onClicked();
                }
            }

            @Override
            public void onADClosed() {
                //再次预加载下一条全屏视频广告
                if (callback != null){
                    callback.onADClosed();
                }
                // Preloads the returned ad again after every close, so the caller's object can be
                // shown again.
                fullscreenVideoAD[0].preloadAD();
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADExpose() {

            }
        };
        // The array slot must be filled before any close event arrives, or onADClosed would
        // dereference null; it is set right after construction and before preloading.
        fullscreenVideoAD[0] = new FullscreenVideoAD(act, fullscreenVideoADListener, adId);
        // Only preloads; showing is left to the caller through the returned object.
        fullscreenVideoAD[0].preloadAD();
        return fullscreenVideoAD[0];
    }

    /**
     * 加载并展示全屏视频广告
     */
    public void loadAndShowFullScreenAD(Activity activity, final GameFullscreenVideoCallback callback, int adId){
        // Same event mapping as loadFullScreenAD, but the request goes through loadAD and no new
        // preload follows a close.
        FullscreenVideoADListener  fullscreenVideoADListener = new FullscreenVideoADListener() {
            @Override
            public void onSuccess(int adID) {
            }

            @Override
            public void onFailed(int adID, AdError error) {
                if (callback != null){
                    callback.onFailed(adID, error);
                }
            }


            @Override
            public void onADLoad() {

            }


            @Override
            public void onVideoCached() {

            }

            @Override
            public void onPreload() {
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onADShow() {
                if (callback != null){
                    callback.onADShow();
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null){
                    callback.onClicked();
                }
            }

            @Override
            public void onADClosed() {
                if (callback != null){
                    callback.onADClosed();
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADExpose() {

            }
        };

        // Each call creates a new ad object and keeps no reference, so every call is a separate
        // request.
        FullscreenVideoAD fullscreenVideoAD = new FullscreenVideoAD(activity, fullscreenVideoADListener, adId);
        fullscreenVideoAD.loadAD();
    }

    /**
     * 加载激励视频广告
     */
    public RewardVideoAD loadRewardAD(final Activity activity, final GameRewardVideoCallback callback, final int adId){
        // Same one-element-array holder as loadFullScreenAD, so onADClosed can preload again the
        // very ad it belongs to.
        final RewardVideoAD[] rewardVideoAD = new RewardVideoAD[1];
        RewardVideoADListener rewardVideoADListener =  new RewardVideoADListener() {
            @Override
            public void onSuccess(int adID) {
            }

            @Override
            public void onFailed(int adID, AdError error) {
                if (callback != null){
                    callback.onFailed(adID, error);
                }
            }


            @Override
            public void onADLoad() {

            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onPreload() {
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onADShow() {
                if (callback != null){
                    callback.onADShow();
                }
            }

            // onReward is the one event this adapter adds over the fullscreen one; it is forwarded
            // as soon as the SDK reports it, independent of onVideoComplete, which is ignored.
            @Override
            public void onReward() {
                if (callback != null){
                    callback.onReward();
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null){
                    callback.onClicked();
                }
            }

            @Override
            public void onADClosed() {
                if (callback != null){
                    callback.onADClosed();
                }
                // Re-preloads the returned ad after every close, as in the fullscreen case.
                rewardVideoAD[0].preloadAD();
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADExpose() {

            }
        };

        // Assigned before preloadAD so the close handler's reference is already set.
        rewardVideoAD[0] = new RewardVideoAD(activity, rewardVideoADListener, adId);
        rewardVideoAD[0].preloadAD();

        return rewardVideoAD[0];
    }

    /**
     * 加载并展示激励视频广告
     */
    public void loadAndShowRewardAD(Activity activity, final GameRewardVideoCallback callback, int adId){
        // Mirrors loadRewardAD, reward forwarding included, but loads with loadAD, returns nothing
        // and does not preload again after a close.
        RewardVideoADListener  rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onSuccess(int adID) {
            }

            @Override
            public void onFailed(int adID, AdError error) {
                if (callback != null){
                    callback.onFailed(adID, error);
                }
            }


            @Override
            public void onADLoad() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onPreload() {
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onADShow() {
                if (callback != null){
                    callback.onADShow();
                }
            }

            @Override
            public void onReward() {
                if (callback != null){
                    callback.onReward();
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null){
                    callback.onClicked();
                }
            }

            @Override
            public void onADClosed() {
                if (callback != null){
                    callback.onADClosed();
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADExpose() {

            }
        };

        RewardVideoAD rewardVideoAD =  new RewardVideoAD(activity, rewardVideoADListener, adId);
        rewardVideoAD.loadAD();
    }
}
