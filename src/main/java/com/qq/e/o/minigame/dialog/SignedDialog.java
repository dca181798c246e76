/*
 * Shows a check-in result: the number of consecutive signed days, the coins gained, and a
 * RecyclerView of days driven by SignedAdapter, with a close icon. Unlike the other dialogs, it
 * extends Dialog directly, inflating its own layout in onCreate and binding everything in
 * initView. Its values come from chained setters, and the close icon notifies the optional
 * listener before the dialog is dismissed.
 */
package com.qq.e.o.minigame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.o.minigame.adapter.SignedAdapter;
import com.qq.e.o.utils.Utils;

public class SignedDialog extends Dialog {

    private int signedDays = 0;
    private double currency = 0.00;
    private OnDialogClickListener clickListener;
    /**
     * The constructor's own context, used for resource lookups by name. getContext() on a themed
     * Dialog returns a wrapper, and that wrapper is what SignedAdapter receives.
     */
    private Context context;


    public SignedDialog(Context context) {
        super(context, Utils.getStyleByName(context, "dialog_custom"));
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(context, "hxg_dialog_signed"));
        // signedDays and currency are read only here. Dialog runs onCreate once per instance,
        // so set them before the first show.
        initView();

    }


    /**
     * Relies on the content view set in onCreate, since every view here is looked up from that
     * layout.
     */
    public void initView() {
        ImageView ivClose = findViewById(Utils.getIdByName(context, "img_close"));
        TextView tvGetCurrency = findViewById(Utils.getIdByName(context, "tv_get_currency"));
        TextView tvSignedDays = findViewById(Utils.getIdByName(context, "tv_signed_days"));

        RecyclerView rvSigned = findViewById(Utils.getIdByName(context, "rv_signed"));

        tvSignedDays.setText("已连续签到" + signedDays + "天");

        tvGetCurrency.setText(
                Html.fromHtml("获得金币\t<font color=\"#ff2a2a\">+" + Utils.formatDouble(currency) + "</font>"));

        rvSigned.setAdapter(new SignedAdapter(getContext(), signedDays));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. dismiss runs whether or not a listener is set, and it
                // runs after the callback, so the listener sees the dialog still showing.
                if (clickListener != null) {
                    clickListener.onCloseClick(SignedDialog.this);
                }
                dismiss();
            }
        });
    }

    public SignedDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.clickListener = onDialogClickListener;
        return this;
    }

    public SignedDialog setSignedDays(int signedDays) {
        this.signedDays = signedDays;
        return this;
    }

    public SignedDialog setCurrency(double currency) {
        this.currency = currency;
        return this;
    }

    public interface OnDialogClickListener {
        void onCloseClick(Dialog dialog);
    }

}
