/*
 * Shows winning records, one row each with the prize name, user info and creation time, and no
 * click handling. The constructor keeps the caller's list, or an empty list for null. The row
 * layout and view ids are resolved by name through Utils.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.o.minigame.data.model.Winning;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LuckyListAdapter extends RecyclerView.Adapter<LuckyListAdapter.VH> {

    private Context context;
    private List<Winning> dataList;

    public LuckyListAdapter(Context context, List<Winning> dataList) {
        this.context = context;
        // A null list becomes an empty one, so the list then shows no rows.
        this.dataList = dataList == null ? new ArrayList<Winning>() : dataList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_lucky_list"), parent, false);
        return new VH(context, v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Each bind overwrites all three texts, so a recycled row shows none of its previous
        // record's values.
        Winning winning = dataList.get(position);
        holder.tvName.setText(winning.getPrizeName());
        holder.tvUserInfo.setText(winning.getUserInfo());
        holder.tvDate.setText(winning.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static
    class VH extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvUserInfo;
        TextView tvDate;

        /**
         * The ids are resolved by name once, when the holder is created.
         */
        public VH(Context context, @NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(Utils.getIdByName(context,"tv_name"));
            tvUserInfo = itemView.findViewById(Utils.getIdByName(context,"tv_user_info"));
            tvDate = itemView.findViewById(Utils.getIdByName(context,"tv_date"));
        }

    }
}
