/*
 * Shows a challenge screen built from one server request. The request lists the challenge games;
 * one is picked at random as the featured game, whose icon is loaded (animated when it is a GIF),
 * and the whole list fills the recycler view. The request runs once from onCreate and again on
 * each retry tap. The response callback sets taskGameList and taskGame, and the challenge button
 * reads taskGame to open the detail screen, so that button does nothing until a non-empty list has
 * arrived. A failed request or a non-zero error code shows the error overlay.
 */
package com.qq.e.o.minigame.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.adapter.ChallengeAdapter;
import com.qq.e.o.minigame.data.api.GameChallengeReq;
import com.qq.e.o.minigame.data.api.GameChallengeResp;
import com.qq.e.o.minigame.data.model.TaskGame;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.util.List;
import java.util.Random;

public class HXGameChallengeActivity extends HXBaseActivity {

    private TextView tvTitle;
    private ImageView ivReturn;
    private HXRoundImageView ivIcon;
    private TextView tvChallenge;
    private TextView tvNoChallenge;
    private RecyclerView rvChallenge;
    private RelativeLayout rlError;

    /**
     * Holds the list from the latest successful response; it is replaced on every retry that
     * succeeds.
     */
    private List<TaskGame> taskGameList;
    /**
     * Holds the featured game picked from taskGameList; it stays null until a response carries at
     * least one game.
     */
    private TaskGame taskGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_challenge"));
        // The light status bar flag needs API 23 (M) or later; the full-screen layout flag lets
        // the content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // initViews must run first, because initData writes to the views and starts the request
        // whose callback uses rlError, ivIcon and rvChallenge.
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        tvTitle = findViewById(Utils.getIdByName(this, "tv_title"));
        ivReturn = findViewById(Utils.getIdByName(this, "iv_return"));
        ivIcon = findViewById(Utils.getIdByName(this, "hx_iv_icon"));
        tvChallenge = findViewById(Utils.getIdByName(this, "tv_challenge"));
        tvNoChallenge = findViewById(Utils.getIdByName(this, "tv_no_challenge"));
        rvChallenge = findViewById(Utils.getIdByName(this, "rv_challenge"));
        rlError = findViewById(Utils.getIdByName(this, "rl_error"));

        // Stays hidden unless a successful response carries a null or empty game list.
        tvNoChallenge.setVisibility(View.GONE);

        // A retry sends the whole request again; the overlay is hidden only when a later response
        // has error code 0.
        View tvRetry = findViewById(Utils.getIdByName(this, "tv_retry"));
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChallenge();
            }
        });

        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath it.
        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvNoChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initData() {
        tvTitle.setText("挑战游戏");

        getChallenge();
    }

    private void getChallenge() {
        GameChallengeReq challengeReq = new GameChallengeReq();
        challengeReq.setTerminalInfo(TInfoUtil.getTInfo(this));
        // The user id is the string stored under this key, as it stands.
        challengeReq.setUserId(Utils.getString(this, "aHhfZ2FtZV91c2VyX2lk"));
        HttpUtils.sendGameChallengeReq(challengeReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String data) {
                GameChallengeResp challengeResp = JsonUtil.parseObject(data, GameChallengeResp.class);
                // Only error code 0 counts as success; any other code shows the same overlay as a
                // network failure.
                if (challengeResp.getErrorCode() == 0) {
                    rlError.setVisibility(View.GONE);
                    taskGameList = challengeResp.getTaskGameList();

                    if (taskGameList != null && taskGameList.size() > 0) {
                        Random random = new Random();
                        // nextInt(size) returns an index from 0 to size - 1. For a list of 3 it
                        // yields 0, 1 or 2, each equally likely, and a new pick is made on each
                        // successful retry.
                        int i = random.nextInt(taskGameList.size());
                        taskGame = taskGameList.get(i);
                        String gameGifIcon = taskGame.getGameGifIcon();
                        // The suffix test is case-sensitive. "a.gif" is decoded as an animated GIF
                        // with full disk caching, while "a.png" or "a.GIF" takes the static
                        // branch.
                        if (gameGifIcon.endsWith(".gif")) {
                            Glide.with(HXGameChallengeActivity.this)
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .load(gameGifIcon)
                                    .placeholder(Utils.getDrawableByName(HXGameChallengeActivity.this, "hxg_icon_place_corner"))
                                    .error(Utils.getDrawableByName(HXGameChallengeActivity.this, "hxg_icon_error_corner"))
                                    .into(ivIcon);
                        } else {
                            Glide.with(HXGameChallengeActivity.this)
                                    .load(gameGifIcon)
                                    .placeholder(Utils.getDrawableByName(HXGameChallengeActivity.this, "hxg_icon_place_corner"))
                                    .error(Utils.getDrawableByName(HXGameChallengeActivity.this, "hxg_icon_error_corner"))
                                    .into(ivIcon);
                        }

                        // The adapter gets the full list, which includes the featured game.
                        rvChallenge.setAdapter(new ChallengeAdapter(HXGameChallengeActivity.this, taskGameList));
                    } else {
                        // On a null or empty list the placeholder text replaces the list, and the
                        // icon is left as it was.
                        tvNoChallenge.setVisibility(View.VISIBLE);
                        rvChallenge.setVisibility(View.GONE);
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailed(int code, Throwable error) {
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

        tvChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards taps made before a non-empty response has set taskGame.
                if (taskGame != null) {
                    HXGameDetailsActivity.actionStart(HXGameChallengeActivity.this, taskGame);
                }
            }
        });
    }
}
