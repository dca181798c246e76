/*
 * Loads the current user's prize-win records from the server and lists them, with client-side
 * filtering through a dialog. initData builds a request from terminal info and the stored user id,
 * sends it, and either fills the adapter, shows the empty-state text, toasts the server message or
 * shows the error panel with a retry button. The last successful list is kept in recordList; every
 * filter and reset works from that field and only swaps what the adapter shows. showFilterDialog
 * is public, so the host decides when filtering is offered.
 */
package com.qq.e.o.minigame.fragment;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.minifun.R;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.adapter.LuckyRecordAdapter;
import com.qq.e.o.minigame.data.api.GameLuckyRecordReq;
import com.qq.e.o.minigame.data.api.GameLuckyRecordResp;
import com.qq.e.o.minigame.data.model.LuckyRecord;
import com.qq.e.o.minigame.dialog.FilterDialog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment： 中奖记录
 */
public class HXGameLuckyRecordFragment extends BaseFragment {

    private RecyclerView rvLuckyRecord;

    private LuckyRecordAdapter luckyRecordAdapter;

    /**
     * Full list from the last response with error code 0. It stays null until such a response
     * arrives, and filtering and reset read from it rather than from what the adapter currently
     * shows.
     */
    private List<LuckyRecord> recordList;

    private TextView tvNoRecord;

    private RelativeLayout rlError;

    public static HXGameLuckyRecordFragment newInstance() {
        return new HXGameLuckyRecordFragment();
    }

    @Override
    protected void initViews() {
        rvLuckyRecord = mView.findViewById(R.id.rv_lucky_record);
        tvNoRecord = mView.findViewById(R.id.tv_no_record);

        rlError = mView.findViewById(R.id.rl_error);
        // An empty click listener makes the error panel clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        rlError.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { } });
        mView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener(){
            // Retry reruns the whole load: a new empty adapter and a new request. The error panel
            // stays visible until a response with error code 0 hides it.
            @Override public void onClick(View v) { initData(); }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hxg_fragment_lucky_record;
    }

    @Override
    protected void initData() {
        tvNoRecord.setVisibility(View.GONE);

        // A fresh adapter with no data is attached on each load, so an earlier list is cleared
        // while the request is pending.
        luckyRecordAdapter = new LuckyRecordAdapter(getContext(), null);
        rvLuckyRecord.setAdapter(luckyRecordAdapter);

        final GameLuckyRecordReq reqData = new GameLuckyRecordReq();
        // terminalInfo
        reqData.setTerminalInfo(TInfoUtil.getTInfo(_mActivity));
        // userId
        reqData.setUserId(Utils.getString(_mActivity, "aHhfZ2FtZV91c2VyX2lk"));

        HttpUtils.sendGameLuckyRecordReq(reqData, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int requestId, String resp) {
                GameLuckyRecordResp recordResp = JsonUtil.parseObject(resp, GameLuckyRecordResp.class);
                // Only error code 0 touches the list. Any other code just toasts the server's
                // message and leaves the current views and recordList as they were.
                if (recordResp.getErrorCode() == 0) {
                    rlError.setVisibility(View.GONE);
                    recordList = recordResp.getRecordList();
                    if (null != recordList && recordList.size() > 0) {
                        luckyRecordAdapter.updateData(recordList);
                    } else {
                        rvLuckyRecord.setVisibility(View.GONE);
                        tvNoRecord.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.show(_mActivity, "兑换记录请求失败： " + recordResp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int requestId, Throwable ex) {
                // Network or transport failure shows the error panel and does not change
                // recordList.
                showError();
            }
        });
    }

    private void showError() {
        rlError.setVisibility(View.VISIBLE);
    }

    // 筛选条件
    public void showFilterDialog() {
        FilterDialog filterDialog = new FilterDialog(_mActivity);
        filterDialog.setOnDialogClickListener(new FilterDialog.OnDialogClickListener() {
            @Override
            public void onResetClick(Dialog dialog) {
                // Reset puts the full recordList back into the adapter and undoes any empty-state
                // view left by an earlier filter.
                luckyRecordAdapter.updateData(recordList);
                rvLuckyRecord.setVisibility(View.VISIBLE);
                tvNoRecord.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick(int status, String goodsName, Dialog dialog) {
                // Filters always run over recordList, never over a previous selection, so
                // successive filters do not narrow each other. Without a loaded list nothing matches.
                List<LuckyRecord> selectedList = new ArrayList<>();
                LuckyRecord record;
                for (int i = 0; recordList != null && i < recordList.size(); i++) {
                    record = recordList.get(i);
                    // Status -1 means any state, so only the prize-name substring test applies.
                    // Example: status 2 and goodsName "卡" keep only records whose name contains
                    // "卡" and whose state is 2. An empty goodsName matches every name, because
                    // String.contains("") is true.
                    if (status == -1) {
                        if (record.getPrizeName().contains(goodsName)) {
                            selectedList.add(record);
                        }
                    } else {
                        if (record.getPrizeName().contains(goodsName) && status == record.getState()) {
                            selectedList.add(record);
                        }
                    }
                }
                // With no matches the list is hidden and the no-record text shown, but recordList
                // itself is left intact for later filters.
                if (selectedList.size() > 0) {
                    luckyRecordAdapter.updateData(selectedList);
                    rvLuckyRecord.setVisibility(View.VISIBLE);
                    tvNoRecord.setVisibility(View.GONE);
                } else {
                    rvLuckyRecord.setVisibility(View.GONE);
                    tvNoRecord.setVisibility(View.VISIBLE);
                }
            }
        });
        filterDialog.show();
    }

}
