/*
 * Lists a group of games passed in by the caller, with the group's name as the title. actionStart
 * puts the list and the name into the launching Intent. initData reads both back during onCreate
 * and hands the list to a Style4Adapter.
 */
package com.qq.e.o.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.o.minigame.adapter.Style4Adapter;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class HXGameMoreActivity extends HXBaseActivity {

    /**
     * Extra keys shared by actionStart and initData; both sides must use these same constants.
     */
    public static final String KEY_GAME_DATA = "key_game_data";
    public static final String KEY_GAME_NAME = "key_game_name";

    private TextView tvTitle;
    private ImageView ivReturn;
    private RecyclerView rvMoreGame;

    public static void actionStart(Context context, List<Gs> gameItems, String gameName) {
        Intent intent = new Intent(context, HXGameMoreActivity.class);
        // The cast needs the runtime List to be Serializable, as ArrayList is; a List type that is
        // not Serializable makes this cast throw ClassCastException.
        intent.putExtra(KEY_GAME_DATA, (Serializable) gameItems);
        intent.putExtra(KEY_GAME_NAME, gameName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_more"));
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
        rvMoreGame = findViewById(Utils.getIdByName(this, "rv_more_game"));
    }

    private void initData() {
        // The unchecked cast assumes that actionStart stored this extra as a list of Gs.
        List<Gs> list = (List<Gs>) getIntent().getSerializableExtra(KEY_GAME_DATA);
        String gameName = getIntent().getStringExtra(KEY_GAME_NAME);
        tvTitle.setText(gameName);

        // This screen has no empty-state view, so an empty list leaves the RecyclerView blank.
        Style4Adapter adapter = new Style4Adapter(this, list);
        rvMoreGame.setAdapter(adapter);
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
