/*
 * Binds a list of TaskGame challenges to RecyclerView rows. Each row shows the game's large icon
 * loaded with Glide, its name and its formatted reward count. Tapping a row opens
 * HXGameDetailsActivity for that task.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.o.minigame.activity.HXGameDetailsActivity;
import com.qq.e.o.minigame.data.model.TaskGame;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.VH> {

    private Context context;
    private List<TaskGame> dataList;

    public ChallengeAdapter(Context context, List<TaskGame> challengeList) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0. A non-null list is kept as
        // passed, so later changes to it show up after a notify call.
        this.dataList = challengeList == null ? new ArrayList<TaskGame>() : challengeList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is resolved by name and attached to the parent only by the RecyclerView.
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_challenge"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Final so the click listener below opens the task bound at this position.
        final TaskGame taskGame = dataList.get(position);

        // The placeholder shows while the image loads, and the error drawable shows if the load
        // fails.
        Glide.with(context).load(taskGame.getGameBigIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                .into(holder.hxIvIcon);
        holder.tvName.setText(taskGame.getGameName());
        holder.tvCoin.setText(Utils.formatDouble(taskGame.getTaskRewardCount()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HXGameDetailsActivity.actionStart(context, taskGame);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row's three views, which are found by resource name through the given Context.
     */
    static class VH extends RecyclerView.ViewHolder {

        HXRoundImageView hxIvIcon;
        TextView tvName;
        TextView tvCoin;

        public VH(Context c, View itemView) {
            super(itemView);
            hxIvIcon = itemView.findViewById(Utils.getIdByName(c, "hx_iv_icon"));
            tvName = itemView.findViewById(Utils.getIdByName(c, "tv_name"));
            tvCoin = itemView.findViewById(Utils.getIdByName(c, "tv_coin"));
        }
    }
}
