/*
 * Shows the prize fragments a user has collected and lets a user exchange a prize once its set is
 * complete. Each row shows the prize icon, its name and an owned/total count, along with a nested
 * grid of fragments built by FragmentAdapter. The exchange button appears when owned reaches
 * total. Depending on the prize type, it opens one of three dialogs that collect contact details.
 * A valid submission hides the button and shows 0 owned at once, then startExchange sends the
 * request. A successful exchange zeros the model's owned count, and a failed one rebinds the row
 * from the unchanged model.
 */
package com.qq.e.o.minigame.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.data.api.BaseResp;
import com.qq.e.o.minigame.data.api.GameLuckyExchangeReq;
import com.qq.e.o.minigame.data.model.Fragment;
import com.qq.e.o.minigame.dialog.HXBaseDialog;
import com.qq.e.o.minigame.dialog.LuckyExchangeType1Dialog;
import com.qq.e.o.minigame.dialog.LuckyExchangeType2Dialog;
import com.qq.e.o.minigame.dialog.LuckyExchangeType3Dialog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.VH> {

    private Context context;
    private List<Fragment> dataList;

    public ChipAdapter(Context context, List<Fragment> fragmentList) {
        this.context = context;
        // A null list becomes an empty one; otherwise the caller's list is kept and later read by
        // indexOf in startExchange.
        this.dataList = fragmentList == null ? new ArrayList<Fragment>() : fragmentList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_chip"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The values are captured as finals so the click listeners and dialogs use the fragment
        // bound at this position.
        final Fragment fragment = dataList.get(position);
        final int prizeType = fragment.getPrizeType();
        final String prizeName = fragment.getPrizeName();
        List<Integer> fragmentNoList = fragment.getFragmentNoList();
        final int ownFragmentNumber = fragment.getOwnFragmentNumber();
        final int countFragmentNumber = fragment.getCountFragmentNumber();

        Glide.with(context).load(fragment.getPrizeIcon())
                .placeholder(Utils.getDrawableByName(context, "hxg_bg_item_lucky"))
                .error(Utils.getDrawableByName(context, "hxg_bg_item_lucky"))
                .into(holder.ivPrizeIcon);

        holder.tvPrizeName.setText(prizeName);
        // Html.fromHtml renders the owned count in color. Example: 3 owned of 9 shows "3/9" with
        // the 3 colored.
        String s = String.format(Locale.getDefault(), "已收集碎片：<font color=\"#1166FF\">%d</font>/%d", ownFragmentNumber, countFragmentNumber);
        holder.tvPrizeFragment.setText(Html.fromHtml(s));
        // 8 of 9 hides the button, while 9 of 9 or 10 of 9 shows it.
        if (ownFragmentNumber < countFragmentNumber) {
            // 碎片不足，兑换按钮不显示
            holder.exchangeStart.setVisibility(View.GONE);
        } else {
            // 碎片满，兑换按钮显示
            holder.exchangeStart.setVisibility(View.VISIBLE);
        }
        holder.exchangeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 asks for a phone number, type 2 for name, phone and address, and type 5
                // for a free-text remark. Any other type makes the click do nothing.
                if (prizeType == 1) {
                    LuckyExchangeType1Dialog luckyExchangeType1Dialog = new LuckyExchangeType1Dialog(context);
                    luckyExchangeType1Dialog.setGoodsName(prizeName).setCurrency(countFragmentNumber);
                    luckyExchangeType1Dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
                        @Override
                        public void onCloseClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onStartClick(Dialog dialog) {
                            String phone = luckyExchangeType1Dialog.getEtPhone();
                            // An invalid number only shows a toast. Because the dialog is not
                            // cancelable, it stays open until the number is valid or the user
                            // closes it.
                            if (!phone.isEmpty() && Utils.isPhoneNumber(phone)) {
                                // 兑换调用
                                holder.exchangeStart.setVisibility(View.GONE);
                                String s = String.format(Locale.getDefault(), "已收集碎片：<font color=\"#1166FF\">%d</font>/%d", 0, fragment.getCountFragmentNumber());
                                holder.tvPrizeFragment.setText(Html.fromHtml(s));

                                startExchange(fragment, phone, "", "", "");

                                dialog.dismiss();
                            } else {
                                ToastUtil.show(context, "请输入正确的手机号码");
                            }
                        }
                    });
                    luckyExchangeType1Dialog.setCancelable(false);

                    luckyExchangeType1Dialog.show();
                } else if (prizeType == 2) {
                    LuckyExchangeType2Dialog luckyExchangeType2Dialog = new LuckyExchangeType2Dialog(context);
                    luckyExchangeType2Dialog.setGoodsName(prizeName).setCurrency(countFragmentNumber);
                    luckyExchangeType2Dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
                        @Override
                        public void onCloseClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onStartClick(Dialog dialog) {
                            String name = luckyExchangeType2Dialog.getEtName();
                            String phone = luckyExchangeType2Dialog.getEtPhone();
                            String address = luckyExchangeType2Dialog.getEtAddress();
                            // Checks run in order (name, then phone, then address). The first
                            // failure shows a toast and returns, leaving the dialog open.
                            if (name.isEmpty()) {
                                ToastUtil.show(context, "请输入您的姓名");
                                return;
                            }
                            if (phone.isEmpty() || !Utils.isPhoneNumber(phone)) {
                                ToastUtil.show(context, "请输入正确的手机号码");
                                return;
                            }
                            if (address.isEmpty()) {
                                ToastUtil.show(context, "请输入您的收货地址");
                                return;
                            }
                            // 兑换调用
                            holder.exchangeStart.setVisibility(View.GONE);
                            String s = String.format(Locale.getDefault(), "已收集碎片：<font color=\"#1166FF\">%d</font>/%d", 0, fragment.getCountFragmentNumber());
                            holder.tvPrizeFragment.setText(Html.fromHtml(s));

                            startExchange(fragment, phone, name, address, "");

                            dialog.dismiss();
                        }
                    });
                    luckyExchangeType2Dialog.setCancelable(false);

                    luckyExchangeType2Dialog.show();
                } else if (prizeType == 5) {
                    final LuckyExchangeType3Dialog luckyExchangeType3Dialog = new LuckyExchangeType3Dialog(context);
                    luckyExchangeType3Dialog.setGoodsName(prizeName).setCurrency(countFragmentNumber);
                    luckyExchangeType3Dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
                        @Override
                        public void onCloseClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onStartClick(Dialog dialog) {
                            String remark = luckyExchangeType3Dialog.getEtRemark();
                            // A remark is the only input for type 5 and must not be empty.
                            if (remark.isEmpty()) {
                                ToastUtil.show(context, "请输入收货信息");
                                return;
                            }
                            // 兑换调用
                            holder.exchangeStart.setVisibility(View.GONE);
                            String s = String.format(Locale.getDefault(), "已收集碎片：<font color=\"#1166FF\">%d</font>/%d", 0, fragment.getCountFragmentNumber());
                            holder.tvPrizeFragment.setText(Html.fromHtml(s));

                            startExchange(fragment, "", "", "", remark);

                            dialog.dismiss();
                        }
                    });
                    luckyExchangeType3Dialog.setCancelable(false);

                    luckyExchangeType3Dialog.show();
                }
            }
        });
        // Makes the fragment grid roughly square. Example: 9 fragments give 3 columns, and 10 give
        // ceil(3.16) = 4.
        int spanCount = (int) Math.ceil(Math.sqrt(countFragmentNumber));
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);

        holder.rvFragment.setLayoutManager(layoutManager);
        // Each bind builds a new layout manager and adapter for the nested grid, and the adapter
        // receives the layout manager as well.
        FragmentAdapter adapter = new FragmentAdapter(context, fragmentNoList, layoutManager,  countFragmentNumber);
        holder.rvFragment.setAdapter(adapter);
    }

    /**
     * Empty strings mean the value was not provided, so only non-empty contact fields are set on
     * the request. The user id is read from stored strings under a fixed key, and the prize id
     * comes from the fragment.
     */
    private void startExchange(final Fragment fragment, String phone, String name, String address, String remark) {
        GameLuckyExchangeReq req = new GameLuckyExchangeReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(context));
        req.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        req.setPrizeId(fragment.getPrizeId());
        if (!phone.isEmpty()) req.setContactPhone(phone);
        if (!name.isEmpty()) req.setContactName(name);
        if (!address.isEmpty()) req.setContactAddress(address);
        if (!remark.isEmpty()) req.setContactRemark(remark);
        
        HttpUtils.sendGameLuckyExchangeReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String body) {
                BaseResp resp = JsonUtil.parseObject(body, BaseResp.class);
                // An error code of 0 means success. Zeroing the model's owned count keeps later
                // rebinds consistent with the 0 already shown, so the button stays hidden.
                if (resp.getErrorCode() == 0) {
                    ToastUtil.show(context, "兑换成功");
                    fragment.setOwnFragmentNumber(0);
                } else {
                    ToastUtil.show(context, "兑换失败：" + resp.getErrorMessage());
                    // Rebinding from the model restores the real owned count and the exchange
                    // button. indexOf finds the row by the list's equality check.
                    notifyItemChanged(dataList.indexOf(fragment));
                }
            }

            @Override
            public void onFailed(int code, Throwable error) {
                // A transport failure shows the Throwable's message and restores the row the same
                // way as a server error.
                ToastUtil.show(context, "兑换失败：" + error.getMessage());
                notifyItemChanged(dataList.indexOf(fragment));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row's views by resource name. The nested RecyclerView receives its layout manager
     * and adapter on each bind.
     */
    static class VH extends RecyclerView.ViewHolder {

        ImageView ivPrizeIcon;
        RecyclerView rvFragment;
        TextView tvPrizeName;
        TextView tvPrizeFragment;
        TextView exchangeStart;
        TextView exchangeDisabled;

        public VH(Context c, View itemView) {
            super(itemView);
            ivPrizeIcon = itemView.findViewById(Utils.getIdByName(c, "iv_prize_icon"));
            rvFragment = itemView.findViewById(Utils.getIdByName(c, "rv_fragment"));
            tvPrizeName = itemView.findViewById(Utils.getIdByName(c, "tv_prize_name"));
            tvPrizeFragment = itemView.findViewById(Utils.getIdByName(c, "tv_prize_fragment"));
            exchangeStart = itemView.findViewById(Utils.getIdByName(c, "exchange_start"));
            exchangeDisabled = itemView.findViewById(Utils.getIdByName(c, "exchange_disabled"));
        }
    }
}
