/*
 * Serializable, getter-only entry of three strings: a user-info text, a prize name and a creation
 * time.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class Winning implements Serializable {

    private String userInfo;
    private String prizeName;
    private String createTime;

    public String getUserInfo() {
        return userInfo;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
