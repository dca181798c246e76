/*
 * Shows exchangeable goods as tiles, each with a background picture, the goods name and a gold
 * price. Tapping a tile opens HXGameExchangeActivity for that goods item. The constructor resolves
 * ten background drawables by name into goodsRes. Binding then picks a background by position for
 * the first ten rows and at random for later rows.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.o.minigame.activity.HXGameExchangeActivity;
import com.qq.e.o.minigame.data.model.Goods;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.VH> {

    private Context context;
    private List<Goods> dataList;
    /**
     * Holds ten drawable ids, indexed 0 to 9 when binding.
     */
    private Integer[] goodsRes;

    public GoodsAdapter(Context context, List<Goods> dataList) {
        this.context = context;
        // A null list becomes an empty one, so the adapter then shows no tiles.
        this.dataList = dataList == null ? new ArrayList<Goods>() : dataList;
        goodsRes = new Integer[]{
                Utils.getDrawableByName(context, "hxg_bg_goods_1"),
                Utils.getDrawableByName(context, "hxg_bg_goods_2"),
                Utils.getDrawableByName(context, "hxg_bg_goods_3"),
                Utils.getDrawableByName(context, "hxg_bg_goods_4"),
                Utils.getDrawableByName(context, "hxg_bg_goods_5"),
                Utils.getDrawableByName(context, "hxg_bg_goods_6"),
                Utils.getDrawableByName(context, "hxg_bg_goods_7"),
                Utils.getDrawableByName(context, "hxg_bg_goods_8"),
                Utils.getDrawableByName(context, "hxg_bg_goods_9"),
                Utils.getDrawableByName(context, "hxg_bg_goods_10")};
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_goods"), parent, false);
        return new VH(context, v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final Goods goods = dataList.get(position);
        // The first ten rows get their backgrounds in order, so the row at position 3 gets
        // hxg_bg_goods_4. Later rows draw a random index from 0 to 9 on each bind, so their
        // background can change when they scroll back into view.
        if (position < 10) {
            //赋值预选图片
            holder.ivGoodsBg.setImageResource(goodsRes[position]);
        } else {
            //取随机数
            int r = new Random().nextInt(10);
            holder.ivGoodsBg.setImageResource(goodsRes[r]);
        }
        holder.tvExchangeName.setText(goods.getGoodsName());
        // The price is the formatted gold value followed by 金币, formatted with the device's
        // default locale.
        holder.tvExchangeValue.setText(String.format(Locale.getDefault(), "%s金币", Utils.formatDouble(goods.getExchangeGold())));

        // The listener captures the goods item bound at this time, so a recycled tile opens the
        // item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HXGameExchangeActivity.actionStart(context, goods);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static
    class VH extends RecyclerView.ViewHolder {

        ImageView ivGoodsBg;
        TextView tvExchangeName;
        TextView tvExchangeValue;
        TextView tvExchange;

        /**
         * The views are resolved by name once per holder and reused on every bind.
         */
        public VH(Context context, @NonNull View itemView) {
            super(itemView);
            ivGoodsBg = itemView.findViewById(Utils.getIdByName(context, "iv_goods_bg"));
            tvExchangeName = itemView.findViewById(Utils.getIdByName(context, "tv_exchange_name"));
            tvExchangeValue = itemView.findViewById(Utils.getIdByName(context, "tv_exchange_value"));
            tvExchange = itemView.findViewById(Utils.getIdByName(context, "tv_exchange"));
        }
    }
}
