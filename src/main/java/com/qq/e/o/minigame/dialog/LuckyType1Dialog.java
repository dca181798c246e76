/*
 * Announces a won prize and collects a phone number through a single field with a submit button.
 * The prize name, set through setPrizeName before the center view is built, is embedded in
 * highlighted HTML text. The phone text is read back with getEtPhone after the view has been
 * bound.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.minifun.R;
import com.qq.e.o.utils.Utils;

public class LuckyType1Dialog extends HXBaseDialog {

    private String prizeName;
    private EditText etPhone;

    public LuckyType1Dialog(Context context) {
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

        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_lucky_type1"), null);

    }

    @Override
    protected void initCenterView(View centerView) {

        // Views here are found by compiled R ids, unlike the layout, which is looked up by name
        // through Utils.
        TextView tvWinning = centerView.findViewById(R.id.tv_winning);

        etPhone = centerView.findViewById(R.id.et_phone);

        // If prizeName was never set, string concatenation inserts the text "null" into the
        // message.
        tvWinning.setText(Html.fromHtml("恭喜你获得<font color=\"#ff2a2a\">" + prizeName + "</font>，请填写详细信息"));

    }

    public LuckyType1Dialog setPrizeName(String prizeName) {
        this.prizeName = prizeName;
        return this;
    }


    /**
     * etPhone is null until initCenterView runs, so calling this earlier throws
     * NullPointerException.
     */
    public String getEtPhone() {
        return etPhone.getText().toString();
    }


    public LuckyType1Dialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.clickListener = onDialogClickListener;
        return this;
    }
}
