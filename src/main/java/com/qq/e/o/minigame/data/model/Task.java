/*
 * Serializable pairing of an integer type with one TaskGame, both read through getters.
 */
package com.qq.e.o.minigame.data.model;

import java.io.Serializable;

public class Task implements Serializable {

    private int type;
    private TaskGame taskGame;

    public int getType() {
        return type;
    }

    public TaskGame getTaskGame() {
        return taskGame;
    }
}
