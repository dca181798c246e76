/*
 * Shows reward rules as task rows in a RecyclerView, in one of two row styles chosen by the
 * constructor used. One style is per-game tasks, measured against a game's play time, levels and
 * score. The other is daily tasks, measured against today's play time and video views. Binding
 * turns each rule's condition type, target and state into text, a progress value and which of
 * three buttons shows. The claim button sends a completion request through getTaskReward, whose
 * success callback updates the shared gold total, marks the rule received in dataList and flips
 * the row's buttons; the start button opens a game, plays a reward ad or returns to the home
 * screen.
 */
package com.qq.e.o.minigame.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hx.minifun.ui.activity.MainActivity;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXActivityManager;
import com.qq.e.o.minigame.HXGameManager;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameExchangeActivity;
import com.qq.e.o.minigame.activity.HXGameLuckyActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameStoreActivity;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.api.BaseResp;
import com.qq.e.o.minigame.data.api.GameDailyCompleteReq;
import com.qq.e.o.minigame.data.api.GameDailyCompleteResp;
import com.qq.e.o.minigame.data.api.GameDataReportReq;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.data.model.Rule;
import com.qq.e.o.minigame.interfaces.GameRewardVideoCallback;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapter keeps one row style for its whole life: taskType is fixed in the constructor and
 * getItemViewType returns it for every position.
 */
