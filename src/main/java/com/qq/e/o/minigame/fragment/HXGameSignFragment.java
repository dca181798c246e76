/*
 * Builds the welfare tab, which holds four sections: sign-in, daily tasks, challenge games and an
 * exchange-goods preview. Each section is hidden at start and shown only when its own request
 * returns usable data. One refresh runs four requests strictly one after another: sign config,
 * then tasks, then challenges, then store. Each step starts the next from both its success and
 * failure callbacks, so a failed section never blocks the later ones. Tapping the unsigned button
 * posts a sign request, stores the new coin balance on HXGameSDK, shows a dialog and reruns the
 * chain. HXGameSDK's static fields (todayState, goldNumber, mediaUserId, extra) are the state
 * shared with the rest of the SDK.
 */
package com.qq.e.o.minigame.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.minifun.R;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameChallengeActivity;
import com.qq.e.o.minigame.activity.HXGameCommonActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameSearchActivity;
import com.qq.e.o.minigame.activity.HXGameStoreActivity;
import com.qq.e.o.minigame.adapter.ChallengeAdapter;
import com.qq.e.o.minigame.adapter.GoodsAdapter;
import com.qq.e.o.minigame.adapter.SignAdapter;
import com.qq.e.o.minigame.adapter.TaskAdapter;
import com.qq.e.o.minigame.data.api.GameChallengeReq;
import com.qq.e.o.minigame.data.api.GameChallengeResp;
import com.qq.e.o.minigame.data.api.GameDailyTaskReq;
import com.qq.e.o.minigame.data.api.GameDailyTaskResp;
import com.qq.e.o.minigame.data.api.GameExchangeStoreReq;
import com.qq.e.o.minigame.data.api.GameExchangeStoreResp;
import com.qq.e.o.minigame.data.api.GameSignConfigReq;
import com.qq.e.o.minigame.data.api.GameSignConfigResp;
import com.qq.e.o.minigame.data.api.GameSignReq;
import com.qq.e.o.minigame.data.api.GameSignResp;
import com.qq.e.o.minigame.data.model.Goods;
import com.qq.e.o.minigame.data.model.Sign;
import com.qq.e.o.minigame.data.model.Task;
import com.qq.e.o.minigame.data.model.TaskGame;
import com.qq.e.o.minigame.dialog.SignedDialog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment： 签到
 */
public class HXGameSignFragment extends BaseFragment {

    private TextView tvTitle;
    private TextView tvCoinCount;
    private TextView tvSignDays;
    private TextView tvSigned;
    private TextView tvUnsigned;

    private RecyclerView rvSigned;
    private RecyclerView rvTask;
    private RecyclerView rvChallenge;
    private RecyclerView rvExchange;

    private RelativeLayout rlSign;
    private RelativeLayout rlTask;
    private RelativeLayout rlChallenge;
    private RelativeLayout rlExchange;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Day count shown in the sign dialog after a successful sign. It is set from the last
     * sign-config response as the continuous days plus one, and stays 0 until that response
     * arrives.
     */
    private int signedDays = 0; //签到天数

    public static HXGameSignFragment newInstance() {
        return new HXGameSignFragment();
    }

    @Override
    protected int getLayoutId() {
        // The layout, and every view id in initViews, is resolved by resource name at runtime
        // through Utils rather than through R constants.
        return Utils.getLayoutByName(_mActivity, "hxg_fragment_game_sign");
    }

