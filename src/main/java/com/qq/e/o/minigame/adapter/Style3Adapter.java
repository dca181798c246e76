/*
 * Shows games as cards with a large icon that may be animated, a round small icon, a name and a
 * description, and opens the game page on tap. The suffix of the large icon's URL decides whether
 * Glide decodes it as an animated GIF or as a still image. The list passed in is kept as is, so
 * the owner must notify the adapter after changing it. Holders resolve their views once, by
 * resource name.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Style3Adapter extends RecyclerView.Adapter<Style3Adapter.VH> {

    private Context context;
    private List<Gs> dataList;

    public Style3Adapter(Context context, List<Gs> dataList) {
        this.context = context;
        // A null list becomes an empty one, so the adapter then shows no rows.
        this.dataList = (null == dataList) ? new ArrayList<Gs>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_sub_3"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final Gs gs = dataList.get(position);

        // 判断是否为gif类型
        if (gs.getGifIcon().endsWith(".gif")) {
            // asGif makes Glide decode the file as an animated GIF so the icon plays. The check is
            // case-sensitive, so a URL ending in ".GIF", or one with a query string after ".gif",
            // takes the still-image branch.
            Glide.with(context)
                    .asGif()
                    .load(gs.getGifIcon())
                    .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                    .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                    .into(holder.hxIvIcon);
        } else {
            // Any other URL loads as a normal image, with the same rounded-corner placeholder and
            // error drawables as the GIF branch.
            Glide.with(context)
                    .load(gs.getGifIcon())
                    .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                    .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                    .into(holder.hxIvIcon);
        }
        // The small icon is first cropped to a circle, then fit inside the view. It uses the
        // circle placeholder and error drawables so that every state looks round.
        Glide.with(context)
                .load(gs.getSmallIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_circle"))
                .error(Utils.getDrawableByName(context, "hxg_icon_error_circle"))
                .transform(new CircleCrop(), new FitCenter())
                .into(holder.ivSmallIcon);
        holder.tvName.setText(gs.getGn());
        holder.tvDesc.setText(gs.getDescription());
        // The listener is replaced on each bind, so a reused card opens the game it currently
        // shows.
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
     * The holder finds its views once, by name, for reuse across binds.
     */
    static class VH extends RecyclerView.ViewHolder {

        HXRoundImageView hxIvIcon;
        ImageView ivSmallIcon;
        TextView tvName;
        TextView tvDesc;
        TextView tvTry;

        public VH(Context context, View itemView) {
            super(itemView);
            hxIvIcon = itemView.findViewById(Utils.getIdByName(context, "hx_iv_icon"));
            ivSmallIcon = itemView.findViewById(Utils.getIdByName(context, "iv_small_icon"));
            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvDesc = itemView.findViewById(Utils.getIdByName(context, "tv_desc"));
            tvTry = itemView.findViewById(Utils.getIdByName(context, "tv_try"));
        }
    }

}
