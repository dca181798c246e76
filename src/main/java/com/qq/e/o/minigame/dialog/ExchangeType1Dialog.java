/*
 * Shows an exchange form for one goods item that asks only for a contact phone, shows the item's
 * name and cost, and submits the exchange. Callers chain setGoodsId, setGoodsName and setCurrency
 * before the views are built, since initCenterView reads the name and cost and the request reads
 * the id. The confirm button checks the phone, sends the request and dismisses. The response
 * handler then updates HXGameSDK.goldNumber and shows the result in a toast.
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

public class ExchangeType1Dialog extends HXBaseDialog {

    /**
     * Bound in initCenterView. getEtPhone reads it, so the view must be built first.
     */
    private EditText etPhone;

    private int goodsId;
    /**
     * Used only for display. The request carries goodsId, not this amount.
     */
    private double currency;
    private String goodsName;

    public ExchangeType1Dialog(Context context){
        super(context);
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
        return getLayoutInflater().inflate(Utils.getLayoutByName(context,"hxg_dialog_exchange_type1"),null);
    }

    @Override
    protected void initCenterView(View view) {
        etPhone = view.findViewById(Utils.getIdByName(context,"et_phone"));
        TextView tvCurrency=view.findViewById(Utils.getIdByName(context,"tvCurrencyValue"));
        TextView tvGoodName=view.findViewById(Utils.getIdByName(context,"tvGoodNameValue"));

        tvCurrency.setText(Utils.formatDouble(currency));
        tvGoodName.setText(goodsName);
    }

    @Override
    public void onStartClicked() {
        super.onStartClicked();
        // An invalid number shows a toast and keeps the dialog open so the user can correct it.
        // Only a valid number leads to the request and dismissal.
        if (!Utils.isPhoneNumber(getEtPhone())) {
            Toast.makeText(getContext(),"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        startExchange();
        dismiss();
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
        dismiss();
    }

    public String getEtPhone(){
        return this.etPhone.getText().toString();
    }

    public ExchangeType1Dialog setCurrency(double currency){
        this.currency=currency;
        return this;
    }

    public ExchangeType1Dialog setGoodsId(int goodsId){
        this.goodsId=goodsId;
        return this;
    }

    public ExchangeType1Dialog setGoodsName(String goodsName){
        this.goodsName=goodsName;
        return this;
    }

    public ExchangeType1Dialog setOnDialogClickListener(OnDialogClickListener clickListener){
        this.clickListener=clickListener;
        return this;
    }

    /**
     * The user id comes from the stored preference that init, login and bind write, not from
     * HXGameSDK.userId.
     */
    private void startExchange() {
        GameExchangeReq gameExchangeReq = new GameExchangeReq();
        gameExchangeReq.setTerminalInfo(TInfoUtil.getTInfo(context));
        gameExchangeReq.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        gameExchangeReq.setGoodsId(goodsId);
        gameExchangeReq.setContactPhone(this.getEtPhone());
        // The media user id and extra are read from the static HXGameSDK fields at the moment the
        // request is sent.
        gameExchangeReq.setMediaUserId(HXGameSDK.mediaUserId);
        gameExchangeReq.setExtra(HXGameSDK.extra);
        HttpUtils.sendGameExchangeReq(gameExchangeReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String body) {
                GameExchangeResp gameExchangeResp = JsonUtil.parseObject(body, GameExchangeResp.class);
                // Error code 0 counts as success, and the returned gold count replaces
                // HXGameSDK.goldNumber. Any other code leaves the count unchanged and shows the
                // server's message.
                if (gameExchangeResp.getErrorCode() == 0) {
                    HXGameSDK.goldNumber = gameExchangeResp.getGoldNumber();
                    ToastUtil.show(context, "兑换成功");
                } else {
                    ToastUtil.show(context, "兑换失败：" + gameExchangeResp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int code, Throwable ex) {
                // A transport failure shows only the exception message and leaves the gold count
                // unchanged.
                ToastUtil.show(context, "兑换失败：" + ex.getMessage());
            }
        });
    }

    @Override
    protected String getTextTitle() {
        return "商品兑换";
    }

    @Override
    protected String getTextBottom() {
        return "";
    }

    /**
     * -1 keeps the layout's color.
     */
    @Override
    protected int getTextBottomColor() {
        return -1;
    }

    @Override
    protected String getTextStart() {
        return "确认充值";
    }
}
