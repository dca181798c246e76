/*
 * Invitation poster screen: the caller passes an invite link and a QR code image URL through
 * actionStart, the QR image is loaded into the page with Glide, and two actions act on them. The
 * share action opens a CustomPopupWindow carrying the invite link. The save action downloads the
 * QR image again as a Bitmap and hands it to SaveImageUtil. Both URLs are held in fields read from
 * the intent in initData, which the click handlers use later.
 */
package com.hx.minifun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hx.minifun.R;
import com.hx.minifun.utils.SaveImageUtil;
import com.hx.minifun.views.CustomPopupWindow;
import com.qq.e.o.minigame.activity.HXBaseActivity;

public class ShareActivity extends HXBaseActivity {
    /**
     * Intent extra keys shared by actionStart and initData; both sides must use the same
     * constants.
     */
    public static final String KEY_URL_INVITE = "key_url_invite";
    public static final String KEY_URL_QRCODE = "key_url_qrcode";
    private TextView tvTitle;
    private ImageView ivReturn;
    private ImageView ivQrcode;
    private TextView tvShare;
    private TextView tvSaveQrcode;
    private String inviteUrl;
    private String qrcodeUrl;

    /**
     * 启动当前页面
     * @param context
     */
    public static void actionStart(Context context, String urlInvite, String urlQrcode) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_URL_INVITE, urlInvite);
        intent.putExtra(KEY_URL_QRCODE, urlQrcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //全屏布局，状态栏黑色文字
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivReturn = findViewById(R.id.iv_return);
        ivQrcode = findViewById(R.id.qrcode);
        tvShare = findViewById(R.id.tv_share_url);
        tvSaveQrcode = findViewById(R.id.tv_save_qrcode);
    }

    private void initData() {
        //获取跳转传输的邀请链接和二维码链接
        inviteUrl = getIntent().getStringExtra(KEY_URL_INVITE);
        qrcodeUrl = getIntent().getStringExtra(KEY_URL_QRCODE);

        tvTitle.setText("邀请海报");

        //加载二维码
        Glide.with(ivQrcode)
                .load(qrcodeUrl)
                .into(ivQrcode); //设置加载图片

    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //分享
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomPopupWindow popupWindow = new CustomPopupWindow(ShareActivity.this, inviteUrl);
                // The popup is anchored to tvShare's window and placed at the bottom center with
                // no offset.
                popupWindow.showAtLocation(tvShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        //保存二维码
        tvSaveQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is fetched again as a Bitmap instead of being read from ivQrcode, and
                // the CustomTarget is tied to the activity through Glide.with(ShareActivity.this).
                Glide.with(ShareActivity.this)
                        .asBitmap()
                        .load(qrcodeUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                //保存图片
                                SaveImageUtil.saveBitmapImage(ShareActivity.this, resource);
                            }
                        })
                ;
            }
        });
    }
}