    @Override
    protected void initViews() {
        refreshLayout = mView.findViewById(Utils.getIdByName(_mActivity, "refresh_layout"));

        tvTitle = mView.findViewById(Utils.getIdByName(_mActivity, "tv_title"));
        tvCoinCount = mView.findViewById(Utils.getIdByName(_mActivity, "tv_coin_count"));
        tvSignDays = mView.findViewById(Utils.getIdByName(_mActivity, "tv_sign_days"));
        tvSigned = mView.findViewById(Utils.getIdByName(_mActivity, "tv_signed"));
        tvUnsigned = mView.findViewById(Utils.getIdByName(_mActivity, "tv_unsigned"));

        rvSigned = mView.findViewById(Utils.getIdByName(_mActivity, "rv_signed"));
        rvTask = mView.findViewById(Utils.getIdByName(_mActivity, "rv_task"));
        rvChallenge = mView.findViewById(Utils.getIdByName(_mActivity, "rv_challenge"));
        rvExchange = mView.findViewById(Utils.getIdByName(_mActivity, "rv_exchange"));

        rlSign = mView.findViewById(Utils.getIdByName(_mActivity, "rl_sign"));
        rlTask = mView.findViewById(Utils.getIdByName(_mActivity, "rl_task"));
        rlChallenge = mView.findViewById(Utils.getIdByName(_mActivity, "rl_challenge"));
        rlExchange = mView.findViewById(Utils.getIdByName(_mActivity, "rl_exchange"));

        // 搜索
        mView.findViewById(Utils.getIdByName(_mActivity, "iv_search")).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            startActivity(new Intent(_mActivity, HXGameSearchActivity.class));
        }});
        // 金币明细
        mView.findViewById(Utils.getIdByName(_mActivity, "ll_detail")).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            HXGameCommonActivity.actionStart(_mActivity, HXGameCommonActivity.TYPE_COIN_RECORD);
        }});
        // 更多福利
        mView.findViewById(Utils.getIdByName(_mActivity, "tv_more_task")).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            startActivity(new Intent(_mActivity, HXGameMakeCoinActivity.class));
        }});
        // Challenge games
        mView.findViewById(Utils.getIdByName(_mActivity, "tv_more_challenge")).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            startActivity(new Intent(_mActivity, HXGameChallengeActivity.class));
        }});
        // Exchange
        mView.findViewById(Utils.getIdByName(_mActivity, "tv_more_exchange")).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            startActivity(new Intent(_mActivity, HXGameStoreActivity.class));
        }});
    }

    @Override
    protected void initData() {
        tvTitle.setText("福利");
        refreshLayout.setColorSchemeResources(R.color.hxg_color_1166ff, R.color.hxg_color_2998ff, R.color.hxg_color_e13ef9);
        // Pull-to-refresh restarts the whole four-request chain from the sign config.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateSignList();
            }
        });
        // 默认隐藏
        rlSign.setVisibility(View.GONE);
        rlTask.setVisibility(View.GONE);
        rlChallenge.setVisibility(View.GONE);
        rlExchange.setVisibility(View.GONE);

        // First load. Sections appear one by one as each request in the chain finishes.
        updateSignList();

        // The sign button listener is attached here, after the first config request has been sent;
        // signedDays may still be 0 if the user taps before that response arrives.
        initListener();
    }

    /**
     * 刷新签到、任务、挑战等信息
     */
    private void updateSignList() {
        // Every request except the store one carries terminal info plus the value stored under the
        // same fixed key in Utils, sent as the user id.
        final GameSignConfigReq reqData = new GameSignConfigReq();
        // terminalInfo
        reqData.setTerminalInfo(TInfoUtil.getTInfo(_mActivity));
        // userId
        reqData.setUserId(Utils.getString(_mActivity, "aHhfZ2FtZV91c2VyX2lk"));

        HttpUtils.sendGameSignConfigReq(reqData, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int requestId, String resp) {
                // The refresh spinner is stopped as soon as the first request returns, on success
                // or failure, before the task, challenge and store requests have finished.
                refreshLayout.setRefreshing(false);
                GameSignConfigResp signConfigResp = JsonUtil.parseObject(resp, GameSignConfigResp.class);
                if (signConfigResp.getErrorCode() == 0) {
                    tvSignDays.setText(String.format(Locale.getDefault(), "已连续签到%d天", signConfigResp.getContinuousDays()));
                    // The label uses the server's count unchanged, while the dialog gets one more.
                    // Example: 4 continuous days shows "已连续签到4天", and a sign made now reports 5
                    // days in the dialog.
                    signedDays = signConfigResp.getContinuousDays() + 1;

                    // Kept on HXGameSDK, which login and bind also set; 0 means not yet signed and
                    // shows the sign button.
                    HXGameSDK.todayState = signConfigResp.getTodayState();
                    // Only the unsigned view has a click listener, so a sign request can only
                    // start while todayState is 0.
                    if (HXGameSDK.todayState == 0) {
                        tvUnsigned.setVisibility(View.VISIBLE);
                        tvSigned.setVisibility(View.GONE);
                    } else {
                        tvUnsigned.setVisibility(View.GONE);
                        tvSigned.setVisibility(View.VISIBLE);
                    }
                    // The coin count is redrawn from HXGameSDK.goldNumber here, which picks up the
                    // balance stored by a sign that just succeeded.
                    updateRemainGold();

                    List<Sign> signedList = signConfigResp.getSignList();

                    LinearLayoutManager managerHor = new LinearLayoutManager(_mActivity);
                    managerHor.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvSigned.setLayoutManager(managerHor);
                    // Only the first seven entries of the sign list go to the horizontal adapter,
                    // which also receives the layout manager.
                    rvSigned.setAdapter(new SignAdapter(_mActivity, managerHor, signedList.subList(0, 7)));

                    rlSign.setVisibility(View.VISIBLE);
                } else {
                    rlSign.setVisibility(View.GONE);
                }

                // The task request follows whether or not the config had error code 0, so sections
                // further down still load when the sign section is hidden.
                getTaskList();
            }

            @Override
            public void onFailed(int requestId, Throwable ex) {
                refreshLayout.setRefreshing(false);
                rlSign.setVisibility(View.GONE);

                // On transport failure the sign section is hidden and the chain still moves on to
                // tasks.
                getTaskList();
            }
        });
    }

    /**
     * 请求每日任务列表
     */
    private void getTaskList() {
        final GameDailyTaskReq reqData = new GameDailyTaskReq();
        // terminalInfo
        reqData.setTerminalInfo(TInfoUtil.getTInfo(_mActivity));
        // userId
        reqData.setUserId(Utils.getString(_mActivity, "aHhfZ2FtZV91c2VyX2lk"));

        HttpUtils.sendGameDailyTaskReq(reqData, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int requestId, String resp) {
                GameDailyTaskResp taskResp = JsonUtil.parseObject(resp, GameDailyTaskResp.class);
                if (taskResp.getErrorCode() == 0) {
                    // Today's duration and video-watch count go to the task adapter along with the
                    // tasks.
                    int todayDuration = taskResp.getTodayDuration();
                    int todayWatchVideoNumber = taskResp.getTodayWatchVideoNumber();
                    List<Task> taskList = taskResp.getTaskList();
                    if (taskList != null && taskList.size() > 0) {
                        List<Task> mList = new ArrayList<>();
                        for (Task task: taskList) {
                            // 只保留类型为1的任务
                            if (1 == task.getType()) {
                                mList.add(task);
                            }
                        }

                        // 只显示3条数据
                        int end = Math.min(mList.size(), 3);
                        // Only type-1 tasks are kept, and at most three are shown. Example: six
                        // tasks with four of type 1 leave the first three of those four. If no
                        // task has type 1, an empty sublist is attached and the section is still
                        // shown.
                        rvTask.setAdapter(new TaskAdapter(_mActivity, mList.subList(0, end), todayDuration, todayWatchVideoNumber));
                        rlTask.setVisibility(View.VISIBLE);
                    } else {
                        rlTask.setVisibility(View.GONE);
                    }
                } else {
                    rlTask.setVisibility(View.GONE);
                }

                // Challenges are requested next, regardless of this step's outcome.
                getChallenge();
            }

            @Override
            public void onFailed(int requestId, Throwable ex) {
                rlTask.setVisibility(View.GONE);

                getChallenge();
            }
        });
    }

    private void getChallenge() {
        final GameChallengeReq reqData = new GameChallengeReq();
        // terminalInfo
        reqData.setTerminalInfo(TInfoUtil.getTInfo(_mActivity));
        // userId
        reqData.setUserId(Utils.getString(_mActivity, "aHhfZ2FtZV91c2VyX2lk"));

        HttpUtils.sendGameChallengeReq(reqData, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int requestId, String resp) {
                GameChallengeResp challengeResp = JsonUtil.parseObject(resp, GameChallengeResp.class);
                if (challengeResp.getErrorCode() == 0) {
                    List<TaskGame> taskGameList = challengeResp.getTaskGameList();
                    if (null != taskGameList && taskGameList.size() > 0) {
                        // All challenge games returned are passed to the adapter; no limit is
                        // applied here.
                        rvChallenge.setAdapter(new ChallengeAdapter(_mActivity, taskGameList));
                        rlChallenge.setVisibility(View.VISIBLE);
                    } else {
                        rlChallenge.setVisibility(View.GONE);
                    }
                } else {
                    rlChallenge.setVisibility(View.GONE);
                }
                // The store preview is the last step in the chain, reached from both callbacks.
                getExchangeStore();
            }

            @Override
            public void onFailed(int requestId, Throwable ex) {
                rlChallenge.setVisibility(View.GONE);
                getExchangeStore();
            }
        });
    }

    private void getExchangeStore() {
        final GameExchangeStoreReq reqData = new GameExchangeStoreReq();
        // terminalInfo
        reqData.setTerminalInfo(TInfoUtil.getTInfo(_mActivity));
        // The store request sends only terminal info, with no user id, so its goods list does not
        // depend on the user.
        HttpUtils.sendGameExchangeStoreReq(reqData, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int requestId, String resp) {
                GameExchangeStoreResp storeResp = JsonUtil.parseObject(resp, GameExchangeStoreResp.class);
                if (storeResp.getErrorCode() == 0) {
                    List<Goods> goodsList = storeResp.getGoodsList();
                    if (null != goodsList && goodsList.size() > 0) {
                        // 只显示4条数据
                        int end = Math.min(goodsList.size(), 4);
                        // Shows at most four goods. Example: ten goods display the first four, and
                        // two goods display both, since end is min(2, 4) = 2.
                        rvExchange.setAdapter(new GoodsAdapter(_mActivity, goodsList.subList(0, end)));
                        rlExchange.setVisibility(View.VISIBLE);
                    } else {
                        rlExchange.setVisibility(View.GONE);
                    }
                } else {
                    rlExchange.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int requestId, Throwable ex) {
                rlExchange.setVisibility(View.GONE);
            }
        });
    }

    private void updateRemainGold() {
        // The label is derived only from the static HXGameSDK.goldNumber, formatted through
        // Utils.formatDouble.
        tvCoinCount.setText(Utils.formatDouble(HXGameSDK.goldNumber));
    }

    private void initListener() {
        // 签到
        tvUnsigned.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The sign request adds HXGameSDK.mediaUserId and extra to the usual terminal info and
            // user id.
            final GameSignReq reqData = new GameSignReq();
            // terminalInfo
            reqData.setTerminalInfo(TInfoUtil.getTInfo(_mActivity));
            // userId
            reqData.setUserId(Utils.getString(_mActivity, "aHhfZ2FtZV91c2VyX2lk"));
            // mediaUserId
            reqData.setMediaUserId(HXGameSDK.mediaUserId);
            // extra
            reqData.setExtra(HXGameSDK.extra);

            HttpUtils.sendGameSignReq(reqData, new HttpUtilsCallback() {
                @Override
                public void onSuccess(int requestId, String resp) {
                    GameSignResp signResp = JsonUtil.parseObject(resp, GameSignResp.class);
                    if (signResp.getErrorCode() == 0) {
                        // The balance from the response is stored on HXGameSDK before the dialog
                        // opens. The dialog gets signedDays from the last config load and the
                        // reward from this response.
                        HXGameSDK.goldNumber = signResp.getGoldNumber();
                        SignedDialog signedDialog = new SignedDialog(_mActivity);
                        signedDialog.setSignedDays(signedDays);
                        signedDialog.setCurrency(signResp.getRewardGold());
                        signedDialog.show();
                        // Rerunning the chain reloads todayState, which switches the view to
                        // signed, and redraws the coin count from the new balance.
                        updateSignList();
                    } else {
                        ToastUtil.show(_mActivity, "签到失败: " + signResp.getErrorMessage());
                    }
                }

                @Override
                public void onFailed(int requestId, Throwable ex) {
                    // A transport failure only toasts the exception message; no state changes.
                    ToastUtil.show(_mActivity, "签到失败: " + ex.getMessage());
                }
            });
        }});
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The coin count is refreshed whenever the fragment becomes visible again, so it shows
        // whatever HXGameSDK.goldNumber holds at that moment.
        updateRemainGold();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Destroying this fragment notifies the registered game-info callback, if any, that the
        // game list closed.
        if (null != HXGameSDK.getGameInfoCallback()) {
            HXGameSDK.getGameInfoCallback().onGameListClose();
        }
        // The SDK singleton's destroy is then called, so the end of this fragment is also treated
        // as the end of the SDK session.
        HXGameSDK.getInstance().destroy();
    }

}
