/*
 * Shows the coin record list. initData sends a request carrying terminal info and a stored user
 * id, and the callback then does one of four things: it fills the RecyclerView with a
 * CoinRecordAdapter, shows the empty-state text, toasts the server's error message, or reveals the
 * error overlay, whose retry button calls initData again.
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
import com.qq.e.o.minigame.adapter.CoinRecordAdapter;
import com.qq.e.o.minigame.data.api.GameCoinRecordReq;
import com.qq.e.o.minigame.data.api.GameCoinRecordResp;
import com.qq.e.o.minigame.data.model.CoinRecord;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.List;

/**
 * Describe: 金币记录
 */
public class HXGameCoinRecordFragment extends BaseFragment {

    public static HXGameCoinRecordFragment newInstance() {
        return new HXGameCoinRecordFragment();
    }

    private RecyclerView rvCoinRecord;
    private RelativeLayout rlError;
    private TextView tvNoRecord;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        rvCoinRecord = mView.findViewById(R.id.rv_coin_record);
        tvNoRecord = mView.findViewById(R.id.tv_no_record);
        rlError = mView.findViewById(R.id.rl_error);
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Retry reruns the whole request, and rlError is hidden again only once a response arrives
        // with error code 0.
        mView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Hide the empty-state text first, so an earlier empty result does not linger during a
        // reload.
        tvNoRecord.setVisibility(View.GONE);

        GameCoinRecordReq req = new GameCoinRecordReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(_mActivity));
        // Reads a locally stored string under a fixed key and sends it as the user id.
        req.setUserId(Utils.getString(_mActivity, "aHhfZ2FtZV91c2VyX2lk"));

        HttpUtils.sendGameCoinRecordReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int requestCode, String json) {
                GameCoinRecordResp resp = JsonUtil.parseObject(json, GameCoinRecordResp.class);
                //成功
                if (resp.getErrorCode() == 0) {
                    rlError.setVisibility(View.GONE);
                    List<CoinRecord> recordList = resp.getRecordList();
                    // A null or empty list counts as no records: the list is hidden and the
                    // empty-state text is shown.
                    if (recordList == null || recordList.size() <= 0) {
                        rvCoinRecord.setVisibility(View.GONE);
                        tvNoRecord.setVisibility(View.VISIBLE);
                    } else {
                        rvCoinRecord.setAdapter(new CoinRecordAdapter(getContext(), recordList));
                    }
                } else {
                    // A nonzero error code only shows a toast, and the error overlay keeps
                    // whatever state it had.
                    ToastUtil.show(_mActivity, "金币记录请求失败： " + resp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int requestCode, Throwable error) {
               // A failed request, as opposed to a server error code, shows the overlay with its
               // retry button.
               showError();
            }
        });
    }


    private void showError() {
        rlError.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.hxg_fragment_coin_record;
    }
}
