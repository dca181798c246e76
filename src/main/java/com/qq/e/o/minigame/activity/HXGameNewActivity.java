/*
 * Shows the games in the HXGameSDK singleton's newGameList, or a placeholder text when that list
 * is null or empty. The field is read once, in initData during onCreate, and nothing on this
 * screen loads or refreshes it.
 */
package com.qq.e.o.minigame.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.adapter.Style5Adapter;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.utils.Utils;

import java.util.List;

public class HXGameNewActivity extends HXBaseActivity {

    private TextView tvTitle;
    private ImageView ivReturn;
    private TextView tvNoNew;
    private RecyclerView rvNewGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_new"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 布局延伸到状态栏下方，并将状态栏字体设为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        tvTitle = findViewById(Utils.getIdByName(this, "tv_title"));
        ivReturn = findViewById(Utils.getIdByName(this, "iv_return"));
        tvNoNew = findViewById(Utils.getIdByName(this, "tv_no_new"));
        rvNewGame = findViewById(Utils.getIdByName(this, "rv_new_game"));
    }

    private void initData() {
        // The shared field is read directly, so this screen depends on the SDK having filled
        // newGameList before it opens; a missing list falls through to the placeholder.
        List<Gs> list = HXGameSDK.getInstance().newGameList;
        tvTitle.setText("新游戏");
        if (list == null || list.size() == 0) {
            rvNewGame.setVisibility(View.GONE);
            tvNoNew.setVisibility(View.VISIBLE);
        } else {
            // This branch leaves the RecyclerView at its layout visibility, since only the empty
            // branch changes visibility.
            Style5Adapter adapter = new Style5Adapter(HXGameNewActivity.this, list);
            rvNewGame.setAdapter(adapter);
        }
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
