/*
 * Shows the games held in the SDK singleton's recentGameList, either as a RecyclerView bound to a
 * Style5Adapter or, when there are none, as a placeholder text. onCreate runs initViews, initData
 * and initListener in that order, because the later two use the views found first; the back icon
 * only finishes the activity.
 */
package com.hx.minifun.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.minifun.R;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXBaseActivity;
import com.qq.e.o.minigame.adapter.Style5Adapter;
import com.qq.e.o.minigame.data.model.Gs;

import java.util.List;

public class RecentActivity extends HXBaseActivity {
    private TextView tvTitle;
    private ImageView ivReturn;
    private RecyclerView rvRecent;
    private TextView tvNoRecent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //全屏布局，状态栏黑色文字
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
        initData();
        initListener();
    }
    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivReturn = findViewById(R.id.iv_return);
        rvRecent = findViewById(R.id.rv_recent_game);
        tvNoRecent = findViewById(R.id.tv_no_recent);

    }

    private void initData() {
        tvTitle.setText("最近在玩");
        // The list is read once here, so games played after this screen opened appear only when
        // the activity is created again.
        showRecentList();
    }
    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示最近玩过的游戏
     */
    private void showRecentList(){
        List<Gs> gameList = HXGameSDK.getInstance().recentGameList;
        // A null list and an empty one are treated alike: both hide the RecyclerView and show the
        // no-recent text, so exactly one of the two views is visible.
        if (gameList!=null && gameList.size()>0){
            rvRecent.setVisibility(View.VISIBLE);
            tvNoRecent.setVisibility(View.GONE);
            Style5Adapter adapter = new Style5Adapter(this, gameList);
            rvRecent.setAdapter(adapter);
        }else {//没有最近玩过的游戏
            rvRecent.setVisibility(View.GONE);
            tvNoRecent.setVisibility(View.VISIBLE);
        }
    }
}
