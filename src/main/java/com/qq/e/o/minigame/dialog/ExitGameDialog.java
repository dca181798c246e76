/*
 * Shows an exit confirmation dialog that can list recommended games taken from HXGameSDK's
 * exitGameList and can also show a native ad. The refuse and confirm buttons only forward the
 * click, together with the dialog itself, to the listener. The dialog never dismisses itself, so
 * the listener decides whether to close it or leave the game.
 */
package com.qq.e.o.minigame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.o.minigame.HXGameManager;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.adapter.ExitAdapter;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.utils.Utils;

import java.util.List;

public class ExitGameDialog extends Dialog {

    private           Context              context;
    /**
     * May be null; button clicks then do nothing at all.
     */
    private           OnMenuClickedListener menuClickedListener;

    public ExitGameDialog(Context context, OnMenuClickedListener menuClickedListener) {
        super(context, Utils.getStyleByName(context, "dialog_custom"));
        this.context = context;
        this.menuClickedListener = menuClickedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(context, "hxg_dialog_exit_game"));
        initView();
    }

    public void initView() {
        RecyclerView rvGame = findViewById(Utils.getIdByName(context, "rv_game"));
        TextView tvSubTitle = findViewById(Utils.getIdByName(context, "tv_sub_title"));
        FrameLayout nativeContainer = findViewById(Utils.getIdByName(context, "native_container"));
        List<Gs> exitGameList = HXGameSDK.getInstance().exitGameList;
        // A null or empty list hides both the subtitle and the list, so no empty header is ever
        // shown.
        if (exitGameList != null && exitGameList.size() > 0) {
            tvSubTitle.setVisibility(View.VISIBLE);
            rvGame.setVisibility(View.VISIBLE);
            rvGame.setAdapter(new ExitAdapter(context, exitGameList));
        } else {
            tvSubTitle.setVisibility(View.GONE);
            rvGame.setVisibility(View.GONE);
        }
        findViewById(Utils.getIdByName(context, "tv_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is dismissed here; the dialog instance is passed on so the listener can
                // close it.
                if (menuClickedListener != null) menuClickedListener.onRefuseClicked(ExitGameDialog.this);
            }
        });
        findViewById(Utils.getIdByName(context, "tv_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickedListener != null) menuClickedListener.onConfirmClicked(ExitGameDialog.this);
            }
        });
        // The native ad loads only when the leave-game ad position is configured, that is, the
        // lookup returns something other than -1. The cast requires the dialog's context to be an
        // Activity.
        if (-1 != HXGameSDK.getInstance().getAdPosAndType(HXGameSDK.AD_POS.LEAVE_GAME)) {
            HXGameManager.getInstance().loadAndShowNativeAD((Activity) context,
                    nativeContainer, 280, 0, 2);
        }
    }


    /**
     * Receives the two button clicks; each method gets the dialog so the caller can dismiss it or
     * keep it open.
     */
    public interface OnMenuClickedListener {
        void onRefuseClicked(ExitGameDialog dialog);

        void onConfirmClicked(ExitGameDialog dialog);

    }
}
