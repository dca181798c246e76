/*
 * Connects an H5 mini-game in a WebView to native ads and game-center HTTP services. initSDK
 * stores the Activity, WebView and banner container, and initGameList then fetches user and home
 * data and preloads the fullscreen and reward video ads. Page script calls the
 * @JavascriptInterface methods and passes the name of a global JS function, and jsCallBack reports
 * ad events back by loading "javascript:name(state)" on the UI thread. User data, game lists, ad
 * objects and pending JS callback names live in static and instance fields of the object that
 * getInstance returns. initSDK must run before any bridge method, because those methods use
 * activity and webView.
 */
package com.qq.e.o.minigame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.qq.e.o.HXADConfig;
import com.qq.e.o.ads.v2.ads.banner.BannerAD;
import com.qq.e.o.ads.v2.ads.nativ.NativeAD;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.ads.video.FullscreenVideoAD;
import com.qq.e.o.ads.v2.ads.video.RewardVideoAD;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.data.api.GameDataReportReq;
import com.qq.e.o.minigame.data.api.GameHomeReq;
import com.qq.e.o.minigame.data.api.GameHomeResp;
import com.qq.e.o.minigame.data.api.GameInitReq;
import com.qq.e.o.minigame.data.api.GameInitResp;
import com.qq.e.o.minigame.data.model.Glas;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.data.model.Hxms;
import com.qq.e.o.minigame.interfaces.GameFullscreenVideoCallback;
import com.qq.e.o.minigame.interfaces.GameInfoCallback;
import com.qq.e.o.minigame.interfaces.GameInitCallback;
import com.qq.e.o.minigame.interfaces.GameNativeAdCompleteCallback;
import com.qq.e.o.minigame.interfaces.GameRewardVideoCallback;
import com.qq.e.o.utils.DisplayUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HXGameSDK {

    /**
     * User fields are filled from the init response in initData when its error code is 0, and keep
     * these defaults until then.
     */
    public static String phone = "";
    public static String userId = "";
    public static Double goldNumber = 0.0;
    public static int status = 0;
    public static String nickName = "";
    public static int todayState = 0;

    /**
     * gameId is sent with every report, and gameLevel and gameScore keep the last values passed to
     * reportGameData.
     */
    public static int gameId;
    public static int gameLevel;
    public static double gameScore;

    /**
     * Both are set together by setCallbackParams.
     */
    public static String mediaUserId = "";
    public static String extra = "";

    /**
     * These lists stay null until the first successful home response, and each later success
     * rebuilds them.
     */
    public List<Hxms> homeList;
    public List<Gs> hotSearchList;// 热门搜索
    public List<Gs> exitGameList;// 退出游戏推荐
    public List<Gs> newGameList;// 新品推荐列表
    public List<Gs> recentGameList;// 最近玩过列表
    /**
     * Ad slot entries that getAdPosAndType searches.
     */
    public List<Glas> glas;//广告位

    /**
     * loadRewardAD and loadFullScreenAD create these. showRewardVideoAD and showFullScreenAD call
     * them directly, so initGameList (or those loaders) must run first.
     */
    public RewardVideoAD adRewardVideo = null;
    public FullscreenVideoAD adFullScreen = null;
    /**
     * Only one banner is held at a time, because showBannerAD destroys the previous one before it
     * loads another.
     */
    private BannerAD bannerAd = null; // banner广告

    /**
     * Created lazily by getInstance. destroy sets it back to null, so the next getInstance builds
     * a new object.
     */
    private static HXGameSDK instance;
    private WebView webView;
    private Activity activity;
    private ViewGroup adContainer;
    private GameInitCallback gameInitCallback = null;

    /**
     * These hold the JS function names from the latest showRewardVideoAD or showFullScreenAD call.
     * The long-lived ad listeners read them when an event fires, so every event goes to the name
     * stored last. While a name is null, events are only logged.
     */
    private String strRewardCallback = null;
    private String strFullScreenCallback = null;


    /**
     * Position codes passed to HXGameManager. showInsertAD uses LIST_INSERT for both of its
     * branches.
     */
    public interface AD_POS {
        /**
         * 识别码定义
         * 1：原生列表
         * 2：插屏列表
         * 3：开启页
         * 4：退出页
         */
        int LIST_NATIVE = 0x01;
        int LIST_INSERT = 0x02;
        int OPEN_GAME = 0x03;
        int LEAVE_GAME = 0x04;
    }

    /**
     * Lazy creation with no synchronization, so the first call from any thread builds the
     * instance.
     */
    public static HXGameSDK getInstance() {
        if (instance == null) {
            instance = new HXGameSDK();
        }
        return instance;
    }

    private static GameInfoCallback gameInfoCallback = null;

    public static GameInfoCallback getGameInfoCallback() {
        return gameInfoCallback;
    }
    /**
     * Only the first non-null callback is kept. After the field is set, later calls change
     * nothing.
     */
    public static void setGameInfoCallback(GameInfoCallback gameInfoCallback) {
        if (HXGameSDK.gameInfoCallback == null) {
            HXGameSDK.gameInfoCallback = gameInfoCallback;
        }
    }

    public static void setCallbackParams(String mediaUserId, String extra) {
        HXGameSDK.mediaUserId = mediaUserId;
        HXGameSDK.extra = extra;
    }

    /**
     * Releases any ads that exist and drops the singleton reference. The static user and game
     * fields keep their values.
     */
    public void destroy() {
        if (adFullScreen != null) adFullScreen.destroy();
        if (adRewardVideo != null) adRewardVideo.destroy();
        if (bannerAd != null) bannerAd.destroy();
        instance = null;
    }

    /**
     * Ad width in dp is the screen width minus 32; for example, a 360 dp screen gives 328. Only
     * onSuccess reaches the caller, and a failed load never invokes gameNativeAdCompleteCallback.
     */
    public void loadNativeAD(Activity activity, GameNativeAdCompleteCallback gameNativeAdCompleteCallback) {
        new NativeAD(activity, null, (int) DisplayUtil.getScreenWidthDp(activity) - 32, 0, 5, new NativeADListener() {
            @Override
            public void onPreload() {

            }

            @Override
            public void onSuccess(int id, View adView) {
                if (gameNativeAdCompleteCallback != null) {
                    gameNativeAdCompleteCallback.onNativeAdComplete(adView);
                }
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
            public void onFailed(int id, AdError adError) {

            }
        }, false, 2).loadAD();
    }

    /**
     * 先加载后初始化广告资源
     */
    public void initGameList(Activity activity, GameInitCallback gameInitCallback) {
        // Kept on the instance so both async responses in initData can reach it. A later call
        // replaces it.
        this.gameInitCallback = gameInitCallback;
        // The HTTP requests run asynchronously, and the two ad loads below start at once without
        // waiting for them.
        initData(activity.getApplicationContext());
        loadFullScreenAD(activity);
        loadRewardAD(activity);
    }

    /**
     * Returns the static instance, which is this same object when the caller got it through
     * getInstance().
     */
    public HXGameSDK initSDK(Activity activity, WebView webView, ViewGroup adContainer) {
        this.webView = webView;
        this.activity = activity;
        this.adContainer = adContainer;
        return instance;
    }

    /**
     * Sends the init and home requests one after the other without waiting, so their replies can
     * arrive in either order. Both read the stored user id before either reply comes back.
     */
    private void initData(final Context context) {
        GameInitReq gameInitReq = new GameInitReq();
        gameInitReq.setTerminalInfo(TInfoUtil.getTInfo(context));
        gameInitReq.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        HttpUtils.sendGameInitReq(gameInitReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int id, String jsonStr) {
                GameInitResp resp = JsonUtil.parseObject(jsonStr, GameInitResp.class);
                // A nonzero error code here fires no callback. gameInitCallback.onFailed runs only
                // when the request itself fails, so one initGameList can produce onFailed from
                // this request and onSuccess from the home request.
                if (resp.getErrorCode() == 0) {
                    userId = resp.getUserId();
                    phone = resp.getPhone();
                    goldNumber = resp.getGoldNumber();
                    status = resp.getStatus();
                    nickName = resp.getNickName();
                    // Stores userId under the same key that the home and report requests read.
                    Utils.setString(context, "aHhfZ2FtZV91c2VyX2lk", userId);
                }
            }
            @Override
            public void onFailed(int id, Throwable throwable) {
                ILog.e("小游戏中心初始化失败:" + id + ", " +throwable.getMessage());
                if (gameInitCallback != null) {
                    gameInitCallback.onFailed();
                }
            }
        });

        GameHomeReq gameHomeReq = new GameHomeReq();
        gameHomeReq.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        gameHomeReq.setTerminalInfo(TInfoUtil.getTInfo(context));
        HttpUtils.sendGameHomeReq(gameHomeReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int id, String jsonStr) {
                // Runs for every response that reaches onSuccess, before the error code is
                // checked.
                HXGameReport.reportGameListNewUser(context);
                GameHomeResp resp = JsonUtil.parseObject(jsonStr, GameHomeResp.class);

                if (resp.getErrorCode() == 0) {
                    List<Hxms> homeSections = resp.getHxms();

                    // Fresh lists replace the old ones, so repeated initialisation does not pile
                    // up entries.
                    homeList = new ArrayList<>();
                    hotSearchList = new ArrayList<>();
                    exitGameList = new ArrayList<>();
                    newGameList = new ArrayList<>();
                    glas = resp.getGlas();

                    recentGameList = resp.getRecentGameList();
                    if (recentGameList == null) recentGameList = new ArrayList<>();

                    // Sections are routed by location. Every location-1 section is appended to
                    // homeList. Locations 2, 3 and 4 replace their list, so if two sections share
                    // a location the later one wins. Other locations are ignored.
                    if (homeSections != null && homeSections.size() > 0) {
                        for (Hxms homeSection : homeSections) {
                            List<Gs> gameItems = homeSection.getGs();
                            int location = homeSection.getLocation();
                            if (1 == location) {
                                homeList.add(homeSection);
                            } else if (2 == location) {
                                hotSearchList = gameItems;
                            } else if (3 == location) {
                                exitGameList = gameItems;
                            } else if (4 == location) {
                                newGameList = gameItems;
                            }
                        }
                    }
                    // An empty home list is only logged, and onSuccess still fires with the
                    // serialized empty list.
                    if (homeList.size() <= 0) {
                        ILog.e("小游戏列表为空");
                    }
                    if (gameInitCallback != null) {
                        gameInitCallback.onSuccess(JsonUtil.toJSON(homeList));
                    }
                } else {
                    ILog.e("小游戏首页初始化失败:" + resp.getErrorMessage());
                    if (gameInitCallback != null) {
                        gameInitCallback.onFailed();
                    }
                }
            }
            @Override
            public void onFailed(int id, Throwable throwable) {
                ILog.e("小游戏首页初始化失败:" + id + ", " +throwable.getMessage());
                if (gameInitCallback != null) {
                    gameInitCallback.onFailed();
                }
            }
        });
    }

    /**
     * Returns getGlat of the first entry whose getGlal equals adPos, or -1 when glas is null,
     * empty or has no match. For example, with entries (glal 2, glat 5) then (glal 2, glat 7),
     * adPos 2 returns 5.
     */
    public int getAdPosAndType(int adPos) {
        if (glas != null && glas.size() > 0) {
            for (Glas adSlot : glas) {
                if (adSlot.getGlal() == adPos) {
                    return adSlot.getGlat();
                }
            }
        }
        return -1;
    }

    /**
     * With no banner present, this only logs.
     */
    public void closeBannerAd() {
        ILog.e("小游戏关闭Banner广告");
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Passes HXADConfig.giif and giisp as two arguments, so a name of "onInit" loads
     * "javascript:onInit(giif, giisp)". Bridge methods are not called on the main thread, so
     * loadUrl is posted to the UI thread. A null name only logs.
     */
    @JavascriptInterface
    public void h5GameInit(final String jsCallbackFun) {
        ILog.e("giif: " + HXADConfig.giif + ", giisp: " + HXADConfig.giisp);
        if (jsCallbackFun != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + jsCallbackFun + "(" + HXADConfig.giif + ", " + HXADConfig.giisp + ")");
                }
            });
        }
    }

    @JavascriptInterface
    public void showLog(String content) {
        ILog.e(content);
    }

    /**
     * State codes as the call sites use them: 0 success, 1 failed, 2 clicked, 3 closed, 4 reward.
     * Type codes: 1 banner, 2 insert, 5 reward video, 7 fullscreen. The type is only logged, and
     * JS receives just the state. A null function name means nothing is sent.
     */
    private void jsCallBack(final String jsCallbackFun, final int state, final int type) {
        ILog.e(HXADConfig.getADTypeMsg(type) + ":" + HXADConfig.getADStateMsg(state));
        if (jsCallbackFun != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + jsCallbackFun + "(" + state + ")");
                }
            });
        }
    }

    /**
     * 小游戏插屏广告
     * @param jsCallbackFun 回调
     */
    @JavascriptInterface
    public void showInsertAD(final String jsCallbackFun) {
        // nextInt(100) + 1 gives a roll from 1 to 100. With gifr 30, rolls 31–100 (70%) show an
        // insert ad and rolls 1–30 show a fullscreen video. A gifr of 0 always picks insert, and
        // 100 or more always picks fullscreen.
        int gifr = HXADConfig.gifr;//全屏视频广告概率阈值
        int randomMin = 1;//随机数下限
        int randomRange = 100;//随机数范围

        int randomNumber = new Random().nextInt(randomRange) + randomMin;
        ILog.e("gifr: " + gifr + ", random: " + randomNumber);
        if (randomNumber > gifr) {
            ILog.e("小游戏请求插屏广告");
            // Events on this path are reported with type 2 to the jsCallbackFun given to this
            // call.
            HXGameManager.getInstance().showInsertAD(activity, new GameFullscreenVideoCallback() {
                @Override
                public void onSuccess() {
                    jsCallBack(jsCallbackFun, 0, 2);
                }

                @Override
                public void onADShow() {

                }

                @Override
                public void onClicked() {
                    jsCallBack(jsCallbackFun, 2, 2);
                }

                @Override
                public void onADClosed() {
                    jsCallBack(jsCallbackFun, 3, 2);
                }

                @Override
                public void onFailed(int code, AdError error) {
                    jsCallBack(jsCallbackFun, 1, 2);
                }
            }, AD_POS.LIST_INSERT);
        } else {
            ILog.e("小游戏请求全屏视频广告");
            // This path uses its own load-and-show call instead of the preloaded adFullScreen. Its
            // events therefore go to this call's jsCallbackFun rather than strFullScreenCallback.
            HXGameManager.getInstance().loadAndShowFullScreenAD(activity, new GameFullscreenVideoCallback() {
                @Override
                public void onSuccess() {
                    jsCallBack(jsCallbackFun, 0, 7);
                }

                @Override
                public void onADShow() {

                }

                @Override
                public void onClicked() {
                    jsCallBack(jsCallbackFun, 2, 7);
                }

                @Override
                public void onADClosed() {
                    jsCallBack(jsCallbackFun, 3, 7);
                }

                @Override
                public void onFailed(int code, AdError error) {
                    jsCallBack(jsCallbackFun, 1, 7);
                }
            }, AD_POS.LIST_INSERT);
        }
    }

    /**
     * 小游戏banner广告
     * @param callbackFun 回调
     */
    @JavascriptInterface
    public void showBannerAD(final String callbackFun) {
        ILog.e("小游戏请求Banner广告");
        // Destroys the previous banner first, so only one banner occupies adContainer.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        // The returned BannerAD is kept so that closeBannerAd and destroy can release it.
        bannerAd = HXGameManager.getInstance().loadBannerAD(activity, adContainer, 0, new GameFullscreenVideoCallback() {
            @Override
            public void onSuccess() {
                jsCallBack(callbackFun, 0, 1);
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onClicked() {
                jsCallBack(callbackFun, 2, 1);
            }

            @Override
            public void onADClosed() {
                jsCallBack(callbackFun, 3, 1);
            }

            @Override
            public void onFailed(int code, AdError error) {
                jsCallBack(callbackFun, 1, 1);
            }
        }, 2);
    }

    /**
     * 小游戏关闭banner广告
     * @param callbackFun 回调
     */
    @JavascriptInterface
    public void closeBannerAD(final String callbackFun) {
        // Reports state 3 (closed) to JS even when no banner existed.
        closeBannerAd();
        jsCallBack(callbackFun, 3, 1);
    }

    /**
     * 小游戏全屏视频
     * @param jsCallbackFun 回调
     */
    @JavascriptInterface
    public void showFullScreenAD(String jsCallbackFun) {
        ILog.e("小游戏请求全屏视频");
        // The name is stored before showing so the listener built in loadFullScreenAD reports to
        // it. When no ad is preloaded, this only starts a load, and what JS hears next comes from
        // that listener.
        strFullScreenCallback = jsCallbackFun;
        if (adFullScreen.isPreloaded()) {
            adFullScreen.showAD(activity);
        } else {
            adFullScreen.loadAD();
        }
    }

    /**
     * 小游戏激励视频
     * @param jsCallbackFun 回调
     */
    @JavascriptInterface
    public void showRewardVideoAD(String jsCallbackFun) {
        ILog.e("小游戏请求激励视频");
        strRewardCallback = jsCallbackFun;
        // Works the same way as showFullScreenAD, but for the reward ad built in loadRewardAD.
        if (adRewardVideo.isPreloaded()) {
            adRewardVideo.showAD(activity);
        } else {
            adRewardVideo.loadAD();
        }
    }

    public void loadRewardAD(Activity activity) {
        // Keeps an already preloaded ad. Otherwise a new ad replaces the reference.
        if (adRewardVideo != null && adRewardVideo.isPreloaded()) return;
        adRewardVideo = HXGameManager.getInstance().loadRewardAD(activity, new GameRewardVideoCallback() {
            @Override
            public void onSuccess() {
                jsCallBack(strRewardCallback, 0, 5);
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onReward() {
                // Reward is sent as state 4, separately from the close event (state 3) that
                // follows.
                jsCallBack(strRewardCallback, 4, 5);
            }

            @Override
            public void onClicked() {
                jsCallBack(strRewardCallback, 2, 5);
            }

            @Override
            public void onADClosed() {
                jsCallBack(strRewardCallback, 3, 5);
                // Preloads again after close, so the next showRewardVideoAD can show without a
                // load.
                adRewardVideo.preloadAD();// 关闭后重新预加载
            }

            @Override
            public void onFailed(int code, AdError error) {
                jsCallBack(strRewardCallback, 1, 5);
            }
        }, 2);
    }

    public void loadFullScreenAD(Activity activity) {
        // Works the same way as loadRewardAD: a preloaded ad is kept, and otherwise a new one is
        // built.
        if (adFullScreen != null && adFullScreen.isPreloaded()) return;
        adFullScreen = HXGameManager.getInstance().loadFullScreenAD(activity, new GameFullscreenVideoCallback() {
            @Override
            public void onSuccess() {
                jsCallBack(strFullScreenCallback, 0, 7);
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onClicked() {
                jsCallBack(strFullScreenCallback, 2, 7);
            }

            @Override
            public void onADClosed() {
                jsCallBack(strFullScreenCallback, 3, 7);
                // Preloads again after close, so the next showFullScreenAD can show at once.
                adFullScreen.preloadAD();// 关闭后重新预加载
            }

            @Override
            public void onFailed(int code, AdError error) {
                jsCallBack(strFullScreenCallback, 1, 7);
            }
        }, 2);
    }

    /**
     * 上报游戏数据
     * @param passNumber 关卡数
     * @param score 分数
     */
    @JavascriptInterface
    public void reportGameData(int passNumber, double score) {
        // Saves level and score in the static fields, then reports them with a duration of 0.
        gameLevel = passNumber;
        gameScore = score;
        report(passNumber, score, 0);
    }

    /**
     * The user id is read from storage and gameId from the static field, which is 0 by default.
     * The response and any failure are ignored, and nothing is retried. activity must already be
     * set through initSDK.
     */
    public void report(int passNumber, double score, int duration) {
        GameDataReportReq gameDataReportReq = new GameDataReportReq();
        gameDataReportReq.setTerminalInfo(TInfoUtil.getTInfo(activity.getApplicationContext()));
        gameDataReportReq.setUserId(Utils.getString(activity.getApplicationContext(), "aHhfZ2FtZV91c2VyX2lk"));
        gameDataReportReq.setGameId(gameId);
        gameDataReportReq.setPassNumber(passNumber);
        gameDataReportReq.setScore(score);
        gameDataReportReq.setDuration(duration);
        HttpUtils.sendGameDataReportReq(gameDataReportReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int id, String jsonStr) {
            }
            @Override
            public void onFailed(int id, Throwable throwable) {
            }
        });
    }
}
