/*
 * Serializable entry with eleven fields, held in lists by Hxms. Every field has a getter. gd, gn,
 * gun, gu, gjs, middleIcon and bigIcon also have setters. gt, description, smallIcon and gifIcon
 * have no setters, so callers cannot change them after the object is built; they keep Java
 * defaults (0 or null) unless something fills them without a setter.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class Gs implements Serializable {

    private int gd;
    private String gn;
    private String gt;
    private int gun;
    private String description;
    private String gu;
    private String gjs;
    /**
     * Four icon strings sit side by side, but only middleIcon and bigIcon can be replaced through
     * setters.
     */
    private String smallIcon;
    private String middleIcon;
    private String bigIcon;
    private String gifIcon;

    public int getGd() {
        return gd;
    }

    public void setGd(int gd) {
        this.gd = gd;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getGt() {
        return gt;
    }

    public int getGun() {
        return gun;
    }

    public void setGun(int gun) {
        this.gun = gun;
    }

    public String getDescription() {
        return description;
    }

    public String getGu() {
        return gu;
    }

    public void setGu(String gu) {
        this.gu = gu;
    }

    public String getGjs() {
        return gjs;
    }

    public void setGjs(String gjs) {
        this.gjs = gjs;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getGifIcon() {
        return gifIcon;
    }
}
