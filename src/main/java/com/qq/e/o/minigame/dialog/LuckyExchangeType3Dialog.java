/*
 * Shows a prize-exchange dialog that displays a goods name and a formatted currency amount,
 * collects a free-text remark, and offers one submit button. Callers configure it through chained
 * setters. The base dialog's hooks supply the title, button text and margins, and initCenterView
 * binds the stored values into the inflated layout. The remark is read back with getEtRemark once
 * the center view has been bound.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.e.o.utils.Utils;

public class LuckyExchangeType3Dialog extends HXBaseDialog {

    /**
     * goodsName and currency are copied into the views only in initCenterView, so they must be set
     * before that runs; later changes do not reach the screen.
     */
    private String goodsName;
    private double currency;
    private EditText etRemark;


    public LuckyExchangeType3Dialog(Context context) {
        super(context);
    }

    @Override
    protected String getTextTitle() {
        return "奖品兑换";
    }

    @Override
    protected String getTextStart() {
        return "立即提交";
    }

    @Override
    protected String getTextBottom() {
        return "";
    }

    @Override
    protected int getTextBottomColor() {
        return -1;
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

        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_lucky_exchange_type3"), null);

    }

    @Override
    protected void initCenterView(View centerView) {

        // etRemark is assigned only here, so getEtRemark works only after this step; before it the
        // field is null and getEtRemark throws NullPointerException.
        etRemark = centerView.findViewById(Utils.getIdByName(context, "et_remark"));

        TextView tvCurrencyValue = centerView.findViewById(Utils.getIdByName(context, "tvCurrencyValue"));
        TextView tvGoodNameValue = centerView.findViewById(Utils.getIdByName(context, "tvGoodNameValue"));

        tvCurrencyValue.setText(Utils.formatDouble(currency));
        tvGoodNameValue.setText(goodsName);

    }

    public String getEtRemark() {
        return etRemark.getText().toString();
    }

    public LuckyExchangeType3Dialog setCurrency(double currency) {
        this.currency = currency;
        return this;
    }

    public LuckyExchangeType3Dialog setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public LuckyExchangeType3Dialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.clickListener = onDialogClickListener;

        return this;
    }
}
