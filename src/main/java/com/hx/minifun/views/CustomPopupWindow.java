/*
 * Popup that shares one invite URL as a WeChat webpage, either to a chat or to Moments. Each share
 * button calls share with its scene; share checks that WeChat is installed, builds a message
 * titled with the app's label, sends it through App.iwxapi and closes the popup. The cancel button
 * only dismisses.
 */
package com.hx.minifun.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hx.minifun.App;
import com.hx.minifun.R;
import com.hx.minifun.utils.WXUtil;
import com.qq.e.o.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享弹窗：把邀请链接分享到微信好友或朋友圈
 */
public class CustomPopupWindow extends PopupWindow {

    private Activity activity;
    private String inviteUrl;

    public CustomPopupWindow(Activity activity, String inviteUrl) {
        // Full width, content height and focusable, so the popup takes key events and the back key
        // closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.inviteUrl = inviteUrl;
        // 点击外部关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        View view = getContentView();
        view.findViewById(R.id.tv_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneSession);
            }
        });
        view.findViewById(R.id.tv_wx_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share(int scene) {
        // Without WeChat the popup stays open after the toast, so the user can still cancel.
        if (!WXUtil.isWXAvailable(activity)) {
            ToastUtil.show(activity, "请先安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(inviteUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title is the app's display label as read from the package manager.
        msg.title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK echoes the transaction in its response, so the timestamp suffix keeps separate
        // shares apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        App.iwxapi.sendReq(req);
        // Closed right after sendReq; the share result comes back through WXEntryActivity, which
        // only finishes for non-login responses.
        dismiss();
    }
}
