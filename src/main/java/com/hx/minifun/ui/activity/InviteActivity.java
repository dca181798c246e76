/*
 * Shows the invite page: onCreate sets the layout, binds the views, sends one invite request and
 * wires the clicks, in that order, because the reply and the listeners use the fields initViews
 * fills. A successful reply fills the totals, keeps the rule and URLs for the rule and share
 * screens, and shows either the records or the empty view. A failed request or a nonzero error
 * code shows the error layout. Each button disables itself on tap, and onResume enables both
 * again.
 */
package com.hx.minifun.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.minifun.R;
import com.hx.minifun.adapter.InviteRecordAdapter;
import com.hx.minifun.data.HttpUtil;
import com.hx.minifun.data.api.GameInviteReq;
import com.hx.minifun.data.api.GameInviteResp;
import com.hx.minifun.data.model.Record;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXBaseActivity;
import com.qq.e.o.minigame.activity.HXGameRuleActivity;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;

import java.util.List;
import java.util.Locale;

public class InviteActivity extends HXBaseActivity {

    private TextView tvTitle;
    private TextView tvRule;
    private ImageView ivReturn;
    private TextView tvInviteReward, tvInvitePeople, tvRewardCount, tvInvite;
    private RecyclerView rvInvite;
    private RelativeLayout rlError;
    private LinearLayout llEmpty;
    /**
     * Set to empty strings in initData, so a tap before the reply passes "" to the rule or share
     * screen.
     */
    private String inviteRule, inviteUrl, qrcodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        // Draws the layout under the status bar with dark status icons; the light-status-bar flag
        // needs API 23, hence the check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            View decorView=getWindow().getDecorView();
            int ui=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(ui);
        }

        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvRule = findViewById(R.id.tv_rule);
        ivReturn = findViewById(R.id.iv_return);
        tvInviteReward = findViewById(R.id.tv_invite_reward);
        tvInvitePeople = findViewById(R.id.tv_invite_people);
        tvRewardCount = findViewById(R.id.tv_reward_count);
        tvInvite = findViewById(R.id.tv_invite);
        rvInvite = findViewById(R.id.rv_invite);
        rlError = findViewById(R.id.rl_error);
        llEmpty = findViewById(R.id.ll_empty);
    }

    /**
     * Resets the rule and URLs, sets the title, and sends a request built from the terminal info
     * and the game user id; the callback below handles the reply.
     */
    private void initData() {
        inviteRule = "";
        inviteUrl = "";
        qrcodeUrl = "";
        tvTitle.setText("邀请有礼");
        GameInviteReq inviteReq = new GameInviteReq();
        inviteReq.setTerminalInfo(TInfoUtil.getTInfo(this));
        inviteReq.setUserId(HXGameSDK.userId);
        HttpUtil.sendGameInviteReq(inviteReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int commandId, String jsonData) {
                GameInviteResp resp = JsonUtil.parseObject(jsonData, GameInviteResp.class);
                // Only errorCode 0 counts as success; any other code shows the same error layout
                // as a failed request.
                if (resp.getErrorCode() == 0) {
                    // Only the rule falls back to an empty string; the URLs are stored exactly as
                    // the reply gives them.
                    inviteRule = resp.getInviteRule() == null ? "" : resp.getInviteRule();
                    inviteUrl = resp.getInviteUrl();
                    qrcodeUrl = resp.getQrcodeUrl();
                    int rewardGold = resp.getInviteRewardGold();
                    int invitePeople = resp.getInvitePeopleTotal();
                    int rewardCount = resp.getInviteRewardTotal();
                    updateUI(rewardGold, invitePeople, rewardCount);
                    //邀请记录
                    List<Record> recordList = resp.getRecordList();
                    // A null or empty list shows llEmpty instead of the RecyclerView.
                    if (recordList != null && recordList.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                        rvInvite.setVisibility(View.VISIBLE);
                        InviteRecordAdapter adapter = new InviteRecordAdapter(recordList);
                        rvInvite.setAdapter(adapter);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                        rvInvite.setVisibility(View.GONE);
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailed(int commandId, Throwable error) {
                showError();
            }
        });
    }

    /**
     * Only reveals rlError; updateUI is what hides it after a successful reply.
     */
    private void showError() {
        rlError.setVisibility(View.VISIBLE);
    }

    /**
     * With Locale.CHINA, values 20, 3 and 60 show as 20金币, (3人) and (60金币).
     */
    private void updateUI(int rewardGold, int invitePeople, int rewardCount) {
        rlError.setVisibility(View.GONE);
        tvInviteReward.setText(String.format(Locale.CHINA, "%d金币", rewardGold));
        tvInvitePeople.setText(String.format(Locale.CHINA, "(%d人)", invitePeople));
        tvRewardCount.setText(String.format(Locale.CHINA, "(%d金币)", rewardCount));
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap from opening the rule screen twice; onResume enables the
                // button again when this screen returns.
                tvRule.setEnabled(false);
                HXGameRuleActivity.actionStart(InviteActivity.this, "邀请规则介绍", "规则说明", inviteRule);
            }
        });
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the rule button; the share screen gets the URLs the reply stored,
                // or empty strings if it has not arrived.
                tvInvite.setEnabled(false);
                ShareActivity.actionStart(InviteActivity.this, inviteUrl, qrcodeUrl);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvRule.setEnabled(true);
        tvInvite.setEnabled(true);
    }

}
