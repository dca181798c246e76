package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.o.utils.Utils;

/**
 * A fixed seven-slot strip in which the first signedDays slots show the signed icon.
 */
public class SignedAdapter extends RecyclerView.Adapter<SignedAdapter.VH> {

    public Context context;
    public int signedDays;

    public SignedAdapter(Context context, int signedDays) {
        this.context = context;
        this.signedDays = signedDays;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_signed"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // With signedDays 3, slots 0 to 2 are signed and 3 to 6 unsigned. A signedDays of 7 or
        // more marks all slots, and 0 or less marks none.
        if (position < signedDays) {
            holder.imgItem.setImageResource(Utils.getDrawableByName(context, "hxg_icon_signed_small"));
        } else {
            holder.imgItem.setImageResource(Utils.getDrawableByName(context, "hxg_icon_unsigned_small"));
        }
    }

    @Override
    public int getItemCount() {
        // Always seven slots, whatever signedDays is.
        return 7;
    }

    public static class VH extends RecyclerView.ViewHolder {

        public ImageView imgItem;

        public VH(Context context, View itemView) {
            super(itemView);

            imgItem = itemView.findViewById(Utils.getIdByName(context, "item_img"));
        }
    }
}
