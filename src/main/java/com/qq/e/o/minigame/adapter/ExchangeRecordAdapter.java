/*
 * Lists exchange records, one row each with the goods name, a contact detail chosen by goods type
 * and a state label coloured by state. Each row's details link opens an ExchangeInfoDialog filled
 * with that row's record. The constructor keeps the caller's list, or an empty list for null, and
 * every count and bind reads it.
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

import com.qq.e.o.minigame.data.model.ExchangeRecord;
import com.qq.e.o.minigame.dialog.ExchangeInfoDialog;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordAdapter extends RecyclerView.Adapter<ExchangeRecordAdapter.VH> {

    private Context context;
    private List<ExchangeRecord> dataList;

    public ExchangeRecordAdapter(Context context, List<ExchangeRecord> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<ExchangeRecord>() : dataList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context,"hxg_item_exchange_record"), parent, false);
        return new VH(context, v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final ExchangeRecord entity = dataList.get(position);
        holder.tvName.setText(entity.getGoodsName());
        // The contact line depends on goods type: type 1 shows the phone and type 2 the address.
        // Any other type shows the remark, so a type 3 record shows its remark.
        if(entity.getGoodsType() == 1) {
            holder.tvInfo.setText(entity.getContactPhone());
        } else {
            if(2 == entity.getGoodsType()) {
                holder.tvInfo.setText(entity.getContactAddress());
            } else {
                holder.tvInfo.setText(entity.getContactRemark());
            }
        }
        // State 1 hides the details link and keeps the layout's hxg_color_545454. Every other state
        // shows it, using hxg_color_1166ff for state 2 and hxg_color_ff2a2a for the rest.
        if(entity.getState() == 1) {
            // Visibility and colour are set in every branch, because a recycled row would
            // otherwise keep the previous record's link and colour.
            holder.tvDetails.setVisibility(View.GONE);
            holder.tvState.setTextColor(ContextCompat.getColor(context,Utils.getColorByName(context,"hxg_color_545454")));
        } else {
            holder.tvDetails.setVisibility(View.VISIBLE);
            if(2 == entity.getState()) {
                holder.tvState.setTextColor(ContextCompat.getColor(context,Utils.getColorByName(context,"hxg_color_1166ff")));
            } else {
                holder.tvState.setTextColor(ContextCompat.getColor(context,Utils.getColorByName(context,"hxg_color_ff2a2a")));
            }
        }
        holder.tvState.setText(entity.getStateName());
        // The listener is set on every bind, even when the link is hidden. It captures the final
        // entity, so a recycled row opens the record bound to it most recently.
        holder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and it is given the record before show is
                // called.
                ExchangeInfoDialog exchangeInfoDialog = new ExchangeInfoDialog(context);
                exchangeInfoDialog.setEntity(entity);
                exchangeInfoDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static
    class VH extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvInfo;
        TextView tvState;
        TextView tvDetails;

        /**
         * The views are resolved by name once, when the holder is created, and reused on every
         * bind.
         */
        public VH(Context context, @NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(Utils.getIdByName(context,"tv_name"));
            tvInfo = itemView.findViewById(Utils.getIdByName(context,"tv_info"));
            tvState = itemView.findViewById(Utils.getIdByName(context,"tv_state"));
            tvDetails = itemView.findViewById(Utils.getIdByName(context,"tv_details"));
        }
    }
}
