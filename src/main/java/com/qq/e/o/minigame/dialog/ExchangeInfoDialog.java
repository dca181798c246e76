/*
 * Shows read-only details of one exchange record: its state name as the title, and its goods name,
 * creation time, formatted gold amount and remark in the body. setEntity has to be called before
 * the dialog builds its title and views, because both read the record. Each button only runs the
 * base handling and then dismisses.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qq.e.o.minigame.data.model.ExchangeRecord;
import com.qq.e.o.utils.Utils;

public class ExchangeInfoDialog extends HXBaseDialog {

    private ExchangeRecord record;

    public ExchangeInfoDialog(Context context){
        super(context);
    }

    /**
     * record must be set through setEntity before the title is requested, because it is
     * dereferenced here without a check.
     */
    @Override
    protected String getTextTitle() {
        return record.getStateName();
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
        return getLayoutInflater().inflate(Utils.getLayoutByName(context,"hxg_dialog_exchange_info"),null);
    }

    @Override
    protected void initCenterView(View view) {
        // The views are looked up by resource name through Utils, so the inflated layout must
        // define all four of these ids.
        TextView tvGoods=view.findViewById(Utils.getIdByName(context,"tvGoodsValue"));
        TextView tvDate=view.findViewById(Utils.getIdByName(context,"tvDateValue"));
        TextView tvDebris=view.findViewById(Utils.getIdByName(context,"tvDebrisValue"));
        TextView tvSystemInfo=view.findViewById(Utils.getIdByName(context,"tvSystemInfoValue"));

        tvGoods.setText(record.getGoodsName());
        tvDate.setText(record.getCreateTime());
        // The exchange gold is a double and is shown through Utils.formatDouble.
        tvDebris.setText(Utils.formatDouble(record.getExchangeGold()));
        tvSystemInfo.setText(record.getRemark());
    }

    public ExchangeInfoDialog setEntity(ExchangeRecord record){
        this.record=record;
        return this;
    }

    /**
     * Stores the listener in the inherited clickListener field and returns this for chaining.
     */
    public ExchangeInfoDialog setOnDialogClickListener(OnDialogClickListener clickListener){
        this.clickListener=clickListener;
        return this;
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

    @Override
    protected String getTextBottom() {
        return "";
    }

    @Override
    protected int getTextBottomColor() {
        return -1;
    }

    @Override
    protected String getTextStart() {
        return "我知道了";
    }
}
