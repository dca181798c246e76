/*
 * Shows exchange records with the same request-and-display flow as the coin record screen.
 * initData posts terminal info and a stored user id through HttpUtils.sendGameExchangeRecordReq.
 * The callback then binds an ExchangeRecordAdapter, shows the no-record text for an empty result,
 * toasts a server error, or shows the retry overlay when the request fails.
 */
package com.qq.e.o.minigame.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.minifun.R;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.adapter.ExchangeRecordAdapter;
import com.qq.e.o.minigame.data.api.GameExchangeRecordReq;
import com.qq.e.o.minigame.data.api.GameExchangeRecordResp;
import com.qq.e.o.minigame.data.model.ExchangeRecord;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.List;

/**
 * Describe: 兑换记录
 */
public class HXGameExchangeRecordFragment extends BaseFragment {

    public static HXGameExchangeRecordFragment newInstance() {
        return new HXGameExchangeRecordFragment();
    }

    private RecyclerView rvExchangeRecord;
    private RelativeLayout rlError;

    private TextView tvNoRecord;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        rvExchangeRecord = mView.findViewById(R.id.rv_exchange_record);
        tvNoRecord = mView.findViewById(R.id.tv_no_record);
        rlError = mView.findViewById(R.id.rl_error);
        // The no-op listener makes the overlay clickable, so it swallows taps meant for the list
        // behind it.
        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Retry calls initData directly, which resets the empty-state text and issues a fresh
        // request.
        mView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }


    @Override
    protected void initData() {
        // Reset before each load; only an empty successful response turns this text back on.
        tvNoRecord.setVisibility(View.GONE);
        GameExchangeRecordReq req = new GameExchangeRecordReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(_mActivity));
        // The user id comes from local storage under a fixed key, the same key the coin record
        // request reads.
        req.setUserId(Utils.getString(_mActivity, "aHhfZ2FtZV91c2VyX2lk"));

        HttpUtils.sendGameExchangeRecordReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int requestCode, String json) {
                GameExchangeRecordResp resp = JsonUtil.parseObject(json, GameExchangeRecordResp.class);
                //成功
                if (resp.getErrorCode() == 0) {
                    rlError.setVisibility(View.GONE);
                    List<ExchangeRecord> recordList = resp.getRecordList();
                    // size() <= 0 treats an empty list like null, and either case hides the
                    // RecyclerView.
                    if (recordList == null || recordList.size() <= 0) {
                        rvExchangeRecord.setVisibility(View.GONE);
                        tvNoRecord.setVisibility(View.VISIBLE);
                    } else {
                        // A new adapter is created on every successful load, replacing any list
                        // shown before.
                        rvExchangeRecord.setAdapter(new ExchangeRecordAdapter(getContext(), recordList));
                    }
                } else {
                    ToastUtil.show(_mActivity, "兑换记录请求失败： " + resp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int requestCode, Throwable error) {
                // Only a failed request reveals the overlay; a response carrying an error code
                // does not.
                showError();
            }
        });
    }

    private void showError() {
        rlError.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.hxg_fragment_exchange_record;
    }
}
