/*
 * Shows a prize exchange form with name, phone and address fields, along with the price and goods
 * name set beforehand. It does not validate input, send any request or dismiss itself. The
 * listener's callbacks receive the dialog and read the three getters to decide what happens next.
 * Every setter has to run before the first show, because the labels are filled during onCreate.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.e.o.utils.Utils;

public class LuckyExchangeType2Dialog extends HXBaseDialog {
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private double   currency;
    private String   goodsName;

    public LuckyExchangeType2Dialog(Context context) {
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
        // The submit label has no built-in action; the base dialog simply forwards the click to
        // the listener.
        return "立即提交";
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
        // Inflated without a parent so the base dialog can attach it to its center container.
        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_lucky_exchange_type2"), null);
    }

    @Override
    protected void initCenterView(View view) {
        // These three fields are assigned only here, so their getters are usable only after the
        // dialog has been created.
        etName = view.findViewById(Utils.getIdByName(context, "et_name"));
        etPhone = view.findViewById(Utils.getIdByName(context, "et_phone"));
        etAddress = view.findViewById(Utils.getIdByName(context, "et_address"));
        TextView tvCurrency = view.findViewById(Utils.getIdByName(context, "tvCurrencyValue"));
        TextView tvGoodName = view.findViewById(Utils.getIdByName(context, "tvGoodNameValue"));
        // Values set after the first show are not reflected, because this method runs once from
        // onCreate.
        tvCurrency.setText(Utils.formatDouble(currency));
        tvGoodName.setText(goodsName);
    }

    public String getEtName() {
        // Returns the raw text; it may be empty or untrimmed, and the caller is responsible for
        // any checks.
        return etName.getText().toString();
    }

    public String getEtPhone() {
        return etPhone.getText().toString();
    }

    public String getEtAddress() {
        return etAddress.getText().toString();
    }

    public LuckyExchangeType2Dialog setCurrency(double currency) {
        this.currency = currency;
        return this;
    }

    public LuckyExchangeType2Dialog setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    /**
     * Returns this so the listener can be chained with the other setters.
     */
    public LuckyExchangeType2Dialog setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
