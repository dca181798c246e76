/*
 * Builds a home feed in which each Hxms section is one row, and the section's style number chooses
 * the row's layout and holder. Rows of styles 1 to 5 each fill a nested RecyclerView with the
 * first few of the section's games, through a Style adapter made for that style. Styles 1, 4 and 5
 * also link to HXGameMoreActivity with the full game list. Style 6 rows hold a frame for a native
 * ad: binding records the frame in listContainer, and setAd later places an ad view into it by
 * slot. getItemViewType returns the section's style, and onCreateViewHolder maps it to a layout.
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

import com.qq.e.o.minigame.activity.HXGameMoreActivity;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.data.model.Hxms;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are compared with Hxms.getStyle, which getItemViewType returns directly as the
     * view type.
     */
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    public static final int STYLE_4 = 4;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;

    /**
     * Ad containers from style 6 rows, one per slot in row order (null while a slot is not bound);
     * setAd indexes this list.
     */
    private List<FrameLayout> listContainer = new ArrayList<>();

    private Context context;
    private List<Hxms> dataList;

    public HomeAdapter(Context context, List<Hxms> data) {
        this.context = context;
        // A null list becomes an empty one, so the feed then shows no rows.
        this.dataList = data == null ? new ArrayList<Hxms>() : data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each style inflates its own layout. The final else handles style 6 and also any value
        // outside 1 to 5.
        if (STYLE_1 == viewType) {
            v = inflater.inflate(Utils.getLayoutByName(context, "hxg_item_type_1"), parent, false);
            viewHolder = new Style1Holder(context, v);
        } else if (STYLE_2 == viewType) {
            v = inflater.inflate(Utils.getLayoutByName(context, "hxg_item_type_2"), parent, false);
            viewHolder = new Style2Holder(context, v);
        } else if (STYLE_3 == viewType) {
            v = inflater.inflate(Utils.getLayoutByName(context, "hxg_item_type_3"), parent, false);
            viewHolder = new Style3Holder(context, v);
        } else if (STYLE_4 == viewType) {
            v = inflater.inflate(Utils.getLayoutByName(context, "hxg_item_type_4"), parent, false);
            viewHolder = new Style4Holder(context, v);
        } else if (STYLE_5 == viewType) {
            v = inflater.inflate(Utils.getLayoutByName(context, "hxg_item_type_5"), parent, false);
            viewHolder = new Style5Holder(context, v);
        } else { //样式6
            v = inflater.inflate(Utils.getLayoutByName(context, "hxg_item_type_6"), parent, false);
            viewHolder = new Style6Holder(context, v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Hxms section = dataList.get(position);
        final List<Gs> gameItems = section.getGs();
        final String name = section.getMn();

        // Size sets the subList bounds below. Each nested adapter receives a subList of the
        // section's own game list.
        final int size = gameItems.size();

        if (holder instanceof Style1Holder) {
            final Style1Holder style1Holder = (Style1Holder) holder;
            style1Holder.itemName.setText(name);
            // Style 1 shows at most 8 games: 5 games stay 5, and 12 are cut to 8. A new nested
            // adapter is built on every bind.
            int count = Math.min(size, 8);
            Style1Adapter adapter = new Style1Adapter(this.context, gameItems.subList(0, count));
            style1Holder.rvSub1.setAdapter(adapter);
            // The more link passes the full game list with the section name, not the trimmed list
            // shown in the row.
            style1Holder.itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HXGameMoreActivity.actionStart(context, gameItems, name);
                }
            });
        } else if (holder instanceof Style2Holder) {
            Style2Holder style2Holder = (Style2Holder) holder;

            style2Holder.itemName.setText(name);

            // The first nested list takes up to 3 games. The second gets games only when there are
            // more than 3 and continues the ranking at the fourth game ("04" in Style22Adapter).
            // With 20 games it gets subList(3, 11), which is 8 games; with 4 games it is one.
            int count1 = Math.min(size, 3);
            Style21Adapter adapter1 = new Style21Adapter(this.context, gameItems.subList(0, count1));
            style2Holder.rvSub21.setAdapter(adapter1);

            if (size > 3) {
                int count2 = Math.min(size, 11);
                Style22Adapter adapter2 = new Style22Adapter(this.context, gameItems.subList(3, count2));
                style2Holder.rvSub22.setAdapter(adapter2);
            } else {
                // Clearing the adapter keeps a recycled row from showing the previous section's
                // lower list when this section has 3 games or fewer.
                style2Holder.rvSub22.setAdapter(null);
            }
        } else if (holder instanceof Style3Holder) {
            Style3Holder style3Holder = (Style3Holder) holder;
            style3Holder.itemName.setText(name);
            // Style 3 shows at most 3 games and has no more link.
            int count = Math.min(size, 3);
            Style3Adapter adapter = new Style3Adapter(this.context, gameItems.subList(0, count));
            style3Holder.rvSub3.setAdapter(adapter);
        } else if (holder instanceof Style4Holder) {
            Style4Holder style4Holder = (Style4Holder) holder;
            style4Holder.itemName.setText(name);
            // Style 4 shows at most 9 games, and its more link receives all of them.
            int count = Math.min(size, 9);
            Style4Adapter style4Adapter = new Style4Adapter(this.context, gameItems.subList(0, count));
            style4Holder.rvSub4.setAdapter(style4Adapter);
            style4Holder.itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HXGameMoreActivity.actionStart(context, gameItems, name);
                }
            });
        } else if (holder instanceof Style5Holder) {
            Style5Holder style5Holder = (Style5Holder) holder;
            style5Holder.itemName.setText(name);
            // Style 5 uses the same limit of 9 and the same full-list more link as style 4.
            int count = Math.min(size, 9);
            Style5Adapter style5Adapter = new Style5Adapter(this.context, gameItems.subList(0, count));
            style5Holder.rvSub5.setAdapter(style5Adapter);
            style5Holder.itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HXGameMoreActivity.actionStart(context, gameItems, name);
                }
            });
        } else if (holder instanceof Style6Holder) {
            Style6Holder style6Holder = (Style6Holder) holder;
            // The container takes the slot of its row among the style 6 rows, so a row bound again
            // replaces its entry, and a recycled container leaves the slot it had before.
            int slot = 0;
            // The style 6 rows before this position are counted. For rows styled 1, 6, 2, 6, the
            // row at position 3 gets slot 1.
            for (int i = 0; i < position; i++) {
                if (STYLE_6 == dataList.get(i).getStyle()) slot++;
            }
            // Finds the slot this same container filled earlier, if it filled one, so the
            // container ends up in only its new slot.
            int before = listContainer.indexOf(style6Holder.nativeContainer);
            if (before >= 0) listContainer.set(before, null);
            while (listContainer.size() <= slot) listContainer.add(null);
            listContainer.set(slot, style6Holder.nativeContainer);
        }
    }

    /**
     * Replaces the contents of the container at that index with the ad view. Any exception, for
     * example a slot with no container bound yet, is swallowed, and the call then does nothing.
     */
    public void setAd(int position, View ad) {
        try {
            // The position is the slot among style 6 rows, the index filled in onBindViewHolder,
            // not the adapter position. Removing the old views first keeps repeated calls from
            // stacking ads.
            listContainer.get(position).removeAllViews();
            listContainer.get(position).addView(ad);
        } catch (Exception ignore) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The section's style value is the view type, so onCreateViewHolder receives it unchanged.
        return dataList.get(position).getStyle();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    static
    class Style1Holder extends RecyclerView.ViewHolder {

        TextView itemName;
        TextView itemMore;
        RecyclerView rvSub1;

        public Style1Holder(Context context, View itemView) {
            super(itemView);
            itemName = itemView.findViewById(Utils.getIdByName(context, "item_name"));
            itemMore = itemView.findViewById(Utils.getIdByName(context, "item_more"));
            rvSub1 = itemView.findViewById(Utils.getIdByName(context, "rv_sub_1"));
        }
    }

    static
    class Style2Holder extends RecyclerView.ViewHolder {

        TextView itemName;
        RecyclerView rvSub21;
        RecyclerView rvSub22;

        public Style2Holder(Context context, View itemView) {
            super(itemView);
            itemName = itemView.findViewById(Utils.getIdByName(context, "item_name"));
            rvSub21 = itemView.findViewById(Utils.getIdByName(context, "rv_sub_2_1"));
            rvSub22 = itemView.findViewById(Utils.getIdByName(context, "rv_sub_2_2"));
        }
    }

    static
    class Style3Holder extends RecyclerView.ViewHolder {

        TextView itemName;
        RecyclerView rvSub3;

        public Style3Holder(Context context, View itemView) {
            super(itemView);
            itemName = itemView.findViewById(Utils.getIdByName(context, "item_name"));
            rvSub3 = itemView.findViewById(Utils.getIdByName(context, "rv_sub_3"));
        }
    }

    static
    class Style4Holder extends RecyclerView.ViewHolder {

        TextView itemName;
        TextView itemMore;
        RecyclerView rvSub4;

        public Style4Holder(Context context, View itemView) {
            super(itemView);
            itemName = itemView.findViewById(Utils.getIdByName(context, "item_name"));
            itemMore = itemView.findViewById(Utils.getIdByName(context, "item_more"));
            rvSub4 = itemView.findViewById(Utils.getIdByName(context, "rv_sub_4"));
        }
    }

    static
    class Style5Holder extends RecyclerView.ViewHolder {

        TextView itemName;
        TextView itemMore;
        RecyclerView rvSub5;

        public Style5Holder(Context context, View itemView) {
            super(itemView);
            itemName = itemView.findViewById(Utils.getIdByName(context, "item_name"));
            itemMore = itemView.findViewById(Utils.getIdByName(context, "item_more"));
            rvSub5 = itemView.findViewById(Utils.getIdByName(context, "rv_sub_5"));
        }
    }

    static
    class Style6Holder extends RecyclerView.ViewHolder {

        /**
         * setAd finds this container in listContainer by its slot.
         */
        FrameLayout nativeContainer;

        public Style6Holder(Context context, View itemView) {
            super(itemView);
            // The ad frame is resolved once per holder, so the same frame object follows the
            // holder through recycling.
            nativeContainer = itemView.findViewById(Utils.getIdByName(context, "native_container"));
        }
    }

}
