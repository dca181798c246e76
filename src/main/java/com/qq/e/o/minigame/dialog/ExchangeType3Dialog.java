/*
 * Shows a goods exchange form inside the shared base dialog shell and submits the exchange itself.
 * The caller sets the price, goods id and goods name through chained setters before the dialog is
 * first shown, because initCenterView fills the price and name labels only once, during onCreate.
 * The submit button requires a non-empty remark, then sends an asynchronous exchange request and
 * closes the dialog. The response either replaces the shared gold count in HXGameSDK or reports
 * the error, and both outcomes end in a toast.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.data.api.GameExchangeReq;
import com.qq.e.o.minigame.data.api.GameExchangeResp;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

public class ExchangeType3Dialog extends HXBaseDialog {
    private EditText etRemark;
    private double currency;
    private String goodsName;
    private int goodsId;

    public ExchangeType3Dialog(Context context) {
        super(context);
    }

    @Override
    protected String getTextTitle() {
        return "商品兑换";
    }

    @Override
    protected int getTextBottomColor() {
        // -1 tells the base dialog to keep the layout's own bottom text color; the bottom text is
        // empty here, so that view is hidden anyway.
        return -1;
    }

    @Override
    protected String getTextBottom() {
        return "";
    }

    @Override
    protected String getTextStart() {
        return "立即提交";
    }

    @Override
    protected int getBtnMarginTop() {
        // The base dialog applies these values as pixels, so the dp amounts are converted here
        // first.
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
        // Inflated without a parent because the base dialog attaches it to its center container
        // right after this call.
        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_exchange_type3"), null);
    }

    @Override
    protected void initCenterView(View view) {
        // This is the only place etRemark is assigned, so getEtRemark can be used only once the
        // dialog has been created.
        etRemark = view.findViewById(Utils.getIdByName(context, "et_remark"));
        TextView tvCurrency = view.findViewById(Utils.getIdByName(context, "tvCurrencyValue"));
        TextView tvGoodName = view.findViewById(Utils.getIdByName(context, "tvGoodNameValue"));
        tvCurrency.setText(Utils.formatDouble(currency));
        tvGoodName.setText(goodsName);
    }

    @Override
    public void onStartClicked() {
        // The base click handler calls this hook and then the listener's onStartClick, so the
        // listener is notified even when the remark check below stops the submission and the
        // dialog stays open.
        super.onStartClicked();
        if (getEtRemark().isEmpty()) {
            Toast.makeText(getContext(), "请输入您的收货信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is built before dismiss and does not depend on the dialog's views
        // afterwards; its callbacks show toasts through the saved context.
        startExchange();
        dismiss();
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
        dismiss();
    }

    public String getEtRemark() {
        return etRemark.getText().toString();
    }

    public ExchangeType3Dialog setCurrency(double currency) {
        this.currency = currency;
        return this;
    }

    public ExchangeType3Dialog setGoodsId(int goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public ExchangeType3Dialog setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public ExchangeType3Dialog setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    private void startExchange() {
        GameExchangeReq req = new GameExchangeReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(context));
        // The user id is read from a stored string under this key.
        req.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        req.setGoodsId(goodsId);
        req.setContactRemark(getEtRemark());
        req.setMediaUserId(HXGameSDK.mediaUserId);
        req.setExtra(HXGameSDK.extra);
        HttpUtils.sendGameExchangeReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String response) {
                GameExchangeResp resp = JsonUtil.parseObject(response, GameExchangeResp.class);
                // An error code of 0 counts as success, and the gold number from the response
                // overwrites the static value in HXGameSDK.
                if (resp.getErrorCode() == 0) {
                    HXGameSDK.goldNumber = resp.getGoldNumber();
                    ToastUtil.show(context, "兑换成功");
                } else {
                    ToastUtil.show(context, "兑换失败：" + resp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int code, Throwable t) {
                // Transport or network failures arrive here, and the throwable's message is
                // appended to the failure toast.
                ToastUtil.show(context, "兑换失败：" + t.getMessage());
            }
        });
    }
}
