/*
 * Modal agreement dialog that forwards each of its four taps (policy text, user agreement text,
 * cancel, agree) to one OnPolicyListener. It never dismisses itself, so the listener decides
 * whether to close it, open a page or leave it showing.
 */
package com.hx.minifun.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.hx.minifun.R;

/**
 * 首次启动的用户协议与隐私政策弹窗
 */
public class DialogPolicy extends Dialog {

    /**
     * Required: every click handler calls it without a null check.
     */
    private OnPolicyListener onPolicyListener;

    public DialogPolicy(Activity activity, OnPolicyListener onPolicyListener) {
        super(activity, R.style.dialog_custom);
        this.onPolicyListener = onPolicyListener;
        // 只能通过按钮关闭
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_policy, tv_user, tv_cancel and tv_agree, or findViewById
        // returns null and attaching the listener throws.
        setContentView(R.layout.dialog_policy);

        findViewById(R.id.tv_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPolicyListener.onPolicy();
            }
        });
        findViewById(R.id.tv_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPolicyListener.onUser();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPolicyListener.onCancel();
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPolicyListener.onAgreed();
            }
        });
    }

    /**
     * Callbacks run on the UI thread from the click handlers; none of them is told to dismiss the
     * dialog.
     */
    public interface OnPolicyListener {
        void onPolicy();

        void onUser();

        void onCancel();

        void onAgreed();
    }
}
