/*
 * Shows a list of games, each with its middle icon, name and a player count in units of ten
 * thousand, and opens the game on tap. onCreateViewHolder inflates the row by layout name;
 * onBindViewHolder fills it from the Gs at that position. The list is fixed at construction, with
 * null treated as empty.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Style1Adapter extends RecyclerView.Adapter<Style1Adapter.VH> {

    private Context context;
    private List<Gs> dataList;

    public Style1Adapter(Context context, List<Gs> dataList) {
        this.context = context;
        this.dataList = null == dataList ? new ArrayList<Gs>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_sub_1"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final Gs gs = dataList.get(position);

        // The placeholder shows while loading and the error drawable if the image cannot be
        // loaded.
        Glide.with(context).load(gs.getMiddleIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                .into(holder.hxIvIcon);
        holder.tvName.setText(gs.getGn());
        // The player count is divided by 10000 with integer division, so 25,000 shows as "2万人在玩"
        // and anything under 10,000 as "0万人在玩".
        String people = String.format(Locale.getDefault(), "%d万人在玩", gs.getGun() / 10000);
        holder.tvPeople.setText(people);
        // Each bind sets a fresh listener that starts HXGameWebActivity with this row's Gs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HXGameWebActivity.actionStart(context, gs);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class VH extends RecyclerView.ViewHolder {

        HXRoundImageView hxIvIcon;
        TextView tvName, tvPeople;

        public VH(Context context, View itemView) {
            super(itemView);

            hxIvIcon = itemView.findViewById(Utils.getIdByName(context, "hx_iv_icon"));
            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvPeople = itemView.findViewById(Utils.getIdByName(context, "tv_people"));
        }
    }
}
