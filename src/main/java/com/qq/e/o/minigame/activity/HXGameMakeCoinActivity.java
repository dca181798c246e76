/*
 * Shows the current user's daily coin-earning tasks, fetched from the server each time the screen
 * resumes. onCreate binds the views, the back button and the retry button, and onResume calls
 * getTaskList, which sends the terminal info and a stored user id. The callback then does one of
 * three things: it fills the RecyclerView with a TaskAdapter, shows the no-task text, or reveals
 * the error overlay. The overlay's retry button sends the same request again.
 */
package com.qq.e.o.minigame.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.adapter.TaskAdapter;
import com.qq.e.o.minigame.data.api.GameDailyTaskReq;
import com.qq.e.o.minigame.data.api.GameDailyTaskResp;
import com.qq.e.o.minigame.data.model.Task;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.util.List;

public class HXGameMakeCoinActivity extends HXBaseActivity {

    private TextView tvTitle;
    private ImageView ivReturn;
    private TextView tvNoTask;
    private RecyclerView rvTask;
    private RelativeLayout rlError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by resource name at runtime, so these names
        // must match resources packaged with the app.
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_make_coin"));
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
        tvNoTask = findViewById(Utils.getIdByName(this, "tv_no_task"));
        rvTask = findViewById(Utils.getIdByName(this, "rv_task"));
        rlError = findViewById(Utils.getIdByName(this, "rl_error"));
        // The no-task text starts hidden so that it appears only after a successful response with
        // no tasks.
        tvNoTask.setVisibility(View.GONE);

        // Retry sends the request again; the error overlay stays visible until a response with
        // error code 0 hides it.
        findViewById(Utils.getIdByName(this, "tv_retry")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTaskList();
            }
        });

        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击事件，防止点击穿透到下层视图
            }
        });
    }

    private void initData() {
        tvTitle.setText("赚金币");
    }

    /**
     * Builds and sends the daily task request. It runs on every onResume and on every retry, so
     * each successful load replaces the old adapter with a new one.
     */
    private void getTaskList() {
        GameDailyTaskReq req = new GameDailyTaskReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(this));
        req.setUserId(Utils.getString(this, "aHhfZ2FtZV91c2VyX2lk"));
        HttpUtils.sendGameDailyTaskReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int commandId, String data) {
                GameDailyTaskResp resp = JsonUtil.parseObject(data, GameDailyTaskResp.class);
                // Only error code 0 counts as success. Any other code, like a network failure,
                // shows the error overlay on top and leaves the current list as it was.
                if (resp.getErrorCode() == 0) {
                    rlError.setVisibility(View.GONE);
                    int todayDuration = resp.getTodayDuration();
                    int videoNumber = resp.getTodayWatchVideoNumber();
                    List<Task> list = resp.getTaskList();
                    if (list != null && list.size() > 0) {
                        // The adapter gets today's duration and watched-video count from the same
                        // response, together with the task list.
                        TaskAdapter adapter = new TaskAdapter(HXGameMakeCoinActivity.this, list, todayDuration, videoNumber);
                        rvTask.setAdapter(adapter);
                        rvTask.setVisibility(View.VISIBLE);
                        tvNoTask.setVisibility(View.GONE);
                    } else {
                        // A null or empty list hides the RecyclerView and shows the no-task text
                        // instead.
                        rvTask.setVisibility(View.GONE);
                        tvNoTask.setVisibility(View.VISIBLE);
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailed(int commandId, Throwable throwable) {
                showError();
            }
        });
    }

    private void showError() {
        rlError.setVisibility(View.VISIBLE);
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
     * onResume also runs right after onCreate, so the first load happens here; onCreate itself
     * sends no request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到页面时刷新任务列表
        getTaskList();
    }
}
