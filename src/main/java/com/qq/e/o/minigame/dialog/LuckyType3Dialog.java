/*
 * Announces a won prize with no input fields and offers a draw-again button, plus a footer line
 * showing how many draws remain today. The prize name and the remaining count are plain fields set
 * through chained setters. They are read when the base dialog builds its text and center view.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.qq.e.o.utils.Utils;

public class LuckyType3Dialog extends HXBaseDialog {

    private String prizeName;
    /**
     * Defaults to 0, so a dialog built without setDailyJoinRemainNumber reports zero draws left.
     */
    private int dailyJoinRemainNumber = 0;

    public LuckyType3Dialog(Context context) {
        super(context);

    }

    @Override
    protected String getTextTitle() {
        return "中奖啦";
    }

    @Override
    protected String getTextStart() {
        return "再抽一次";
    }

    @Override
    protected String getTextBottom() {
        // The count is concatenated between a fixed prefix and suffix. For example, 2 appears as
        // 2, and negative values are shown exactly as given.
        return "今日还可抽" + dailyJoinRemainNumber + "次";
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

        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_lucky_type3"), null);

    }

    @Override
    protected void initCenterView(View centerView) {

        TextView tvWinning = centerView.findViewById(Utils.getIdByName(context, "tv_winning"));

        // The message ends after the prize name with no request for details, because this dialog
        // has no input fields.
        tvWinning.setText(Html.fromHtml("恭喜你获得<font color=\"#ff2a2a\">" + prizeName + "</font>"));

    }


    public LuckyType3Dialog setPrizeName(String prizeName) {
        this.prizeName = prizeName;
        return this;
    }


    public LuckyType3Dialog setDailyJoinRemainNumber(int dailyJoinRemainNumber) {
        this.dailyJoinRemainNumber = dailyJoinRemainNumber;
        return this;
    }

    public LuckyType3Dialog setOnDialogClickListener(
            OnDialogClickListener onDialogClickListener) {
        this.clickListener = onDialogClickListener;
        return this;
    }
}
