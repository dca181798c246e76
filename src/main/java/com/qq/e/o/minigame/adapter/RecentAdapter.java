/*
 * Shows a strip of recently played games as icons and opens a game when one is tapped.
 * onCreateViewHolder inflates the row layout by name, and onBindViewHolder loads each Gs entry's
 * middle icon with Glide and attaches a click handler. The list is fixed at construction, with
 * null treated as empty.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.VH> {

    private Context context;
    private List<Gs> dataList;

    public RecentAdapter(Context context, List<Gs> dataList) {
        this.context = context;
        this.dataList = null == dataList ? new ArrayList<Gs>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_recent"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final Gs gs = dataList.get(position);

        // Glide shows the placeholder while loading and the error drawable if the load fails, so
        // the round image view is never left blank.
        Glide.with(context).load(gs.getMiddleIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                .into(holder.hxIvIcon);
        // The Gs is captured per bind, so a tap always starts HXGameWebActivity with the game this
        // row currently shows.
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

        public VH(Context context, View itemView) {
            super(itemView);

            hxIvIcon = itemView.findViewById(Utils.getIdByName(context, "hx_iv_icon"));
        }
    }
}
