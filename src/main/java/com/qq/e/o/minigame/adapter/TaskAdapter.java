/*
 * Shows task groups in two row layouts chosen by each task's type. Type 1 rows show a game header,
 * with a round icon, the game name and a count of rules not in state 0, above a nested list of the
 * game's rules. All other rows show only a nested list. Every bind creates a new TaskSubAdapter
 * for the row's nested RecyclerView. A type 1 row passes a Gs built from its game, plus the game's
 * pass number, score and duration. Other rows pass today's duration and video-watch count, held by
 * this adapter.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.data.model.Rule;
import com.qq.e.o.minigame.data.model.Task;
import com.qq.e.o.minigame.data.model.TaskGame;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Task> dataList;

    /**
     * Today's totals are set once in the constructor and go only to rows that are not type 1.
     */
    private int todayDuration;
    private int todayWatchVideoNumber;

    /**
     * View type ids returned by getItemViewType. onCreateViewHolder branches on the same values.
     */
    public static final int TASK_TYPE_1 = 1;
    public static final int TASK_TYPE_2 = 2;

    public TaskAdapter(Context context, List<Task> dataList, int todayDuration, int todayWatchVideoNumber) {
        this.context = context;
        this.dataList = (null == dataList) ? new ArrayList<Task>() : dataList;
        this.todayDuration = todayDuration;
        this.todayWatchVideoNumber = todayWatchVideoNumber;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every view type other than TASK_TYPE_1 inflates the second layout and its holder.
        if (TASK_TYPE_1 == viewType) {
            View view = inflater.inflate(Utils.getLayoutByName(context, "hxg_item_task_1"), parent, false);
            holder = new TaskType1(context, view);
        } else {
            View view = inflater.inflate(Utils.getLayoutByName(context, "hxg_item_task_2"), parent, false);
            holder = new TaskType2(context, view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Task task = dataList.get(position);
        TaskGame taskGame = task.getTaskGame();
        List<Rule> ruleList = taskGame.getRuleList();

        // 完成个数
        int finishNumber = 0;
        // The count covers every rule whose state is not 0, so claimable and received rules both
        // count. For rule states 0, 1 and 2 the count is 2.
        for (Rule rule : ruleList) {
            if (rule.getState() != 0)
                finishNumber ++;
        }

        if (holder instanceof TaskType1) {
            TaskType1 taskType1 = (TaskType1) holder;
            Glide.with(context)
                    .load(taskGame.getGameSmallIcon())
                    .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_circle"))
                    .error(Utils.getDrawableByName(context, "hxg_icon_error_circle"))
                    .transform(new CircleCrop(), new FitCenter())
                    .into(taskType1.ivSmallIcon);
            taskType1.tvName.setText(taskGame.getGameName());
            // With 2 finished rules out of 3 the text reads "任务数（2/3）", and the 2 is colored blue.
            String progress = String.format(Locale.getDefault(),
                    "任务数（<font color=\"#1166FF\">%d</font>/%d）", finishNumber, ruleList.size());
            taskType1.tvProgress.setText(Html.fromHtml(progress));

            // 游戏item
            Gs gs = new Gs();
            // The game's fields are copied into a Gs so the nested adapter gets the same model the
            // game lists use. The small icon, type and description are not copied.
            gs.setGd(taskGame.getGameId());
            gs.setGu(taskGame.getGameUrl());
            gs.setGn(taskGame.getGameName());
            gs.setGun(taskGame.getPlayNumber());
            gs.setMiddleIcon(taskGame.getGameMiddleIcon());
            gs.setBigIcon(taskGame.getGameBigIcon());
            gs.setGjs("");

            // A new adapter on each bind means a recycled row never keeps the previous task's
            // rules. The nested list starts fresh every time the row is bound.
            TaskSubAdapter adapter = new TaskSubAdapter(context, ruleList, gs, taskGame.getPassNumber(),
                            taskGame.getScore(), taskGame.getDuration());
            taskType1.rvTaskSub.setAdapter(adapter);

        } else if (holder instanceof TaskType2) {
            TaskType2 taskType2 = (TaskType2) holder;
            // This constructor takes today's totals and no game, and the same values go to every
            // row of this kind.
            TaskSubAdapter adapter = new TaskSubAdapter(context, ruleList,
                    todayDuration, todayWatchVideoNumber);
            taskType2.rvTaskSub.setAdapter(adapter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Task task = dataList.get(position);
        // Only type 1 maps to TASK_TYPE_1. Any other type, such as 0 or 3, maps to TASK_TYPE_2.
        return (task.getType() == 1) ? TASK_TYPE_1 : TASK_TYPE_2;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holder for game task rows. Its views are found once, by name, including the nested task_sub
     * list.
     */
    static class TaskType1 extends RecyclerView.ViewHolder {

        ImageView ivSmallIcon;
        TextView tvName;
        TextView tvProgress;
        RecyclerView rvTaskSub;

        public TaskType1(Context context, View itemView) {
            super(itemView);
            ivSmallIcon = itemView.findViewById(Utils.getIdByName(context, "iv_small_icon"));
            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvProgress = itemView.findViewById(Utils.getIdByName(context, "tv_progress"));
            rvTaskSub = itemView.findViewById(Utils.getIdByName(context, "task_sub"));
        }
    }

    /**
     * Holder for other task rows, which hold only the nested task_sub list.
     */
    static class TaskType2 extends RecyclerView.ViewHolder {

        RecyclerView rvTaskSub;

        public TaskType2(Context context, View itemView) {
            super(itemView);
            rvTaskSub = itemView.findViewById(Utils.getIdByName(context, "task_sub"));
        }
    }

}
