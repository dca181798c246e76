/*
 * Announces a won prize and collects a name, a phone number and an address, each in its own field,
 * with one submit button. setPrizeName must be called before the center view is bound, because the
 * prize name is read only there, inside highlighted HTML. After binding, the three getters return
 * the current text of each field.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.e.o.utils.Utils;

public class LuckyType2Dialog extends HXBaseDialog {

    private String prizeName;
    private EditText etName;
    private EditText etPhone;
    /**
     * All three fields stay null until initCenterView assigns them, so each getter throws
     * NullPointerException if called earlier.
     */
    private EditText etAddress;

    public LuckyType2Dialog(Context context) {
        super(context);
    }

    @Override
    protected String getTextTitle() {
        return "中奖啦";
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
        return getContext().getResources().getColor(Utils.getColorByName(context, "hxg_color_999"));
    }

    @Override
    protected int getBtnMarginTop() {
        return dp2px(16);
    }

    @Override
    protected int getBtnMarginBottom() {
        return dp2px(16);
    }

    @Override
    protected int getBtnMarginStart() {
        return dp2px(60);
    }

    @Override
    protected int getBtnMarginEnd() {
        return dp2px(60);
    }

    @Override
    protected View getCenterView() {

        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_lucky_type2"), null);

    }

    @Override
    protected void initCenterView(View centerView) {

        TextView tvWinning = centerView.findViewById(Utils.getIdByName(context, "tv_winning"));

        etName = centerView.findViewById(Utils.getIdByName(context, "et_name"));
        etPhone = centerView.findViewById(Utils.getIdByName(context, "et_phone"));
        etAddress = centerView.findViewById(Utils.getIdByName(context, "et_address"));

        // Only the prize name is wrapped in the red font tag; the rest of the sentence keeps the
        // view's own color. A null prizeName shows as "null".
        tvWinning.setText(Html.fromHtml("恭喜你获得<font color=\"#ff2a2a\">" + prizeName + "</font>，请填写详细信息"));

    }

    public LuckyType2Dialog setPrizeName(String prizeName) {
        this.prizeName = prizeName;
        return this;
    }


    /**
     * Returns the raw text with no trimming or validation; an empty field gives an empty string.
     */
    public String getEtName() {
        return etName.getText().toString();
    }

    public String getEtPhone() {
        return etPhone.getText().toString();
    }

    public String getEtAddress() {
        return etAddress.getText().toString();
    }

    public LuckyType2Dialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {

        this.clickListener = onDialogClickListener;
        return this;
    }
}
