/*
 * Serializable group made of a string mn, an integer location, an integer style and a list of Gs
 * entries. style and the list can be replaced through setters; mn and location are read-only to
 * callers.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;
import java.util.List;

public class Hxms implements Serializable {

    private String mn;
    private int location;
    private int style;
    private List<Gs> gs;

    public String getMn() {
        return mn;
    }

    public int getLocation() {
        return location;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<Gs> getGs() {
        return gs;
    }

    public void setGs(List<Gs> gs) {
        this.gs = gs;
    }
}
