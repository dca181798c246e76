/*
 * Shows an exchange form for one goods item that collects a contact name, phone and delivery
 * address, shows the item's name and cost, and submits the exchange. setGoodsId, setGoodsName and
 * setCurrency have to be called before the views are built, because initCenterView and the request
 * read them. The confirm button checks the three fields in order and keeps the dialog open on the
 * first bad one. Otherwise it sends the request and dismisses, and the response handler updates
 * HXGameSDK.goldNumber and shows the result.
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

public class ExchangeType2Dialog extends HXBaseDialog {

    /**
     * All three are bound in initCenterView. The getters read them, so the view must exist before
     * any click.
     */
    private EditText etName, etPhone, etAddress;
    private int goodsId;
    /**
     * Used only for display. The request sends goodsId, not this amount.
     */
    private double currency;
    private String goodsName;

    public ExchangeType2Dialog(Context context){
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
        return getLayoutInflater().inflate(Utils.getLayoutByName(context,"hxg_dialog_exchange_type2"),null);
    }

    @Override
    protected void initCenterView(View view) {
        etName = view.findViewById(Utils.getIdByName(context,"et_name"));
        etPhone = view.findViewById(Utils.getIdByName(context,"et_phone"));
        etAddress = view.findViewById(Utils.getIdByName(context,"et_address"));
        TextView tvCurrency=view.findViewById(Utils.getIdByName(context,"tvCurrencyValue"));
        TextView tvGoodName=view.findViewById(Utils.getIdByName(context,"tvGoodNameValue"));

        tvCurrency.setText(Utils.formatDouble(currency));
        tvGoodName.setText(goodsName);
    }

    @Override
    public void onStartClicked() {
        super.onStartClicked();
        // The checks stop at the first failure, so each click shows at most one message. The name
        // and address are only checked for emptiness, so a single space passes.
        if (getEtName().isEmpty()) {
            Toast.makeText(getContext(),"请输入您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isPhoneNumber(getEtPhone())) {
            Toast.makeText(getContext(),"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getEtAddress().isEmpty()) {
            Toast.makeText(getContext(),"请输入您的收货地址", Toast.LENGTH_SHORT).show();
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

    public String getEtName(){
        return this.etName.getText().toString();
    }

    public String getEtPhone(){
        return this.etPhone.getText().toString();
    }

    public String getEtAddress(){
        return this.etAddress.getText().toString();
    }

    public ExchangeType2Dialog setCurrency(double currency){
        this.currency=currency;
        return this;
    }

    public ExchangeType2Dialog setGoodsId(int goodsId){
        this.goodsId=goodsId;
        return this;
    }

    public ExchangeType2Dialog setGoodsName(String goodsName){
        this.goodsName=goodsName;
        return this;
    }

    public ExchangeType2Dialog setOnDialogClickListener(OnDialogClickListener clickListener){
        this.clickListener=clickListener;
        return this;
    }

    private void startExchange() {
        // This request also carries the contact name and address, unlike the phone-only form. All
        // three texts are sent exactly as typed. The user id is read from the stored preference
        // that a successful bind writes.
        GameExchangeReq gameExchangeReq = new GameExchangeReq();
        gameExchangeReq.setTerminalInfo(TInfoUtil.getTInfo(context));
        gameExchangeReq.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        gameExchangeReq.setGoodsId(goodsId);
        gameExchangeReq.setContactName(this.getEtName());
        gameExchangeReq.setContactPhone(this.getEtPhone());
        gameExchangeReq.setContactAddress(this.getEtAddress());
        gameExchangeReq.setMediaUserId(HXGameSDK.mediaUserId);
        gameExchangeReq.setExtra(HXGameSDK.extra);
        HttpUtils.sendGameExchangeReq(gameExchangeReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String body) {
                GameExchangeResp gameExchangeResp = JsonUtil.parseObject(body, GameExchangeResp.class);
                // On error code 0, the returned gold count replaces HXGameSDK.goldNumber. Any
                // other code shows the server's message and leaves the count unchanged.
                if (gameExchangeResp.getErrorCode() == 0) {
                    HXGameSDK.goldNumber = gameExchangeResp.getGoldNumber();
                    ToastUtil.show(context, "兑换成功");
                } else {
                    ToastUtil.show(context, "兑换失败：" + gameExchangeResp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int code, Throwable ex) {
                // A transport failure shows the exception message. No gold count is updated.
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
        return "立即提交";
    }
}
