/*
 * Option item with a fixed state code and display name plus a checked flag.
 */
package com.qq.e.o.minigame.bean;

public class StateBean {

    private int state;
    private String name;
    private boolean checked;

    public StateBean(int state, String name, boolean checked) {
        this.state = state;
        this.name = name;
        this.checked = checked;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only mutable field; selection is changed through it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
