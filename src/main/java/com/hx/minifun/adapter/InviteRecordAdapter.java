/*
 * Binds each Record of an invite list to one item_invite row, showing the phone masked by
 * Utils.hidePhoneNumber and the reward as a gold count.
 */
package com.hx.minifun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hx.minifun.R;
import com.hx.minifun.data.model.Record;
import com.qq.e.o.utils.Utils;

import java.util.List;
import java.util.Locale;

public class InviteRecordAdapter extends BaseQuickAdapter<Record, BaseViewHolder> {

    /**
     * The list becomes the adapter's row data; item_invite supplies tv_phone and tv_reward.
     */
    public InviteRecordAdapter(List<Record> gameInviteList) {
        super(R.layout.item_invite, gameInviteList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Record item) {
        String phone = item.getPhone();
        int rewardGold = item.getRewardGold();
        // A null or empty phone clears tv_phone, so a recycled row shows no earlier record's phone.
        if (phone != null && !phone.isEmpty()) {
            helper.setText(R.id.tv_phone, Utils.hidePhoneNumber(phone));
        } else {
            helper.setText(R.id.tv_phone, "");
        }
        // Locale.CHINA fixes the number format, so a rewardGold of 50 shows as 50金币.
        helper.setText(R.id.tv_reward, String.format(Locale.CHINA, "%d金币", rewardGold));
    }
}
