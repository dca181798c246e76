/*
 * Shows one exchangeable item passed in the intent as a serialized Goods and starts its exchange.
 * initData fills the name, HTML-styled price, description and HTML requirements text. It compares
 * the price with HXGameSDK.goldNumber and restyles the button when the balance is too low. On a
 * tap the comparison is repeated with the current balance. Too little gold opens the coin-earning
 * screen. Otherwise, when HXGameSDK.status is 0 the user is first asked to bind a phone; if not,
 * one of three exchange dialogs is chosen by goods type. The button stays disabled while a dialog
 * is open.
 */
package com.qq.e.o.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.data.model.Goods;
import com.qq.e.o.minigame.dialog.BindPhoneDialog;
import com.qq.e.o.minigame.dialog.ExchangeType1Dialog;
import com.qq.e.o.minigame.dialog.ExchangeType2Dialog;
import com.qq.e.o.minigame.dialog.ExchangeType3Dialog;
import com.qq.e.o.utils.Utils;

import java.util.Locale;

public class HXGameExchangeActivity extends HXBaseActivity {

    /**
     * Private, so actionStart is the only way to supply the Goods extra.
     */
    private static final String KEY_GOODS = "key_goods";

    private TextView tvTitle;
    private ImageView ivReturn;
    private TextView tvExchangeName;
    private TextView tvExchangeCoin;
    private TextView tvProductDetails;
    private TextView tvExchangeRequire;
    private TextView tvStartExchange;

    /**
     * Cached from goods in initData and compared with the SDK balance both there and on each tap.
     */
    private double exchangeGold;
    private Goods goods;

    public static void actionStart(Context context, Goods goods) {
        Intent intent = new Intent(context, HXGameExchangeActivity.class);
        intent.putExtra(KEY_GOODS, goods);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_exchange"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        tvTitle = findViewById(Utils.getIdByName(this, "tv_title"));
        ivReturn = findViewById(Utils.getIdByName(this, "iv_return"));
        tvExchangeName = findViewById(Utils.getIdByName(this, "tv_exchange_name"));
        tvExchangeCoin = findViewById(Utils.getIdByName(this, "tv_exchange_coin"));
        tvProductDetails = findViewById(Utils.getIdByName(this, "tv_product_details"));
        tvExchangeRequire = findViewById(Utils.getIdByName(this, "tv_exchange_require"));
        tvStartExchange = findViewById(Utils.getIdByName(this, "tv_start_exchange"));
    }

    private void initData() {
        // The extra is required, because every later line here and the click handler dereference
        // goods.
        goods = (Goods) getIntent().getSerializableExtra(KEY_GOODS);

        tvTitle.setText("兑换详情");

        tvExchangeName.setText(goods.getGoodsName());

        exchangeGold = goods.getExchangeGold();
        // The formatted amount is wrapped in a font tag so that only the number is colored and
        // "金币" follows in the default color.
        String exchangeCoin = String.format(Locale.getDefault(), "<font color=\"#FC7457\">%s</font>金币", Utils.formatDouble(exchangeGold));
        tvExchangeCoin.setText(Html.fromHtml(exchangeCoin));

        tvProductDetails.setText(goods.getGoodsDescription());

        // The requirements text is parsed as HTML, so it may carry its own markup.
        tvExchangeRequire.setText(Html.fromHtml(goods.getGoodsRequire()));

        // The comparison is strict: a price of 100 with a balance of 100 keeps the normal button,
        // and only 101 or more against 100 switches to the disabled style.
        if (exchangeGold > HXGameSDK.goldNumber) {
            tvStartExchange.setText("余额不足，去赚金币");
            tvStartExchange.setTextColor(ContextCompat.getColor(this, Utils.getColorByName(this, "hxg_color_ff2a2a")));
            tvStartExchange.setBackgroundResource(Utils.getDrawableByName(this, "hxg_bg_btn_exchange_disabled"));
        }
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvStartExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checked at tap time against the current balance, so the action follows the
                // balance now, not the styling set in initData.
                if (exchangeGold > HXGameSDK.goldNumber) {
                    startActivity(new Intent(HXGameExchangeActivity.this, HXGameMakeCoinActivity.class));
                } else {
                    // The button is disabled to block repeated taps. In the bind-phone path, both
                    // the success and the failure callbacks re-enable it; an exchange dialog
                    // re-enables it when it is dismissed.
                    tvStartExchange.setEnabled(false);
                    // When status is 0 only the bind-phone dialog is shown; the exchange dialog is
                    // not opened in this branch, and another tap is needed after the callback
                    // re-enables the button.
                    if (HXGameSDK.status == 0) {
                        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(HXGameExchangeActivity.this, "绑定手机能获得更好体验",
                                new BindPhoneDialog.BindPhoneCallback() {
                                    @Override
                                    public void onSuccess() {
                                        tvStartExchange.setEnabled(true);
                                    }

                                    @Override
                                    public void onFailed() {
                                        tvStartExchange.setEnabled(true);
                                    }
                                });
                        bindPhoneDialog.setLoginType(1);
                        // With cancel disabled the dialog can't be backed out of, so the button
                        // comes back only through one of the two callbacks.
                        bindPhoneDialog.setCancelable(false);
                        bindPhoneDialog.show();
                    } else {
                        // The same name, id and price go to whichever dialog the goods type
                        // selects.
                        String goodsName = goods.getGoodsName();
                        int goodsId = goods.getGoodsId();
                        double currency = goods.getExchangeGold();
                        // Type 1 and type 2 get their own dialogs, and any other value, including
                        // 0, falls through to ExchangeType3Dialog.
                        if (1 == goods.getGoodsType()) {
                            ExchangeType1Dialog exchangeType1Dialog = new ExchangeType1Dialog(HXGameExchangeActivity.this);
                            exchangeType1Dialog.setGoodsName(goodsName);
                            exchangeType1Dialog.setGoodsId(goodsId);
                            exchangeType1Dialog.setCurrency(currency);
                            // Dismissal by any route re-enables the button, so a closed dialog
                            // never leaves it stuck disabled.
                            exchangeType1Dialog.setOnDismissListener(dialog -> tvStartExchange.setEnabled(true));
                            exchangeType1Dialog.show();
                        } else if (2 == goods.getGoodsType()) {
                            ExchangeType2Dialog exchangeType2Dialog = new ExchangeType2Dialog(HXGameExchangeActivity.this);
                            exchangeType2Dialog.setGoodsName(goodsName);
                            exchangeType2Dialog.setGoodsId(goodsId);
                            exchangeType2Dialog.setCurrency(currency);
                            exchangeType2Dialog.setOnDismissListener(dialog -> tvStartExchange.setEnabled(true));
                            exchangeType2Dialog.show();
                        } else {
                            ExchangeType3Dialog exchangeType3Dialog = new ExchangeType3Dialog(HXGameExchangeActivity.this);
                            exchangeType3Dialog.setGoodsName(goodsName);
                            exchangeType3Dialog.setGoodsId(goodsId);
                            exchangeType3Dialog.setCurrency(currency);
                            exchangeType3Dialog.setOnDismissListener(dialog -> tvStartExchange.setEnabled(true));
                            exchangeType3Dialog.show();
                        }
                    }
                }
            }
        });
    }

}
