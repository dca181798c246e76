/*
 * Shows coin records in a RecyclerView, one row per record with its type name, description, signed
 * gold amount and creation time. The constructor keeps the caller's list as given, or an empty
 * list for null, and getItemCount and onBindViewHolder both read that same list. The row layout,
 * view ids and colours are resolved by name through Utils rather than through generated resource
 * fields.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.o.minigame.data.model.CoinRecord;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CoinRecordAdapter extends RecyclerView.Adapter<CoinRecordAdapter.VH> {

    private Context context;
    private List<CoinRecord> dataList;

    public CoinRecordAdapter(Context context, List<CoinRecord> dataList) {
        this.context = context;
        // A null list becomes an empty one, so the adapter then shows no rows instead of failing
        // in getItemCount.
        this.dataList = dataList == null ? new ArrayList<CoinRecord>() : dataList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The context is
        // passed on so the holder can resolve its view ids by name.
        View v = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_coin_record"), parent, false);
        return new VH(context, v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final CoinRecord entity = dataList.get(position);
        holder.itemName.setText(entity.getTypeName());
        holder.itemDesc.setText(entity.getDescription());

        // Both branches below set a colour, because a recycled holder would otherwise keep the
        // colour of the row it showed before.
        double gold = entity.getGold();
        String goldFormat = Utils.formatDouble(gold);

        //正数为红色
        if (gold > 0) {
            //正数
            holder.itemCoin.setTextColor(ContextCompat.getColor(context, Utils.getColorByName(context, "hxg_color_ff2a2a")));
            // Only amounts above zero get a plus sign. Zero and negative amounts are shown exactly
            // as formatDouble returns them.
            goldFormat = "+" + goldFormat;
        } else {
            //非正数
            holder.itemCoin.setTextColor(ContextCompat.getColor(context, Utils.getColorByName(context, "hxg_color_1166ff")));
        }
        holder.itemCoin.setText(goldFormat);

        holder.itemDate.setText(entity.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static
    class VH extends RecyclerView.ViewHolder {

        TextView itemName;
        TextView itemDesc;
        TextView itemCoin;
        TextView itemDate;

        /**
         * The four text views are looked up once per holder, so each bind only sets text and
         * colour.
         */
        public VH(Context context, @NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(Utils.getIdByName(context, "item_name"));
            itemDesc = itemView.findViewById(Utils.getIdByName(context, "item_desc"));
            itemCoin = itemView.findViewById(Utils.getIdByName(context, "item_coin"));
            itemDate = itemView.findViewById(Utils.getIdByName(context, "item_date"));
        }
    }
}
