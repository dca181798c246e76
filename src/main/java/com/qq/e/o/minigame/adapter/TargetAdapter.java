/*
 * Lists one game's challenge rules. Each row shows the reward, the number of levels the rule
 * needs, the player's progress toward it, and one of three state labels. Tapping the claim label
 * sends a completion request. On success it stores the new gold total in HXGameSDK.goldNumber,
 * marks the matching rules in the shared list as received, and swaps the row's labels in place.
 * The number of levels passed is fixed at construction and is the same for every row.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.data.api.GameChallengeCompleteReq;
import com.qq.e.o.minigame.data.api.GameChallengeCompleteResp;
import com.qq.e.o.minigame.data.model.Rule;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TargetAdapter extends RecyclerView.Adapter<TargetAdapter.VH> {

    private Context context;
    private List<Rule> dataList;

    /**
     * Levels the player has passed. Every row shows it as progress, and it never changes after
     * construction.
     */
    private int passNumber;

    public TargetAdapter(Context context, List<Rule> dataList, int passNumber) {
        this.context = context;
        // A null rule list becomes an empty one, so no rows are shown.
        this.dataList = (null == dataList) ? new ArrayList<Rule>() : dataList;
        this.passNumber = passNumber;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_target"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final Rule rule = dataList.get(position);
        final int ruleId = rule.getRuleId();
        final double ruleReward = rule.getRuleReward();
        // The condition is cast to int, so a value of 10.9 would show as 10 levels.
        int ruleConditionNumber = (int) rule.getRuleConditionNumber();

        // The reward shows with a leading plus, formatted by Utils.formatDouble.
        holder.targetReward.setText(
                String.format(Locale.getDefault(), "+%s", Utils.formatDouble(ruleReward)));
        holder.targetCondition.setText(String.format(Locale.getDefault(), "达到%d关", ruleConditionNumber));
        // Progress is an HTML string with the passed count in blue. With passNumber 3 and a
        // condition of 10 it reads "3/10", and the 3 is colored.
        String progress = String.format(Locale.getDefault(),
                "<font color=\"#1166FF\">%d</font>/%d", passNumber, ruleConditionNumber);
        holder.targetProgress.setText(Html.fromHtml(progress));

        // Only one of the three labels is visible at a time. State 0 shows start, state 1 shows
        // claim, and any other value shows received. The value 2 is the one written after a
        // successful claim.
        int state = rule.getState();
        if (state == 0) {
            holder.targetStart.setVisibility(View.VISIBLE);
            holder.targetGet.setVisibility(View.GONE);
            holder.targetReceived.setVisibility(View.GONE);
        } else if (1 == state) {
            holder.targetStart.setVisibility(View.GONE);
            holder.targetGet.setVisibility(View.VISIBLE);
            holder.targetReceived.setVisibility(View.GONE);
        } else {
            holder.targetStart.setVisibility(View.GONE);
            holder.targetGet.setVisibility(View.GONE);
            holder.targetReceived.setVisibility(View.VISIBLE);
        }

        // 领取按钮
        holder.targetGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule id and reward come from this bind. This holder's labels are passed so
                // that the callback can update the row directly.
                getTaskReward(ruleId, ruleReward, holder.targetGet, holder.targetReceived);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // 领取任务奖励
    private void getTaskReward(int ruleId, double rewardGold, final TextView btnGet, final TextView btnReceived){
        // The request carries terminal info, the user id stored by Utils.getString under a fixed
        // key, this rule and reward, and the media user id and extra held in HXGameSDK.
        GameChallengeCompleteReq req = new GameChallengeCompleteReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(context));
        req.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        req.setRuleId(ruleId);
        req.setRewardGold(rewardGold);
        req.setMediaUserId(HXGameSDK.mediaUserId);
        req.setExtra(HXGameSDK.extra);
        HttpUtils.sendGameChallengeCompleteReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                GameChallengeCompleteResp resp =
                        JsonUtil.parseObject(response, GameChallengeCompleteResp.class);
                // Only error code 0 counts as success. Any other code shows the server's message
                // in a toast and leaves the rule state and labels unchanged.
                if (resp.getErrorCode() == 0) {
                    // The gold total returned by the server replaces the value in
                    // HXGameSDK.goldNumber.
                    HXGameSDK.goldNumber = resp.getGoldNumber();
                    // The rule is marked received, so a rebound row does not offer the claim again.
                    for (Rule rule : dataList) {
                        if (rule.getRuleId() == ruleId) rule.setState(2);
                    }

                    // The labels change directly without a notify call, so only this row's look
                    // changes. The state written into dataList takes effect on later binds.
                    btnGet.setVisibility(View.GONE);
                    btnReceived.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(context, "领取失败：" + resp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int statusCode, Throwable error) {
                // On a request failure a toast shows the throwable's message. The rule keeps its
                // state, so the claim label stays available.
                ToastUtil.show(context, "领取失败：" + error.getMessage());
            }
        });
    }

    /**
     * The holder finds all seven labels once by name. The bind code sets every label except
     * targetName.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView targetName;
        TextView targetReward;
        TextView targetCondition;
        TextView targetProgress;
        TextView targetStart;
        TextView targetGet;
        TextView targetReceived;

        public VH(Context context, View itemView) {
            super(itemView);

            targetName = itemView.findViewById(Utils.getIdByName(context, "target_name"));
            targetReward = itemView.findViewById(Utils.getIdByName(context, "target_reward"));
            targetCondition = itemView.findViewById(Utils.getIdByName(context, "target_condition"));
            targetProgress = itemView.findViewById(Utils.getIdByName(context, "target_progress"));
            targetStart = itemView.findViewById(Utils.getIdByName(context, "target_start"));
            targetGet = itemView.findViewById(Utils.getIdByName(context, "target_get"));
            targetReceived = itemView.findViewById(Utils.getIdByName(context, "target_received"));
        }
    }

}
