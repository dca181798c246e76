/*
 * Hosts one of three record lists in fl_container, chosen by an integer extra: exchange,
 * lucky-draw or coin records. actionStart puts the type in the intent. onCreate reads it, sets the
 * title and adds the matching fragment, unless the fragment manager already restored one after
 * recreation. The filter button is shown only for the lucky-draw type and forwards taps to that
 * fragment's filter dialog. A type that matches none of the constants adds no fragment and leaves
 * the title empty.
 */
package com.qq.e.o.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.minifun.R;
import com.qq.e.o.minigame.fragment.HXGameCoinRecordFragment;
import com.qq.e.o.minigame.fragment.HXGameExchangeRecordFragment;
import com.qq.e.o.minigame.fragment.HXGameLuckyRecordFragment;
import com.qq.e.o.utils.Utils;

public class HXGameCommonActivity extends HXBaseActivity {

    /**
     * Intent extra key for the record type; its value should be one of the three TYPE_ constants
     * below.
     */
    public static final String KEY_RECORD_TYPE = "key_record_type";

    public static final int TYPE_EXCHANGE_RECORD = 1001;
    public static final int TYPE_LUCKY_RECORD = 1002;
    public static final int TYPE_COIN_RECORD = 1003;


    private TextView tvTitle;
    private ImageView ivReturn;
    private TextView tvFilter;


    /**
     * Set only for TYPE_LUCKY_RECORD, either reused from the restored fragment or newly created;
     * it stays null for other types.
     */
    private HXGameLuckyRecordFragment hxGameLuckyRecordFragment;


    /**
     * Each call starts a new instance of this activity, which shows the list for the given type.
     */
    public static void actionStart(Context context, int recordType) {
        Intent intent = new Intent(context, HXGameCommonActivity.class);
        intent.putExtra(KEY_RECORD_TYPE, recordType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_common"));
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
        tvFilter = findViewById(R.id.tv_filter);

    }

    private void initData() {
        // A missing extra defaults to the exchange records.
        int recordType = getIntent().getIntExtra(KEY_RECORD_TYPE, TYPE_EXCHANGE_RECORD);
        // The title stays empty when recordType matches no constant, for example 1004.
        String title = "";
        // Hidden by default; only the lucky-draw branch shows it.
        tvFilter.setVisibility(View.GONE);
        // After a recreation the list restored into fl_container is kept, and none is added over it.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (TYPE_EXCHANGE_RECORD == recordType) {
            if (restored == null) getSupportFragmentManager().beginTransaction().add(R.id.fl_container, HXGameExchangeRecordFragment.newInstance()).commit();
            title = "兑换记录";
        } else if (TYPE_LUCKY_RECORD == recordType) {
            tvFilter.setVisibility(View.VISIBLE);
            // On recreation the intent carries the same type, so the restored fragment is the
            // lucky-draw one and is kept so the filter button still reaches it.
            hxGameLuckyRecordFragment = restored != null ? (HXGameLuckyRecordFragment) restored : HXGameLuckyRecordFragment.newInstance();
            if (restored == null) getSupportFragmentManager().beginTransaction().add(R.id.fl_container, hxGameLuckyRecordFragment).commit();
            title = "中奖记录";
        } else if (TYPE_COIN_RECORD == recordType) {
            if (restored == null) getSupportFragmentManager().beginTransaction().add(R.id.fl_container, HXGameCoinRecordFragment.newInstance()).commit();
            title = "金币明细";
        }

        tvTitle.setText(title);
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the exchange and coin types, where the button is hidden
                // and no lucky-draw fragment exists.
                if (hxGameLuckyRecordFragment != null) {
                    hxGameLuckyRecordFragment.showFilterDialog();
                }
            }
        });
    }

}
