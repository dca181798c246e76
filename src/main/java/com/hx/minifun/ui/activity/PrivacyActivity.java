/*
 * Shows the user agreement or the privacy policy in a WebView, chosen by an int extra that
 * actionStart sets. onCreate sets the status bar flags, then looks up the views, loads the chosen
 * page with its title, and makes the return icon close the screen. The three init steps must run
 * in that order, because the later ones use the views found by the first.
 */
package com.hx.minifun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.minifun.R;
import com.qq.e.o.minigame.activity.HXBaseActivity;

public class PrivacyActivity extends HXBaseActivity {

    /**
     * Values passed under KEY_PRIVACY_TYPE; initData falls back to TYPE_AGREEMENT when the extra
     * is absent.
     */
    public static final int TYPE_PRIVACY = 0X01;
    public static final int TYPE_AGREEMENT = 0X02;
    public static final String KEY_PRIVACY_TYPE = "key_privacy_type";



    /**
     * Puts the type on the intent and starts the activity from the given context.
     */
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(KEY_PRIVACY_TYPE, type);
        context.startActivity(intent);
    }

    private WebView webView;

    private TextView tvTitle;
    private ImageView ivReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        //状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // The light status bar flag gives dark status bar icons, and layout fullscreen lets
            // the content draw under the status bar; the light flag needs API 23.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        initViews();
        initData();
        initListener();

    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivReturn = findViewById(R.id.iv_return);
        webView = findViewById(R.id.web_view);
    }

    private void initData() {
        int privacyType = getIntent().getIntExtra(KEY_PRIVACY_TYPE, TYPE_AGREEMENT);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // Wide viewport together with overview mode scales the page to the screen width, and
        // JavaScript is enabled for the loaded page.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);


        // Any type other than the two constants leaves the title and the WebView untouched.
        if (privacyType == TYPE_AGREEMENT) {
            tvTitle.setText("用户协议");
            webView.loadUrl("http://dw.vendor.example/hxxyx/yhxy.html");
        } else if (privacyType == TYPE_PRIVACY) {
            tvTitle.setText("隐私政策");
            webView.loadUrl("http://dw.vendor.example/hxxyx/yszc.html");
        }
    }

    private void initListener() {
        // The return icon only finishes this activity, which goes back to whichever screen started
        // it.
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
