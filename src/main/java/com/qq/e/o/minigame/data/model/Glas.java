/*
 * Serializable holder of two integers, glal and glat, read through getters.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class Glas implements Serializable {

    private int glal;
    private int glat;

    public int getGlal() {
        return glal;
    }

    public int getGlat() {
        return glat;
    }
}
