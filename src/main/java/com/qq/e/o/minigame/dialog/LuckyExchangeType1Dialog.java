/*
 * Shows a prize exchange form with a single phone field, along with the price and goods name set
 * beforehand. It does not validate input, send any request or dismiss itself. The listener's
 * onStartClick and onCloseClick receive the dialog, read getEtPhone and decide what happens next.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.e.o.utils.Utils;

public class LuckyExchangeType1Dialog extends HXBaseDialog {
    private EditText etPhone;
    private double currency;
    private String goodsName;

    public LuckyExchangeType1Dialog(Context context) {
        super(context);
    }

    @Override
    protected String getTextTitle() {
        return "奖品兑换";
    }

    @Override
    protected int getTextBottomColor() {
        return -1;
    }

    @Override
    protected String getTextBottom() {
        return "";
    }

    @Override
    protected String getTextStart() {
        // This label only changes the button text; any action is left to the listener.
        return "确认充值";
    }

    @Override
    protected int getBtnMarginTop() {
        return dp2px(8);
    }

    @Override
    protected int getBtnMarginBottom() {
        return dp2px(8);
    }

    @Override
    protected int getBtnMarginStart() {
        return dp2px(24);
    }

    @Override
    protected int getBtnMarginEnd() {
        return dp2px(24);
    }

    @Override
    protected View getCenterView() {
        // Inflated without a parent; the base dialog attaches it to its center container.
        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_lucky_exchange_type1"), null);
    }

    @Override
    protected void initCenterView(View view) {
        // getEtPhone depends on this assignment, so it can be called only after the dialog has
        // been created.
        etPhone = view.findViewById(Utils.getIdByName(context, "et_phone"));
        TextView tvCurrency = view.findViewById(Utils.getIdByName(context, "tvCurrencyValue"));
        TextView tvGoodName = view.findViewById(Utils.getIdByName(context, "tvGoodNameValue"));
        // currency and goodsName are copied into the labels only here, so setters called after the
        // first show have no effect on the views.
        tvCurrency.setText(Utils.formatDouble(currency));
        tvGoodName.setText(goodsName);
    }

    public String getEtPhone() {
        // Returns the raw text, which may be empty or carry surrounding spaces.
        return etPhone.getText().toString();
    }

    public LuckyExchangeType1Dialog setCurrency(double currency) {
        this.currency = currency;
        return this;
    }

    public LuckyExchangeType1Dialog setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    /**
     * Returns this so the setters can be chained before show.
     */
    public LuckyExchangeType1Dialog setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
