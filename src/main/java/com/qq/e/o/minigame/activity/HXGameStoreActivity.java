/*
 * Shows the exchange store: the user's coin balance, a goods list fetched from the server, a link
 * to exchange records and a link to the coin-earning screen. onResume re-reads the balance from
 * HXGameSDK.goldNumber and re-sends the goods request, so both refresh each time the screen
 * returns. The request callback switches between the goods list, a no-goods label and an error
 * layout. The error layout's retry button re-sends the same request.
 */
package com.qq.e.o.minigame.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.adapter.GoodsAdapter;
import com.qq.e.o.minigame.data.api.GameExchangeStoreReq;
import com.qq.e.o.minigame.data.api.GameExchangeStoreResp;
import com.qq.e.o.minigame.data.model.Goods;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.util.List;

public class HXGameStoreActivity extends HXBaseActivity {

    private ImageView ivReturn;
    private TextView tvTitle;
    private TextView tvExchangeRecord;
    private TextView tvCoinCount;
    private TextView tvMakeCoin;

    private TextView tvNoGoods;
    private RecyclerView rvGoods;

    private RelativeLayout rlError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(HXGameStoreActivity.this, "hxg_activity_game_store"));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // initViews must run before initData and initListener, which use the view fields it
        // assigns.
        initViews();
        initData();
        initListener();

    }

    private void initViews() {
        tvTitle = findViewById(Utils.getIdByName(HXGameStoreActivity.this, "tv_title"));
        ivReturn = findViewById(Utils.getIdByName(HXGameStoreActivity.this, "iv_return"));
        tvCoinCount = findViewById(Utils.getIdByName(HXGameStoreActivity.this, "tv_coin_count"));
        tvMakeCoin = findViewById(Utils.getIdByName(HXGameStoreActivity.this, "tv_make_coin"));
        tvExchangeRecord = findViewById(Utils.getIdByName(HXGameStoreActivity.this, "tv_right_text"));
        tvNoGoods = findViewById(Utils.getIdByName(HXGameStoreActivity.this, "tv_no_goods"));
        rvGoods = findViewById(Utils.getIdByName(HXGameStoreActivity.this, "rv_goods"));

        rlError = findViewById(Utils.getIdByName(HXGameStoreActivity.this, "rl_error"));

        // The no-goods label stays hidden until a response reports an empty list.
        tvNoGoods.setVisibility(View.GONE);

        // Retry does not hide the error layout itself; only a successful response with error code
        // 0 does.
        findViewById(Utils.getIdByName(HXGameStoreActivity.this, "tv_retry")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoodsData();
            }
        });

        // The empty listener makes the error layout clickable, so taps on it are consumed instead
        // of reaching the views behind it.
        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initData() {
        tvTitle.setText("兑换商城");
        tvExchangeRecord.setText("兑换记录");
        tvExchangeRecord.setVisibility(View.VISIBLE);

    }

    private void getGoodsData() {
        GameExchangeStoreReq req = new GameExchangeStoreReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(HXGameStoreActivity.this));
        HttpUtils.sendGameExchangeStoreReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String body) {
                GameExchangeStoreResp resp = JsonUtil.parseObject(body, GameExchangeStoreResp.class);
                // Any non-zero error code is treated like a network failure and shows the error
                // layout.
                if (resp.getErrorCode() == 0) {
                    //正常显示
                    rlError.setVisibility(View.GONE);
                    // Re-shown because an earlier showError call may have hidden the
                    // exchange-record link.
                    tvExchangeRecord.setVisibility(View.VISIBLE);
                    List<Goods> list = resp.getGoodsList();
                    // A null or empty goods list shows the no-goods label instead of the list.
                    if (list != null && list.size() > 0) {
                        // A new adapter per load replaces the whole goods list on every resume or
                        // retry.
                        GoodsAdapter adapter = new GoodsAdapter(HXGameStoreActivity.this, list);
                        rvGoods.setAdapter(adapter);
                        rvGoods.setVisibility(View.VISIBLE);
                        tvNoGoods.setVisibility(View.GONE);
                    } else {
                        tvNoGoods.setVisibility(View.VISIBLE);
                        rvGoods.setVisibility(View.GONE);
                    }
                } else {
                    //数据异常的处理
                    showError();
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                //网络异常的处理
                showError();
            }
        });
    }

    private void showError() {
        // The exchange-record link is hidden while the error layout is showing and returns on the
        // next successful load.
        tvExchangeRecord.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvExchangeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared common activity in its exchange-record mode.
                HXGameCommonActivity.actionStart(HXGameStoreActivity.this, HXGameCommonActivity.TYPE_EXCHANGE_RECORD);
            }
        });

        tvMakeCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HXGameStoreActivity.this, HXGameMakeCoinActivity.class));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance comes only from the SDK's static field, formatted by Utils.formatDouble; the
        // store response never updates it.
        tvCoinCount.setText(Utils.formatDouble(HXGameSDK.goldNumber));
        // Runs on every resume, including the first one after onCreate, which is the only place
        // the goods list is first loaded.
        getGoodsData();
    }
}
