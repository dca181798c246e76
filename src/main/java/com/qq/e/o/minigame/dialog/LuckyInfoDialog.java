/*
 * Displays the details of one LuckyRecord (prize name, modification time, fragments consumed and a
 * remark) under a title taken from the record's state name. The record must be supplied through
 * setEntity before the base dialog asks for the title or the center view, because both read it
 * without a null check. The start button and the close button each run the base handler first and
 * then dismiss the dialog.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qq.e.o.minigame.data.model.LuckyRecord;
import com.qq.e.o.utils.Utils;

import java.util.Locale;

public class LuckyInfoDialog extends HXBaseDialog {

    private LuckyRecord luckyRecord;

    public LuckyInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected String getTextTitle() {
        // Throws NullPointerException if setEntity has not been called yet.
        return luckyRecord.getStateName();
    }

    @Override
    protected String getTextStart() {
        return "我知道了";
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
        return dp2px(0);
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
        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_lucky_info"), null);
    }

    @Override
    protected void initCenterView(View centerView) {

        TextView tvGoodsValue = centerView.findViewById(Utils.getIdByName(context, "tvGoodsValue"));
        TextView tvDateValue = centerView.findViewById(Utils.getIdByName(context, "tvDateValue"));
        TextView tvDebris = centerView.findViewById(Utils.getIdByName(context, "tvDebris"));
        TextView tvDebrisValue = centerView.findViewById(Utils.getIdByName(context, "tvDebrisValue"));
        TextView tvSystemInfoValue = centerView.findViewById(Utils.getIdByName(context, "tvSystemInfoValue"));


        // A record that consumed no fragments hides the label and the value together. For example,
        // 0 hides both, while 3 shows both with the text "3". The value text is still set below in
        // either case.
        if (luckyRecord.getConsumeFragmentNumber() == 0) {
            tvDebris.setVisibility(View.GONE);
            tvDebrisValue.setVisibility(View.GONE);
        } else {
            tvDebris.setVisibility(View.VISIBLE);
            tvDebrisValue.setVisibility(View.VISIBLE);
        }

        tvGoodsValue.setText(luckyRecord.getPrizeName());
        tvDateValue.setText(luckyRecord.getModifyTime());
        // Formats with the default locale, so the digits follow the device's locale settings.
        tvDebrisValue.setText(String.format(Locale.getDefault(), "%d", luckyRecord.getConsumeFragmentNumber()));
        tvSystemInfoValue.setText(luckyRecord.getRemark());

    }

    public LuckyInfoDialog setEntity(LuckyRecord bean) {
        this.luckyRecord = bean;
        return this;
    }

    public LuckyInfoDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.clickListener = onDialogClickListener;
        return this;
    }


    @Override
    public void onStartClicked() {
        // The base handler runs before dismiss, so its work happens while the dialog is still
        // showing.
        super.onStartClicked();
        dismiss();
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
        dismiss();
    }
}
