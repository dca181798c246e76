/*
 * Shows the details of one challenge game passed in the intent as a serialized TaskGame. Its icon,
 * name, player count and description come straight from the extra, and a Gs descriptor is built
 * from the same fields for the start button, which opens the web game screen. The rule list is
 * fetched from the server in onResume, so it reloads every time the screen returns to the
 * foreground, such as after playing. It is shown through TargetAdapter together with the game's
 * pass number. Failures show an overlay whose retry repeats the fetch.
 */
package com.qq.e.o.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.adapter.TargetAdapter;
import com.qq.e.o.minigame.data.api.GameChallengeDetailsReq;
import com.qq.e.o.minigame.data.api.GameChallengeDetailsResp;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.data.model.Rule;
import com.qq.e.o.minigame.data.model.TaskGame;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.util.List;
import java.util.Locale;

public class HXGameDetailsActivity extends HXBaseActivity {

    public static final String KEY_GAME = "KEY_GAME";

    private TextView tvTitle;
    private ImageView ivReturn;
    private HXRoundImageView ivGameIcon;
    private TextView tvName;
    private TextView tvPeople;
    private TextView tvDesc;
    private RecyclerView rvTarget;
    private TextView tvStart;
    private RelativeLayout rlError;

    /**
     * Read from the intent in initData; getRuleList reads its game id, task id and pass number on
     * every fetch.
     */
    private TaskGame taskGame;
    /**
     * Built once from taskGame and passed unchanged to the web game screen on every start tap.
     */
    private Gs gs;

    /**
     * The TaskGame goes in as a Serializable extra, matching the getSerializableExtra read in
     * initData.
     */
    public static void actionStart(Context context, TaskGame taskGame) {
        Intent intent = new Intent(context, HXGameDetailsActivity.class);
        intent.putExtra(KEY_GAME, taskGame);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_details"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unlike the other screens, this one sets the stable-layout flag and no light status
            // bar flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        tvTitle = findViewById(Utils.getIdByName(this, "tv_title"));
        ivReturn = findViewById(Utils.getIdByName(this, "iv_return"));
        ivGameIcon = findViewById(Utils.getIdByName(this, "iv_game_icon"));
        tvName = findViewById(Utils.getIdByName(this, "tv_name"));
        tvPeople = findViewById(Utils.getIdByName(this, "tv_people"));
        tvDesc = findViewById(Utils.getIdByName(this, "tv_desc"));
        rvTarget = findViewById(Utils.getIdByName(this, "rv_target"));
        tvStart = findViewById(Utils.getIdByName(this, "tv_start"));
        rlError = findViewById(Utils.getIdByName(this, "rl_error"));

        View tvRetry = findViewById(Utils.getIdByName(this, "tv_retry"));
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRuleList();
            }
        });

        // The empty listener makes the overlay consume taps so they do not reach the views beneath
        // it.
        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initData() {
        // The extra is required, because every later step in this method and in getRuleList
        // dereferences taskGame.
        taskGame = (TaskGame) getIntent().getSerializableExtra(KEY_GAME);

        tvTitle.setText("游戏挑战");
        Glide.with(this)
                .load(taskGame.getGameMiddleIcon())
                .placeholder(Utils.getDrawableByName(HXGameDetailsActivity.this, "hxg_icon_place_corner"))
                .error(Utils.getDrawableByName(HXGameDetailsActivity.this, "hxg_icon_error_corner"))
                .into(ivGameIcon);
        tvName.setText(taskGame.getGameName());
        // Formats the count into a short label; for example, a play number of 1200 gives
        // "1200人在玩".
        tvPeople.setText(String.format(Locale.getDefault(), "%d人在玩", taskGame.getPlayNumber()));
        tvDesc.setText(taskGame.getDescription());

        // Copies the TaskGame fields the web game screen needs into a Gs.
        gs = new Gs();
        gs.setGd(taskGame.getGameId());
        gs.setGu(taskGame.getGameUrl());
        gs.setGn(taskGame.getGameName());
        gs.setGun(taskGame.getPlayNumber());
        gs.setMiddleIcon(taskGame.getGameMiddleIcon());
        gs.setBigIcon(taskGame.getGameBigIcon());
        gs.setGjs("");
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HXGameWebActivity.actionStart(HXGameDetailsActivity.this, gs);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so taskGame is already set here; the fetch repeats on
        // each resume as well as on each retry.
        getRuleList();
    }

    private void getRuleList() {
        GameChallengeDetailsReq detailsReq = new GameChallengeDetailsReq();
        detailsReq.setTerminalInfo(TInfoUtil.getTInfo(this));
        detailsReq.setUserId(Utils.getString(this, "aHhfZ2FtZV91c2VyX2lk"));
        // The game id and task id together select which rule list the server returns.
        detailsReq.setGameId(taskGame.getGameId());
        detailsReq.setTaskId(taskGame.getTaskId());
        HttpUtils.sendGameChallengeDetailsReq(detailsReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String data) {
                GameChallengeDetailsResp detailsResp = JsonUtil.parseObject(data, GameChallengeDetailsResp.class);
                // Error code 0 hides the overlay; any other code, or a failed request, shows it.
                if (detailsResp.getErrorCode() == 0) {
                    rlError.setVisibility(View.GONE);

                    List<Rule> ruleList = detailsResp.getRuleList();
                    // A new adapter replaces the old one on each successful fetch; the pass number
                    // goes to the adapter with the rules.
                    rvTarget.setAdapter(new TargetAdapter(HXGameDetailsActivity.this, ruleList, taskGame.getPassNumber()));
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
}
