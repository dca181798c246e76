/*
 * Binds a list of selectable StateBean labels through BaseQuickAdapter, which calls convert once
 * per item with the hxg_item_state layout. Unlike the other adapters, it uses compiled R ids and
 * gets its Context from the row view.
 */
package com.qq.e.o.minigame.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hx.minifun.R;
import com.qq.e.o.minigame.bean.StateBean;

import java.util.List;

public class StateAdapter extends BaseQuickAdapter<StateBean, BaseViewHolder> {

    public StateAdapter(List<StateBean> dataList) {
        super(R.layout.hxg_item_state, dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, StateBean entity) {
        Context context = holder.itemView.getContext();
        TextView view = holder.getView(R.id.item_state);
        view.setText(entity.getName());
        // A checked item gets one background with white text and an unchecked one another with
        // grey text, so both branches reset the view fully on reuse.
        if (entity.isChecked()) {
            // 选中
            view.setBackgroundResource(R.drawable.hxg_bg_btn_unsigned);
            view.setTextColor(ContextCompat.getColor(context, R.color.hxg_color_white));
        } else {
            view.setBackgroundResource(R.drawable.hxg_bg_btn_task_start);
            view.setTextColor(ContextCompat.getColor(context, R.color.hxg_color_666));
        }
    }
}
