/*
 * Provides the template for dialogs built on the shared base layout. During onCreate, initView
 * reads every abstract getter once: title, start button text, bottom text and its color, button
 * margins and the center view. It uses these values to configure the fixed views and attach the
 * subclass's center view. Clicks on the start button and on the close icon first run the subclass
 * hook and then the optional listener. Any subclass field that feeds a getter must therefore be
 * set before the dialog is first shown.
 */
package com.qq.e.o.minigame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.o.utils.Utils;

/**
 * Dialog封装
 */
public abstract class HXBaseDialog extends Dialog {
    /**
     * Public so that subclasses can use it for resource lookups by name.
     */
    public  Context             context;
    /**
     * Set through the subclasses' setters; when it is null, only the onStartClicked and
     * onCloseClicked hooks run.
     */
    public  OnDialogClickListener clickListener;

    public HXBaseDialog(Context context) {
        super(context, Utils.getStyleByName(context, "dialog_custom"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(context, "hxg_dialog_base"));
        initView();
    }

    public void initView() {
        String textTitle = getTextTitle();
        String textStart = getTextStart();
        String textBottom = getTextBottom();
        int btnMarginTop = getBtnMarginTop();
        int btnMarginBottom = getBtnMarginBottom();
        int btnMarginStart = getBtnMarginStart();
        int btnMarginEnd = getBtnMarginEnd();
        int textBottomColor = getTextBottomColor();

        ImageView imgClose = findViewById(Utils.getIdByName(context, "img_close"));
        TextView tvStart = findViewById(Utils.getIdByName(context, "tv_start"));
        RelativeLayout rlCenter = findViewById(Utils.getIdByName(context, "rl_center"));
        TextView tvTitle = findViewById(Utils.getIdByName(context, "tv_title"));
        TextView tvBottom = findViewById(Utils.getIdByName(context, "tv_bottom"));

        // A null or empty title removes the title view entirely.
        if (TextUtils.isEmpty(textTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(textTitle);
        }

        if (TextUtils.isEmpty(textStart)) {
            // A null or empty start text falls back to this default label, so the button is never
            // blank.
            tvStart.setText("我知道了");
        } else {
            tvStart.setText(textStart);
        }

        if (TextUtils.isEmpty(textBottom)) {
            tvBottom.setVisibility(View.GONE);
        } else {
            tvBottom.setText(textBottom);
            // -1 acts as a marker for "keep the layout color", so a real color whose int value is
            // -1 cannot be applied.
            if (textBottomColor != -1) tvBottom.setTextColor(textBottomColor);
        }

        // The cast relies on tv_start's parent in the base layout being a RelativeLayout; the
        // margins are used as raw pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvStart.getLayoutParams();
        params.setMargins(btnMarginStart, btnMarginTop, btnMarginEnd, btnMarginBottom);
        tvStart.setLayoutParams(params);

        // getCenterView is called only once, and initCenterView receives that same view after it
        // has been added to the container.
        View centerView = getCenterView();
        rlCenter.addView(centerView);
        rlCenter.setGravity(Gravity.CENTER);
        initCenterView(centerView);

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hook runs before the listener, so a subclass that dismisses in its hook
                // still has the listener called afterwards.
                onStartClicked();
                if (clickListener != null) clickListener.onStartClick(HXBaseDialog.this);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
                if (clickListener != null) clickListener.onCloseClick(HXBaseDialog.this);
            }
        });
    }

    protected abstract String getTextTitle();

    protected abstract int getTextBottomColor();

    protected abstract String getTextBottom();

    protected abstract String getTextStart();

    protected abstract int getBtnMarginTop();

    protected abstract int getBtnMarginBottom();

    protected abstract int getBtnMarginStart();

    protected abstract int getBtnMarginEnd();

    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at density
        // 1.5 gives 4.5, plus 0.5 is 5.0, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * These default hooks do nothing; subclasses override them to validate input or to dismiss.
     */
    public void onStartClicked() {
    }

    public void onCloseClicked() {
    }

    protected abstract View getCenterView();

    protected abstract void initCenterView(View view);


    public interface OnDialogClickListener {
        void onCloseClick(Dialog dialog);

        void onStartClick(Dialog dialog);

    }
}