public class TaskSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values: TASK_SUB_1 selects the per-game row layout and TASK_SUB_2 the daily row
     * layout.
     */
    public static final int TASK_SUB_1 = 1;
    public static final int TASK_SUB_2 = 2;

    private Context context;

    /**
     * Rules to show; never null after construction, and getTaskReward writes state 2 into matching
     * entries so later binds show them as received.
     */
    private List<Rule> dataList;
    private int taskType;

    /**
     * Per-game progress inputs, set only by the first constructor: the game opened by the start
     * button, levels passed, score, and play time in seconds.
     */
    private Gs gameItem;
    private int passNumber;
    private double score;
    private int duration;

    /**
     * Daily progress inputs, set only by the second constructor: today's play time in seconds and
     * the number of reward videos watched today.
     */
    private int todayDuration;
    private int todayWatchVideoNumber;

    /**
     * Builds a per-game adapter; a null list becomes an empty one, so getItemCount returns 0
     * instead of throwing.
     */
    public TaskSubAdapter(Context context, List<Rule> dataList, Gs gameItem, int passNumber, double score, int duration) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<Rule>() : dataList;
        this.taskType = TASK_SUB_1;
        this.gameItem = gameItem;
        this.passNumber = passNumber;
        this.score = score;
        this.duration = duration;
    }

    /**
     * Builds a daily adapter; the per-game fields stay at their defaults (null and 0) and daily
     * binding does not read them.
     */
    public TaskSubAdapter(Context context, List<Rule> dataList, int todayDuration, int todayWatchVideoNumber) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<Rule>() : dataList;
        this.taskType = TASK_SUB_2;
        this.todayDuration = todayDuration;
        this.todayWatchVideoNumber = todayWatchVideoNumber;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        // viewType is always taskType here, so each adapter inflates only one of the two layouts,
        // looked up by resource name at run time.
        if (TASK_SUB_1 == viewType) {
            View view = layoutInflater.inflate(Utils.getLayoutByName(context, "hxg_item_sub_task_1"), parent, false);
            viewHolder = new TaskSub1(context, view);
        } else {
            View view = layoutInflater.inflate(Utils.getLayoutByName(context, "hxg_item_sub_task_2"), parent, false);
            viewHolder = new TaskSub2(context, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rule values are copied into finals so the click listeners built below capture this row's
        // rule rather than reading the holder later.
        Rule rule = dataList.get(position);
        final int ruleId = rule.getRuleId();
        final double ruleReward = rule.getRuleReward();
        // The reward label is a plus sign followed by the reward as formatted by
        // Utils.formatDouble.
        String reward = String.format(Locale.getDefault(), "+%s", Utils.formatDouble(ruleReward));
        final int conditionType = rule.getRuleConditionType();
        int state = rule.getState();
        // The target is truncated to int, so a fractional target such as 2.5 shows and compares as
        // 2.
        int conditionNumber = (int) rule.getRuleConditionNumber();

        if (holder instanceof TaskSub1) {
            String condition;
            // Starts at 100 so a target already exceeded keeps full progress when a branch skips
            // the division.
            int progressNow = 100;
            int progressTotal;
            // Condition types here: 1 is seconds played, 3 is minutes played, 2 is levels passed
            // and any other value is a score target. The progress is a percentage of the target,
            // truncated to an int, and 100 once the target is passed.
            if (1 == conditionType) {
                // Example: a 60-second target with a duration of 45 gives 45 / 60 * 100 = 75; a
                // duration of 90 exceeds 60 and leaves 100.
                condition = String.format(Locale.getDefault(), "玩满%d秒即可领取奖励", conditionNumber);
                progressTotal = duration;
                if (progressTotal <= conditionNumber) {
                    progressNow = (int) (progressTotal / (conditionNumber * 1.0F) * 100.0F);
                }
            } else if (3 == conditionType) {
                // The text is formatted before the target is converted to seconds, so it still
                // shows minutes.
                condition = String.format(Locale.getDefault(), "玩满%d分钟即可领取奖励", conditionNumber);
                progressTotal = duration;
                // Example: 5 minutes becomes 300 seconds, and a duration of 120 gives 120 / 300 *
                // 100 = 40.
                conditionNumber *= 60;
                if (progressTotal <= conditionNumber) {
                    progressNow = (int) (progressTotal / (conditionNumber * 1.0F) * 100.0F);
                }
            } else if (2 != conditionType) {
                condition = String.format(Locale.getDefault(), "得%d分即可领取奖励", conditionNumber);
                // A score equal to the target goes through the division and gives exactly 100.
                // Example: score 50 against target 200 gives 25. With target 0 and score 0 the
                // division is NaN, which casts to 0.
                if (score > conditionNumber) {
                    progressNow = 100;
                } else {
                    progressNow = (int) (score / conditionNumber * 100.0);
                }
            } else {
                condition = String.format(Locale.getDefault(), "玩通%d关即可领取奖励", conditionNumber);
                // Levels passed against the level target, e.g. 3 of 4 gives 75.
                progressTotal = passNumber;
                if (progressTotal <= conditionNumber) {
                    progressNow = (int) (progressTotal / (conditionNumber * 1.0F) * 100.0F);
                }
            }

            TaskSub1 taskSub1 = (TaskSub1) holder;
            taskSub1.taskCondition.setText(condition);
            taskSub1.taskReward.setText(reward);

            // Listeners are set on every bind because holders are recycled across rows.
            taskSub1.taskStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the game view for this adapter's game item.
                    HXGameWebActivity.actionStart(context, gameItem);
                }
            });
            taskSub1.taskGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's own claim and received views are passed so the callback can switch
                    // them when the claim succeeds.
                    getTaskReward(ruleId, ruleReward, taskSub1.taskGet, taskSub1.taskReceived);
                }
            });

            // State 0 shows start with the computed progress, state 1 shows the claim button at
            // full progress, and any other state, including the 2 set after a claim, shows
            // received.
            if (0 == state) {
                taskSub1.taskStart.setVisibility(View.VISIBLE);
                taskSub1.taskGet.setVisibility(View.GONE);
                taskSub1.taskReceived.setVisibility(View.GONE);
                taskSub1.taskProgress.setProgress(progressNow);
                taskSub1.taskProgressNum.setText(String.format(Locale.getDefault(), "%d%%", progressNow));
            } else if (1 == state) {
                taskSub1.taskStart.setVisibility(View.GONE);
                taskSub1.taskGet.setVisibility(View.VISIBLE);
                taskSub1.taskReceived.setVisibility(View.GONE);
                taskSub1.taskProgress.setProgress(100);
                taskSub1.taskProgressNum.setText("100%");
            } else {
                taskSub1.taskStart.setVisibility(View.GONE);
                taskSub1.taskGet.setVisibility(View.GONE);
                taskSub1.taskReceived.setVisibility(View.VISIBLE);
                taskSub1.taskProgress.setProgress(100);
                taskSub1.taskProgressNum.setText("100%");
            }
        } else if (holder instanceof TaskSub2) {
            String taskName = "";
            String condition = "";
            int progressNow = 0;
            // Daily progress counts in the target's own unit and is capped at the target, so the
            // text never reads above it; any other condition type leaves the name and condition
            // empty and progress 0.
            if (1 == conditionType) {
                taskName = String.format(Locale.getDefault(), "玩游戏满%d秒", conditionNumber);
                condition = String.format(Locale.getDefault(), "玩任意游戏满%d秒领奖", conditionNumber);
                progressNow = Math.min(todayDuration, conditionNumber);
            } else if (3 == conditionType) {
                taskName = String.format(Locale.getDefault(), "玩游戏满%d分钟", conditionNumber);
                condition = String.format(Locale.getDefault(), "玩任意游戏满%d分钟领奖", conditionNumber);
                // Seconds are floored to whole minutes: 150 seconds with a 3-minute target gives
                // min(2, 3) = 2.
                progressNow = Math.min(todayDuration / 60, conditionNumber);
            } else if (5 == conditionType) {
                taskName = "观看视频得奖励";
                condition = String.format(Locale.getDefault(), "观看视频满%d次可领奖", conditionNumber);
                progressNow = Math.min(todayWatchVideoNumber, conditionNumber);
            }

            TaskSub2 taskSub2 = (TaskSub2) holder;
            taskSub2.taskName.setText(taskName);
            taskSub2.taskCondition.setText(condition);
            taskSub2.taskReward.setText(reward);

            taskSub2.taskStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video tasks need context to be an Activity, since it is cast for the ad
                    // call.
                    if (5 == conditionType) {
                        HXGameManager.getInstance().loadAndShowRewardAD((Activity) context, new GameRewardVideoCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailed(int errorCode, AdError adError) {

                            }

                            @Override
                            public void onADShow() {

                            }

                            @Override
                            public void onReward() {
                                //上报观看视频次数
                                GameDataReportReq gameDataReportReq = new GameDataReportReq();
                                // Each granted reward reports one watched video to the server,
                                // with game id set to -1.
                                gameDataReportReq.setTerminalInfo(TInfoUtil.getTInfo(context.getApplicationContext()));
                                // The user id is read from local storage under a fixed key, the
                                // same key getTaskReward uses.
                                gameDataReportReq.setUserId(Utils.getString(context.getApplicationContext(), "aHhfZ2FtZV91c2VyX2lk"));
                                gameDataReportReq.setGameId(-1);
                                gameDataReportReq.setWatchVideoNumber(1);
                                HttpUtils.sendGameDataReportReq(gameDataReportReq, new HttpUtilsCallback() {
                                    @Override
                                    public void onSuccess(int code, String result) {
                                        BaseResp baseResp = JsonUtil.parseObject(result, BaseResp.class);
                                    }

                                    @Override
                                    public void onFailed(int code, Throwable t) {

                                    }
                                });

                            }

                            @Override
                            public void onADClosed() {

                            }

                            @Override
                            public void onClicked() {

                            }
                        }, 2);
                    } else {
                        // Other daily tasks close the make-coin screen and any open lucky,
                        // exchange or store screens. Then, if the main screen is now on top, they
                        // ask it to show its home page.
                        HXActivityManager.getInstance().finishActivity(HXGameMakeCoinActivity.class);
                        if (HXActivityManager.getInstance().containsActivity(HXGameLuckyActivity.class)) {
                            HXActivityManager.getInstance().finishActivity(HXGameLuckyActivity.class);
                        }
                        if (HXActivityManager.getInstance().containsActivity(HXGameExchangeActivity.class)) {
                            HXActivityManager.getInstance().finishActivity(HXGameExchangeActivity.class);
                        }
                        if (HXActivityManager.getInstance().containsActivity(HXGameStoreActivity.class)) {
                            HXActivityManager.getInstance().finishActivity(HXGameStoreActivity.class);
                        }
                        Activity currentActivity = HXActivityManager.getInstance().currentActivity();
                        if (currentActivity instanceof MainActivity) {
                            ((MainActivity) currentActivity).gotoHome();
                        }
                    }
                }
            });
            taskSub2.taskGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTaskReward(ruleId, ruleReward, taskSub2.taskGet, taskSub2.taskReceived);
                }
            });

            if (0 == state) {
                taskSub2.taskStart.setVisibility(View.VISIBLE);
                taskSub2.taskGet.setVisibility(View.GONE);
                taskSub2.taskReceived.setVisibility(View.GONE);
                // Html.fromHtml renders the current count in a coloured font followed by the
                // target, e.g. 2/3.
                String progress = String.format(Locale.getDefault(), "进度 <font color=\"#1166FF\">%d</font>/%d", progressNow, conditionNumber);
                taskSub2.taskProgress.setText(Html.fromHtml(progress));
            } else if (1 == state) {
                taskSub2.taskStart.setVisibility(View.GONE);
                taskSub2.taskGet.setVisibility(View.VISIBLE);
                taskSub2.taskReceived.setVisibility(View.GONE);
                // Claimable and received rows show the target as both numbers, whatever the stored
                // progress.
                String progress = String.format(Locale.getDefault(), "进度 <font color=\"#1166FF\">%d</font>/%d", conditionNumber, conditionNumber);
                taskSub2.taskProgress.setText(Html.fromHtml(progress));
            } else {
                taskSub2.taskStart.setVisibility(View.GONE);
                taskSub2.taskGet.setVisibility(View.GONE);
                taskSub2.taskReceived.setVisibility(View.VISIBLE);
                String progress = String.format(Locale.getDefault(), "进度 <font color=\"#1166FF\">%d</font>/%d", conditionNumber, conditionNumber);
                taskSub2.taskProgress.setText(Html.fromHtml(progress));
            }

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position, taken from the constructor.
        return TASK_SUB_1 == taskType ? TASK_SUB_1 : TASK_SUB_2;
    }

    /**
     * 领取任务奖励
     */
    private void getTaskReward(int ruleId, double ruleReward, final TextView taskGet, final TextView taskReceived) {
        // Builds the completion request from terminal info, the stored user id, the rule id, the
        // reward amount, and the SDK-wide media user id and extra, then sends it and handles the
        // reply in the callbacks.
        GameDailyCompleteReq gameDailyCompleteReq = new GameDailyCompleteReq();
        gameDailyCompleteReq.setTerminalInfo(TInfoUtil.getTInfo(context));
        gameDailyCompleteReq.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        gameDailyCompleteReq.setRuleId(ruleId);
        gameDailyCompleteReq.setRewardGold(ruleReward);
        gameDailyCompleteReq.setMediaUserId(HXGameSDK.mediaUserId);
        gameDailyCompleteReq.setExtra(HXGameSDK.extra);

        HttpUtils.sendGameDailyCompleteReq(gameDailyCompleteReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String result) {
                GameDailyCompleteResp gameDailyCompleteResp = JsonUtil.parseObject(result, GameDailyCompleteResp.class);
                // Only error code 0 counts as success. On success the shared gold total is
                // replaced by the server's value, the rule is marked received for later binds,
                // and the given views switch from claim to received.
                if (gameDailyCompleteResp.getErrorCode() == 0) {
                    HXGameSDK.goldNumber = gameDailyCompleteResp.getGoldNumber();
                    for (Rule rule : dataList) {
                        // Every rule with a matching id is updated, so duplicate ids are all
                        // marked.
                        if (rule.getRuleId() == ruleId) rule.setState(2);
                    }
                    taskGet.setVisibility(View.GONE);
                    taskReceived.setVisibility(View.VISIBLE);
                    ToastUtil.show(context, "领取成功");
                } else {
                    // Server-side failures show the server's message; transport failures below
                    // show the exception message.
                    ToastUtil.show(context, "领取失败：" + gameDailyCompleteResp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int code, Throwable t) {
                ToastUtil.show(context, "领取失败：" + t.getMessage());
            }
        });
    }

    /**
     * Holds the per-game row views, found by id name at construction so binding does no lookups.
     */
    static class TaskSub1 extends RecyclerView.ViewHolder {
        TextView taskCondition;
        TextView taskReward;
        ProgressBar taskProgress;
        TextView taskProgressNum;
        TextView taskStart;
        TextView taskGet;
        TextView taskReceived;

        public TaskSub1(Context context, View itemView) {
            super(itemView);
            taskCondition = itemView.findViewById(Utils.getIdByName(context, "task_condition"));
            taskReward = itemView.findViewById(Utils.getIdByName(context, "task_reward"));
            taskProgress = itemView.findViewById(Utils.getIdByName(context, "task_progress"));
            taskProgressNum = itemView.findViewById(Utils.getIdByName(context, "task_progress_num"));
            taskStart = itemView.findViewById(Utils.getIdByName(context, "task_start"));
            taskGet = itemView.findViewById(Utils.getIdByName(context, "task_get"));
            taskReceived = itemView.findViewById(Utils.getIdByName(context, "task_received"));
        }
    }

    /**
     * Daily row views; task_progress is a TextView here rather than a ProgressBar, since daily
     * progress is shown as a count.
     */
    static class TaskSub2 extends RecyclerView.ViewHolder {
        TextView taskName;
        TextView taskReward;
        TextView taskCondition;
        TextView taskProgress;
        TextView taskStart;
        TextView taskGet;
        TextView taskReceived;

        public TaskSub2(Context context, View itemView) {
            super(itemView);
            taskName = itemView.findViewById(Utils.getIdByName(context, "task_name"));
            taskReward = itemView.findViewById(Utils.getIdByName(context, "task_reward"));
            taskCondition = itemView.findViewById(Utils.getIdByName(context, "task_condition"));
            taskProgress = itemView.findViewById(Utils.getIdByName(context, "task_progress"));
            taskStart = itemView.findViewById(Utils.getIdByName(context, "task_start"));
            taskGet = itemView.findViewById(Utils.getIdByName(context, "task_get"));
            taskReceived = itemView.findViewById(Utils.getIdByName(context, "task_received"));
        }
    }
}
