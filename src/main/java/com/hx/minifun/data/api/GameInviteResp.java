/*
 * Carries the parsed invite-page reply: beyond the fields of BaseResp it holds the invite totals,
 * the reward per invited user, the rule text, the share and QR-code URLs and the invite Records,
 * each with a getter and setter. InviteActivity builds it from the reply JSON with
 * JsonUtil.parseObject and reads these getters only when getErrorCode() returns 0.
 */
package com.hx.minifun.data.api;

import com.hx.minifun.data.model.Record;
import com.qq.e.o.minigame.data.api.BaseResp;

import java.util.List;

public class GameInviteResp extends BaseResp {
    private int invitePeopleTotal; //累计邀请人数
    private int inviteRewardTotal;//累计获得奖励金币
    private int inviteRewardGold; //单个用户奖励金币数
    /**
     * May be null; InviteActivity swaps a null rule for an empty string before keeping it.
     */
    private String inviteRule; //邀请规则
    private String qrcodeUrl; // 邀请二维码图标URL
    private String inviteUrl;//邀请链接
    /**
     * May be null; InviteActivity shows its empty view for a null list just as for an empty one.
     */
    private List<Record> recordList; //邀请记录

    public int getInvitePeopleTotal() {
        return invitePeopleTotal;
    }

    public void setInvitePeopleTotal(int invitePeopleTotal) {
        this.invitePeopleTotal = invitePeopleTotal;
    }

    public int getInviteRewardTotal() {
        return inviteRewardTotal;
    }

    public void setInviteRewardTotal(int inviteRewardTotal) {
        this.inviteRewardTotal = inviteRewardTotal;
    }

    public int getInviteRewardGold() {
        return inviteRewardGold;
    }

    public void setInviteRewardGold(int inviteRewardGold) {
        this.inviteRewardGold = inviteRewardGold;
    }

    public String getInviteRule() {
        return inviteRule;
    }

    public void setInviteRule(String inviteRule) {
        this.inviteRule = inviteRule;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public List<Record> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<Record> recordList) {
        this.recordList = recordList;
    }

    /**
     * Prints this class's fields but none from BaseResp; recordList prints through each Record's
     * own toString.
     */
    @Override
    public String toString() {
        return "GameInviteResp{" +
                "invitePeopleTotal=" + invitePeopleTotal +
                ", inviteRewardTotal=" + inviteRewardTotal +
                ", inviteRewardGold=" + inviteRewardGold +
                ", inviteRule='" + inviteRule + '\'' +
                ", qrcodeUrl='" + qrcodeUrl + '\'' +
                ", inviteUrl='" + inviteUrl + '\'' +
                ", recordList=" + recordList +
                '}';
    }

}
