/*
 * Shows a ranked list of games with a big icon, name and player count, marking the first three
 * rows with a numbered label and a corner badge. onCreateViewHolder inflates the row by layout
 * name; onBindViewHolder fills it from the Gs at that position and sets a tap handler that opens
 * the game. The list is fixed at construction, with null treated as empty.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Style21Adapter extends RecyclerView.Adapter<Style21Adapter.VH> {

    private Context context;
    private List<Gs> dataList;

    public Style21Adapter(Context context, List<Gs> dataList) {
        this.context = context;
        this.dataList = null == dataList ? new ArrayList<Gs>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_sub_2_1"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final Gs gs = dataList.get(position);

        // This adapter loads the big icon, with the same placeholder and error drawables as the
        // other game lists.
        Glide.with(context).load(gs.getBigIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                .into(holder.hxIvIcon);
        // Only positions 0, 1 and 2 set the index text and corner drawable, as "01" to "03" with
        // corner 1 to 3; other positions leave these two views as they are.
        if (position == 0) {
            holder.tvIndex.setText("01");
            holder.ivCorner.setImageResource(Utils.getDrawableByName(context, "hxg_icon_corner_1"));
        } else if (1 == position) {
            holder.tvIndex.setText("02");
            holder.ivCorner.setImageResource(Utils.getDrawableByName(context, "hxg_icon_corner_2"));
        } else if (2 == position) {
            holder.tvIndex.setText("03");
            holder.ivCorner.setImageResource(Utils.getDrawableByName(context, "hxg_icon_corner_3"));
        }
        holder.tvName.setText(gs.getGn());
        // Integer division by 10000 gives the count in ten thousands, so 150,000 shows as
        // "15万人在玩".
        String people = String.format(Locale.getDefault(), "%d万人在玩", gs.getGun() / 10000);
        holder.tvPeople.setText(people);
        // The listener is replaced on each bind, so a tap opens the game this row currently shows.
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

    /**
     * Looks up the row's views by id name once when the holder is created.
     */
    static class VH extends RecyclerView.ViewHolder {

        HXRoundImageView hxIvIcon;
        ImageView ivCorner;
        TextView tvIndex, tvName, tvPeople, tvTry;

        public VH(Context context, View itemView) {
            super(itemView);

            hxIvIcon = itemView.findViewById(Utils.getIdByName(context, "hx_iv_icon"));
            ivCorner = itemView.findViewById(Utils.getIdByName(context, "iv_corner"));
            tvIndex = itemView.findViewById(Utils.getIdByName(context, "tv_index"));
            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvPeople = itemView.findViewById(Utils.getIdByName(context, "tv_people"));
            tvTry = itemView.findViewById(Utils.getIdByName(context, "tv_try"));
        }
    }
}
