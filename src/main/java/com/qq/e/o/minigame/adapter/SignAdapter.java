/*
 * Lays out a row of sign-in days that together fill the width of the given layout manager. Each
 * item's width is set at bind time from that width and the item count, and each Sign's state picks
 * whether the reward label or the signed mark shows. The layout manager must be the one attached
 * to the RecyclerView, since its width drives the sizing.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.o.minigame.data.model.Sign;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.VH> {

    private Context context;
    private LinearLayoutManager layoutManager;

    private List<Sign> dataList;

    public SignAdapter(Context context, LinearLayoutManager layoutManager, List<Sign> dataList) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.dataList = null == dataList ? new ArrayList<Sign>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_sign"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // 动态设置宽度
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Integer division splits the width evenly; a 700 px width with 7 days gives 100 px each,
        // while 720 px gives 102 px and leaves 6 px over. Binding only happens when getItemCount
        // is above zero, so the divisor is never zero here.
        lp.width = layoutManager.getWidth() / dataList.size();

        Sign entity = dataList.get(position);
        // State 0 shows the unsigned label with the reward as, for example, "+5"; any other state
        // shows the signed view. Both visibilities are set each time because holders are recycled
        // across days.
        if (entity.getState() == 0) {
            holder.itemUnsigned.setVisibility(View.VISIBLE);
            holder.itemSigned.setVisibility(View.GONE);
            holder.itemUnsigned.setText(String.format(Locale.getDefault(), "+%s", Utils.formatDouble(entity.getSignReward())));
        } else {
            holder.itemUnsigned.setVisibility(View.GONE);
            holder.itemSigned.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class VH extends RecyclerView.ViewHolder {

        TextView itemUnsigned;

        TextView itemSigned;

        public VH(Context context, View itemView) {
            super(itemView);

            itemUnsigned = itemView.findViewById(Utils.getIdByName(context, "item_unsigned"));
            itemSigned = itemView.findViewById(Utils.getIdByName(context, "item_signed"));
        }
    }
}
