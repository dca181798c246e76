/*
 * Shows games as rows with a middle-size icon, name, type and description, and opens the game page
 * when a row is tapped. The list passed to the constructor is kept rather than copied, so changes
 * to it show only after the adapter is notified. Views are resolved by resource name, once for
 * each holder.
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

public class Style4Adapter extends RecyclerView.Adapter<Style4Adapter.VH> {

    private Context context;
    private List<Gs> dataList;

    public Style4Adapter(Context context, List<Gs> dataList) {
        this.context = context;
        // A null list becomes an empty list, so getItemCount returns zero.
        this.dataList = (null == dataList) ? new ArrayList<Gs>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is found by name at run time, so renaming the resource breaks inflation.
        View view =
                LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_sub_4"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final Gs gs = dataList.get(position);
        Glide.with(context)
                .load(gs.getMiddleIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                .into(holder.hxIvIcon);
        holder.tvName.setText(gs.getGn());
        // The suffix 类 follows the type text, so a type "X" becomes "X类".
        holder.tvType.setText(String.format(Locale.getDefault(), "%s类", gs.getGt()));
        holder.tvDesc.setText(gs.getDescription());
        // A fresh listener on every bind keeps a recycled row tied to its current game.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HXGameWebActivity.actionStart(context, gs);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Child views are resolved by name once per holder and reused on each bind.
     */
    static class VH extends RecyclerView.ViewHolder {

        HXRoundImageView hxIvIcon;
        TextView tvName;
        TextView tvType;
        TextView tvDesc;
        TextView tvTry;

        public VH(Context context, View itemView) {
            super(itemView);
            hxIvIcon = itemView.findViewById(Utils.getIdByName(context, "hx_iv_icon"));
            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvType = itemView.findViewById(Utils.getIdByName(context, "tv_type"));
            tvDesc = itemView.findViewById(Utils.getIdByName(context, "tv_desc"));
            tvTry = itemView.findViewById(Utils.getIdByName(context, "tv_try"));
        }
    }

}
