/*
 * Shows game tiles with the large icon, the game name and a player count, and opens the game page
 * when a tile is tapped. The list from the constructor is kept rather than copied and is read by
 * position on each bind. Each holder resolves its three views once, by resource name.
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

public class Style5Adapter extends RecyclerView.Adapter<Style5Adapter.VH> {

    private Context context;
    private List<Gs> dataList;

    public Style5Adapter(Context context, List<Gs> dataList) {
        this.context = context;
        // A null list is replaced by an empty one, so the adapter shows nothing instead of
        // failing.
        this.dataList = (null == dataList) ? new ArrayList<Gs>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_sub_5"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final Gs gs = dataList.get(position);
        // These tiles use the large icon. The other styles bind the middle or GIF icon.
        Glide.with(context)
                .load(gs.getBigIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_icon_place_corner"))
                .error(Utils.getDrawableByName(context, "hxg_icon_error_corner"))
                .into(holder.hxIvIcon);
        holder.tvName.setText(gs.getGn());
        // The player count is followed by 人在玩, so a count of 1200 shows "1200人在玩". The default
        // locale decides which digits %d prints.
        String number = String.format(Locale.getDefault(), "%d人在玩", gs.getGun());
        holder.tvPeople.setText(number);
        // The listener is reset on every bind, so a reused tile opens its current game.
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
     * The holder looks up its views once, by name, so binds only set their content.
     */
    static class VH extends RecyclerView.ViewHolder {

        HXRoundImageView hxIvIcon;
        TextView tvName;
        TextView tvPeople;

        public VH(Context context, View itemView) {
            super(itemView);
            hxIvIcon = itemView.findViewById(Utils.getIdByName(context, "hx_iv_icon"));
            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvPeople = itemView.findViewById(Utils.getIdByName(context, "tv_people"));
        }
    }

}
