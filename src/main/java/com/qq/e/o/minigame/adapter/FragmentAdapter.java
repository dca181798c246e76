/*
 * Lays out a fixed number of fragment tiles in a grid and sizes each tile from the grid's width.
 * The list does not supply row data; it holds 1-based positions of tiles to hide. The item count
 * comes from countFragmentNumber, not from the list.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends RecyclerView.Adapter<FragmentAdapter.VH> {

    private Context context;
    private List<Integer> dataList;
    private GridLayoutManager layoutManager;
    private int countFragmentNumber;

    public FragmentAdapter(Context context, List<Integer> dataList, GridLayoutManager manager, int countFragmentNumber) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<Integer>() : dataList;
        this.layoutManager = manager;
        this.countFragmentNumber = countFragmentNumber;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(Utils.getLayoutByName(context, "hxg_item_fragment"), parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Width is the grid width split evenly across the spans: 1080 px over 3 spans gives 360.
        layoutParams.width = layoutManager.getWidth() / layoutManager.getSpanCount();
        // Height divides the width by the row count (countFragmentNumber / spanCount, integer
        // division), then subtracts twice the left padding and twice the left margin. With width
        // 1080, 9 tiles, 3 spans, padding 10 and margin 5, the height is 360 - 20 - 10 = 330. The
        // cast holds because RecyclerView's LayoutParams extend MarginLayoutParams.
        layoutParams.height = layoutManager.getWidth() / (countFragmentNumber / layoutManager.getSpanCount())
                - holder.itemView.getPaddingLeft() * 2
                - ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin * 2;


        // Each tile is reset to visible before the check, because holders are recycled. The list
        // values are 1-based, so a value of 1 hides position 0, and a duplicate value only hides
        // the same tile again.
        holder.itemView.setVisibility(View.VISIBLE);
        for (Integer removePosition : dataList) {
            if (removePosition - 1 == position) {
                holder.itemView.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        // The tile count is fixed at construction and does not depend on how many positions the
        // list names.
        return countFragmentNumber;
    }

    static
    class VH extends RecyclerView.ViewHolder {

        public VH(@NonNull View itemView) {
            super(itemView);
        }
    }
}
