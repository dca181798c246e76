/*
 * Shows a simple notice with a fixed title, plus a message and button label supplied by setters
 * before the first show. The start button and the close icon both dismiss the dialog, and the
 * optional listener is notified afterwards by the base class.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qq.e.o.utils.Utils;

public class InformationDialog extends HXBaseDialog {
    private        String                 msgText;
    private        String                 btnText;

    public InformationDialog(Context context) {
        super(context);
    }

    @Override
    protected String getTextTitle() {
        return "温馨提示";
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
        // A null or empty btnText makes the base dialog show its default button label.
        return btnText;
    }

    @Override
    protected int getBtnMarginTop() {
        // Unlike the other dialogs, these margins are not passed through dp2px, so the base dialog
        // applies them as raw pixels.
        return 16;
    }

    @Override
    protected int getBtnMarginBottom() {
        return 48;
    }

    @Override
    protected int getBtnMarginStart() {
        return 96;
    }

    @Override
    protected int getBtnMarginEnd() {
        return 96;
    }

    @Override
    protected View getCenterView() {
        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_information"), null);
    }

    @Override
    protected void initCenterView(View view) {
        TextView tvCenter = view.findViewById(Utils.getIdByName(context, "tv_center"));
        // msgText is read only here, during onCreate, so a later setMsgText does not change a
        // dialog that has already been shown.
        tvCenter.setText(msgText);
    }

    @Override
    public void onStartClicked() {
        super.onStartClicked();
        dismiss();
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
        dismiss();
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setOnDialogClickListener(HXBaseDialog.OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
