/*
 * Shows a list of prize records in a RecyclerView and lets the user claim the ones still open.
 * onBindViewHolder fills each row from a LuckyRecord, picks the state colour and decides whether
 * the details link is shown. The link opens either a form dialog chosen by prize type or an info
 * dialog with the whole record. A filled form calls startExchange, which builds a
 * GameLuckyExchangeReq, sends it and reports the server's answer as a toast. updateData swaps the
 * backing list and redraws every row.
 */
package com.qq.e.o.minigame.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.data.api.BaseResp;
import com.qq.e.o.minigame.data.api.GameLuckyExchangeReq;
import com.qq.e.o.minigame.data.model.LuckyRecord;
import com.qq.e.o.minigame.dialog.HXBaseDialog;
import com.qq.e.o.minigame.dialog.LuckyInfoDialog;
import com.qq.e.o.minigame.dialog.LuckyType1Dialog;
import com.qq.e.o.minigame.dialog.LuckyType2Dialog;
import com.qq.e.o.minigame.dialog.LuckyType5Dialog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LuckyRecordAdapter extends RecyclerView.Adapter<LuckyRecordAdapter.VH> {

    /**
     * Used for inflating rows, looking up resources by name, building dialogs and showing toasts,
     * so it must stay a Context that can host dialogs.
     */
    private Context context;
    private List<LuckyRecord> dataList;

    public LuckyRecordAdapter(Context context, List<LuckyRecord> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
        // null for a list passed here.
        this.dataList = null == dataList ? new ArrayList<LuckyRecord>() : dataList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is looked up by name at run time through Utils, not from a compiled R id;
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hxg_item_lucky_record"), parent, false);
        return new VH(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The record's values are copied into final locals so the anonymous click listener below
        // can use them for this row.
        final LuckyRecord entity = dataList.get(position);
        final int recordId = entity.getRecordId();
        final String prizeName = entity.getPrizeName();
        final int state = entity.getState();
        final int prizeType = entity.getPrizeType();

        holder.tvName.setText(prizeName);
        holder.tvDate.setText(entity.getCreateTime());
        // The details link is hidden and a neutral colour used when the record is in state 1 or
        // has prize type 3 or 4; for example, state 0 with type 3 still hides it, so that row can
        // never open a form.
        if (state == 1 || prizeType == 3 || prizeType == 4) {
            holder.tvDetails.setVisibility(View.GONE);
            holder.tvState.setTextColor(ContextCompat.getColor(context, Utils.getColorByName(context, "hxg_color_545454")));
        } else {
            holder.tvDetails.setVisibility(View.VISIBLE);
            // With the link shown, state 3, state 2 and any other state each get their own colour
            // resource.
            if (3 == state) {
                holder.tvState.setTextColor(ContextCompat.getColor(context, Utils.getColorByName(context, "hxg_color_ff2a2a")));
            } else if (2 == state) {
                holder.tvState.setTextColor(ContextCompat.getColor(context, Utils.getColorByName(context, "hxg_color_1166ff")));
            } else {
                holder.tvState.setTextColor(ContextCompat.getColor(context, Utils.getColorByName(context, "hxg_color_e13ef9")));
            }
        }

        holder.tvState.setText(entity.getStateName());
        // A new listener is set on every bind, so a recycled holder never keeps the listener of
        // the row it showed before.
        holder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only state 0 opens a claim form, chosen by prize type 1, 2 or 5; a state 0
                // record of any other type does nothing on click, and every non-zero state opens
                // the info dialog instead.
                if (0 == state) {
                    switch (prizeType) {
                        case 1: {
                            final LuckyType1Dialog dialog = new LuckyType1Dialog(context);
                            dialog.setPrizeName(prizeName);
                            dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onCloseClick(Dialog confirmDialog) {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onStartClick(Dialog confirmDialog) {
                                    // Type 1 needs only a phone number; on an empty or invalid
                                    // number a toast appears and the dialog stays open, because
                                    // dismiss runs only after startExchange.
                                    String phone = dialog.getEtPhone();
                                    if (phone.isEmpty() || !Utils.isPhoneNumber(phone)) {
                                        ToastUtil.show(context, "请输入正确的手机号码");
                                    } else {
                                        // Empty strings mark fields this prize type does not use;
                                        // startExchange leaves them unset on the request.
                                        startExchange(recordId, phone, "", "", "");
                                        confirmDialog.dismiss();
                                    }
                                }
                            });
                            // Not cancelable, so the back key or an outside touch cannot close it;
                            // only onCloseClick dismisses it.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        break;
                        case 2: {
                            final LuckyType2Dialog dialog = new LuckyType2Dialog(context);
                            dialog.setPrizeName(prizeName);
                            dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onCloseClick(Dialog confirmDialog) {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onStartClick(Dialog confirmDialog) {
                                    String name = dialog.getEtName();
                                    String phone = dialog.getEtPhone();
                                    String address = dialog.getEtAddress();
                                    // Type 2 checks name, then phone, then address, and shows only
                                    // the first failure; the exchange is sent only when all three
                                    // pass.
                                    if (name.isEmpty()) {
                                        ToastUtil.show(context, "请输入您的姓名");
                                    } else if (phone.isEmpty() || !Utils.isPhoneNumber(phone)) {
                                        ToastUtil.show(context, "请输入正确的手机号码");
                                    } else if (address.isEmpty()) {
                                        ToastUtil.show(context, "请输入您的地址");
                                    } else {
                                        startExchange(recordId, phone, name, address, "");
                                        confirmDialog.dismiss();
                                    }
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        break;
                        case 5: {
                            final LuckyType5Dialog dialog = new LuckyType5Dialog(context);
                            dialog.setPrizeName(prizeName);
                            dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onCloseClick(Dialog confirmDialog) {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onStartClick(Dialog confirmDialog) {
                                    // Type 5 needs only a free-text remark, sent as the sole
                                    // contact field.
                                    String remark = dialog.getEtRemark();
                                    if (remark.isEmpty()) {
                                        ToastUtil.show(context, "请输入您的收货信息");
                                    } else {
                                        startExchange(recordId, "", "", "", remark);
                                        confirmDialog.dismiss();
                                    }
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        break;
                    }
                } else {
                    // Any record not in state 0 gets a read-only info dialog built from the full
                    // entity.
                    LuckyInfoDialog dialog = new LuckyInfoDialog(context);
                    dialog.setEntity(entity);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Sends one exchange request for a record and reports the result as a toast; each contact
     * argument must be non-null, since isEmpty is called on all four.
     */
    private void startExchange(int recordId, String contactPhone, String contactName, String contactAddress, String contactRemark) {
        GameLuckyExchangeReq req = new GameLuckyExchangeReq();
        // Every request carries terminal info, the user id read through Utils.getString with the
        // stored key string, and the record id.
        req.setTerminalInfo(TInfoUtil.getTInfo(context));
        req.setUserId(Utils.getString(context, "aHhfZ2FtZV91c2VyX2lk"));
        req.setRecordId(recordId);
        // Each contact field is set only when non-empty, so a type 1 claim sends phone alone and a
        // type 5 claim sends remark alone.
        if (!contactPhone.isEmpty()) {
            req.setContactPhone(contactPhone);
        }
        if (!contactName.isEmpty()) {
            req.setContactName(contactName);
        }
        if (!contactAddress.isEmpty()) {
            req.setContactAddress(contactAddress);
        }
        if (!contactRemark.isEmpty()) {
            req.setContactRemark(contactRemark);
        }

        // The call is asynchronous and its outcome is only shown as a toast; the list is not
        // changed or refreshed here.
        HttpUtils.sendGameLuckyExchangeReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                BaseResp entity = JsonUtil.parseObject(responseBody, BaseResp.class);
                // An errorCode of 0 counts as success; any other code shows the server's
                // errorMessage after the failure prefix.
                if (entity.getErrorCode() == 0) {
                    ToastUtil.show(context, "兑换成功");
                } else {
                    ToastUtil.show(context, "兑换失败：" + entity.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int code, Throwable error) {
                // A failed request shows the throwable's message after the same failure prefix.
                ToastUtil.show(context, "兑换失败：" + error.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Stores the given list reference as is and calls notifyDataSetChanged, which rebinds every
     * visible row from the new list.
     */
    public void updateData(List<LuckyRecord> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four TextViews by id name once per inflated row, so binding only sets their
     * content.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView tvName, tvDate, tvState, tvDetails;

        public VH(Context context, View itemView) {
            super(itemView);

            tvName = itemView.findViewById(Utils.getIdByName(context, "tv_name"));
            tvDate = itemView.findViewById(Utils.getIdByName(context, "tv_date"));
            tvState = itemView.findViewById(Utils.getIdByName(context, "tv_state"));
            tvDetails = itemView.findViewById(Utils.getIdByName(context, "tv_details"));
        }
    }
}
