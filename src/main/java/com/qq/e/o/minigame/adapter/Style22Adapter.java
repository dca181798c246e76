/*
 * Shows games as list rows with a middle-size icon, a two-digit rank, name, type and description,
 * and opens the game page when a row is tapped. The adapter keeps the list it is given rather than
 * a copy, so the owner must notify it after changing that list. Each bind reads one Gs by its
 * position. Each holder looks up its child views once, by resource name.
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

public class Style22Adapter extends RecyclerView.Adapter<Style22Adapter.VH> {

    private Context context;
    private List<Gs> dataList;

    public Style22Adapter(Context context, List<Gs> dataList) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount returns zero instead of
        // throwing.
        this.dataList = (null == dataList) ? new ArrayList<Gs>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved from its name at run time, not from a generated R constant, so
        // the layout must exist under exactly this name.
        View view =
                LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_sub_2_2"), parent, false);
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
        // Ranks start at 4, so position 0 shows "04" and position 7 shows "11". Ranks of three
        // digits print in full.
        holder.tvIndex.setText(String.format(Locale.getDefault(), "%02d", position + 4));
        holder.tvName.setText(gs.getGn());
        // The character 类 is appended to the type text, so a type "X" shows as "X类".
        holder.tvType.setText(String.format(Locale.getDefault(), "%s类", gs.getGt()));
        holder.tvDesc.setText(gs.getDescription());
        // A new listener is set on every bind, so a recycled row launches the game it now shows
        // and not the one it held before.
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
     * Child views are found once when the holder is created, so binding does not search the view
     * tree again.
     */
    static class VH extends RecyclerView.ViewHolder {

        HXRoundImageView hxIvIcon;
        TextView tvIndex;
        TextView tvName;
        TextView tvType;
        TextView tvDesc;
        TextView tvTry;

        public VH(Context context, View itemView) {
            super(itemView);
            hxIvIcon = itemView.findViewById(Utils.getIdByName(context, "hx_iv_icon"));
            tvIndex = itemView.findViewById(Utils.getIdByName(context, "tv_index"));
            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvType = itemView.findViewById(Utils.getIdByName(context, "tv_type"));
            tvDesc = itemView.findViewById(Utils.getIdByName(context, "tv_desc"));
            tvTry = itemView.findViewById(Utils.getIdByName(context, "tv_try"));
        }
    }

}
