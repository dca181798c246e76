/*
 * Runs a web-based mini game in a WebView and measures how long the player actively plays it. The
 * game URL, the script to inject and the game id come from the Gs passed in the launching Intent,
 * and the SDK object returned by initSDK is exposed to page scripts as HXADH5. Two one-second
 * timers share the touch flags: the touch timer counts idle seconds after each touch-up and marks
 * the game paused at 30, while the game timer adds a second only when the game has been touched
 * and is not paused. Lifecycle callbacks, the exit dialog and the opening ad start and stop these
 * timers, and onDestroy reports the total.
 */
package com.qq.e.o.minigame.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.minigame.HXGameManager;
import com.qq.e.o.minigame.HXGameReport;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.dialog.ExitGameDialog;
import com.qq.e.o.minigame.interfaces.GameFullscreenVideoCallback;
import com.qq.e.o.utils.Utils;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class HXGameWebActivity extends AppCompatActivity {

    /**
     * Configured in initData, then destroyed in onDestroy.
     */
    private WebView webView;
    private FrameLayout bannerContainer;
    private String url;
    private String js;
    private Gs gs;
    private boolean isGamePause;    // 游戏是否暂停
    /**
     * Set on the first ACTION_DOWN and never cleared, so no play time is counted before the player
     * first touches the screen.
     */
    private boolean isTouched;      // 游戏是否触摸
    /**
     * Seconds of active play; reported to HXGameReport, the game-info callback and the SDK when
     * the activity is destroyed.
     */
    private int timeGameDuration = 0;
    /**
     * Idle seconds since the last touch-up; reset to 0 only by stopTouchTimer.
     */
    private int timeTouchDuration = 0;
    /**
     * A cancelled Timer cannot be scheduled again, so each start method creates a fresh Timer. Its
     * task runs on the Timer's own background thread.
     */
    private Timer timerGame;
    private Timer timerTouch;
    private boolean isFirstLoad;

    /**
     * Gs travels as a Serializable extra and is read back with getSerializableExtra in initData.
     */
    public static void actionStart(Context context, Gs gs) {
        Intent intent = new Intent(context, HXGameWebActivity.class);
        intent.putExtra("gs", gs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by resource name at runtime through Utils.
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_web"));

        webView = findViewById(Utils.getIdByName(this, "wv_game"));
        bannerContainer = findViewById(Utils.getIdByName(this,"fl_banner"));
        ImageView iv_refresh = findViewById(Utils.getIdByName(this, "iv_refresh"));
        ImageView iv_close = findViewById(Utils.getIdByName(this, "iv_close"));
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run after the WebView and banner container are found, because it configures and
        // loads both.
        initData();

        openGameAD();
        // Reports a duration of 0 when the game opens; onDestroy repeats the call with the elapsed
        // seconds.
        HXGameSDK.getInstance().report(0, 0.0, 0);
    }

    private void startGameTimer(){
        // Only one game timer runs: onResume and a closing ad may both start it.
        stopGameTimer();
        timerGame = new Timer();
        // With no delay and a 1000 ms period, each tick adds one second while touched and not
        // paused. Example: tap once, then stay idle for 50 s; the touch timer sets the pause flag
        // after about 30 ticks, so about 30 s are counted.
        timerGame.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isTouched && !isGamePause) {
                    timeGameDuration++;
                }
            }
        }, 0, 1000);
    }

    private void stopGameTimer(){
        if (timerGame != null) {
            timerGame.cancel();
        }
    }

    /**
     * Resumes counting from the current timeTouchDuration, which stopTouchTimer has normally reset
     * to 0.
     */
    private void startTouchTimer() {
        timerTouch = new Timer();
        timerTouch.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isTouched) {
                    timeTouchDuration++;
                    if (timeTouchDuration >= 30) {
                        // 30秒无触摸，视为游戏暂停
                        isGamePause = true;
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Resets the idle count and clears the pause flag only when a timer has been created. A
     * touch-down therefore un-pauses the game.
     */
    private void stopTouchTimer(){
        if (timerTouch != null) {
            timeTouchDuration = 0 ;
            timerTouch.cancel();
            isGamePause = false;
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        // Makes onPageFinished inject the script only after the first page load, not after a
        // reload or a later navigation.
        isFirstLoad = true;

        Intent intent = getIntent();
        if (intent != null) {
            gs = (Gs) intent.getSerializableExtra("gs");
            url = gs.getGu();
            js = gs.getGjs();
            // The id is stored in a static field of HXGameSDK, where onDestroy and the reports
            // read it back.
            HXGameSDK.gameId = gs.getGd();
        }

        // 保存到最近列表,去重
        Iterator<Gs> iterator = HXGameSDK.getInstance().recentGameList.iterator();
        // iterator.remove deletes matches during the traversal without a
        // ConcurrentModificationException. Every earlier entry with the same getGd is dropped, so
        // this game then appears once, at index 0.
        while (iterator.hasNext()) {
            Gs item = iterator.next();
            if (gs.getGd() == item.getGd()) {
                iterator.remove();
            }
        }

        HXGameSDK.getInstance().recentGameList.add(0, gs);
        HXGameReport.reportGameNewUser(this, HXGameSDK.gameId);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局样式：只适应屏幕大小
        webSettings.setSupportZoom(true);// 设置支持缩放
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Cached resources are used even when stale; the network is used only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        // 其他细节操作
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        CookieManager cookieManager = CookieManager.getInstance();
        // 设置接受Cookie
        cookieManager.setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 接受第三方Cookie
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean ret = false;
                try {
                    if (url != null && !(url.startsWith("http:") || url.startsWith("https:"))) {
                        if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            ret = true;
                        }
                    }
                } catch (Exception e) {
                    ret = false;
                }
                return ret;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFirstLoad) {
                    isFirstLoad = false;
                    if (js != null && !js.isEmpty()) {
                        // The script runs in the loaded page through a javascript: URL.
                        webView.loadUrl("javascript:"+js);
                    }
                }
            }
        });
        webView.loadUrl(url);

        //添加客户端支持
        webView.addJavascriptInterface(HXGameSDK.getInstance().initSDK(HXGameWebActivity.this, webView, bannerContainer), "HXADH5");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping both timers here keeps time spent in the background out of the total.
        stopGameTimer();
        stopTouchTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startGameTimer();
        startTouchTimer();
    }

    @Override
    public void onBackPressed() {
        // Back presses open the confirmation dialog instead of closing the activity directly.
        exitGame();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before the WebView does. A touch-down marks the game touched and clears
        // idle state, and a touch-up starts counting idle seconds again. Returning super's result
        // still delivers the event to the game.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                stopTouchTimer();
                break;
            case MotionEvent.ACTION_UP:
                startTouchTimer();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // The timers are stopped before timeGameDuration is read, so the reported value cannot
        // change while the reports are made.
        stopGameTimer();
        timerGame=null;
        stopTouchTimer();
        timerTouch = null;
        HXGameReport.reportGameDataRec(this, HXGameSDK.gameId, timeGameDuration);
        // 释放横幅广告
        HXGameSDK.getInstance().closeBannerAd();
        if (webView != null) {
            webView.destroy();
        }
        if (HXGameSDK.getGameInfoCallback() != null) {
            // Level and score are static values held in HXGameSDK; the duration is this activity's
            // counted seconds.
            HXGameSDK.getGameInfoCallback().onGameClose(HXGameSDK.gameId, HXGameSDK.gameLevel, HXGameSDK.gameScore, timeGameDuration);
        }
        HXGameSDK.getInstance().report(0, 0.0, timeGameDuration);
        super.onDestroy();
    }

    private void exitGame() {
        // Play time is not counted while the dialog is open. Refusing restarts both timers, and
        // confirming finishes the activity, which leads to onDestroy and its reports.
        stopGameTimer();
        stopTouchTimer();

        ExitGameDialog dialog = new ExitGameDialog(this, new ExitGameDialog.OnMenuClickedListener() {
            @Override
            public void onRefuseClicked(ExitGameDialog dialog) {
                dialog.dismiss();
                startGameTimer();
                startTouchTimer();
            }

            @Override
            public void onConfirmClicked(ExitGameDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 打开游戏内插页或全屏广告
     */
    private void openGameAD() {
        // A value of 2 shows an insert ad and 7 a full-screen ad; any other value shows no ad. In
        // both cases the game timer stops while the ad is visible and restarts when the ad closes.
        int adPosAndType = HXGameSDK.getInstance().getAdPosAndType(HXGameSDK.AD_POS.OPEN_GAME);
        if (adPosAndType == 2) {
            HXGameManager.getInstance().showInsertAD(this, new GameFullscreenVideoCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed(int adPos, AdError error) {

                }

                @Override
                public void onADClosed() {
                    startGameTimer();
                }

                @Override
                public void onADShow() {
                    stopGameTimer();
                }

                @Override
                public void onClicked() {

                }

            }, 2);
        }else if (adPosAndType == 7) {
            HXGameManager.getInstance().loadAndShowFullScreenAD(this, new GameFullscreenVideoCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed(int adPos, AdError error) {

                }

                @Override
                public void onADClosed() {
                    startGameTimer();
                }

                @Override
                public void onADShow() {
                    stopGameTimer();
                }

                @Override
                public void onClicked() {

                }

            }, 2);
        }
    }
}
