/*
 * Shows a list of games, each row with a large icon loaded by Glide, the game name and a corner
 * badge. Only the row at position 0 shows the badge. Tapping a row starts HXGameWebActivity for
 * that row's game through actionStart. The constructor keeps the caller's list, or an empty list
 * for null.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExitAdapter extends RecyclerView.Adapter<ExitAdapter.VH> {

    private Context context;
    private List<Gs> dataList;

    public ExitAdapter(Context context, List<Gs> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<Gs>() : dataList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_exit"), parent, false);
        return new VH(context, v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final Gs gameItem = dataList.get(position);
        // The icon is loaded as a bitmap into the round image view. The placeholder drawable shows
        // while it loads, and the error drawable shows if loading fails; both are resolved by
        // name.
        Glide.with(context)
                .asBitmap()
                .load(gameItem.getBigIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                .into(holder.hxIvIcon);
        holder.tvName.setText(gameItem.getGn());
        // Visibility is set in both branches, so a holder recycled from position 0 hides the badge
        // again.
        if(position == 0) {
            holder.flCorner.setVisibility(View.VISIBLE);
        } else {
            holder.flCorner.setVisibility(View.GONE);
        }

        // The listener captures the game bound at this time, so a recycled row opens the game it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HXGameWebActivity.actionStart(context, gameItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static
    class VH extends RecyclerView.ViewHolder {

        HXRoundImageView hxIvIcon;
        FrameLayout flCorner;
        TextView tvName;
        TextView tvGo;

        /**
         * The views are resolved by name once per holder.
         */
        public VH(Context context, @NonNull View itemView) {
            super(itemView);
            hxIvIcon = itemView.findViewById(Utils.getIdByName(context, "hx_iv_icon"));
            flCorner = itemView.findViewById(Utils.getIdByName(context, "fl_corner"));
            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvGo = itemView.findViewById(Utils.getIdByName(context, "tv_go"));
        }
    }
}
