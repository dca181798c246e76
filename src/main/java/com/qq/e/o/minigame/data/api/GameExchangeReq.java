/*
 * Exchange request naming a goods id with contact name, phone, address and remark, plus a media
 * user id and an extra string. Every field is write-only, and nothing in the class checks that the
 * contact fields are filled, so the caller must check them before sending.
 */
package com.qq.e.o.minigame.data.api;

public class GameExchangeReq extends BaseReq {

    private int goodsId;
    private String contactName;
    private String contactPhone;
    private String contactAddress;
    private String contactRemark;
    private String mediaUserId;
    private String extra;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactRemark(String contactRemark) {
        this.contactRemark = contactRemark;
    }

    public void setMediaUserId(String mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
