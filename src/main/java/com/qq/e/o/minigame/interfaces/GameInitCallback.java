/*
 * Reports initialization: success carries a result string, failure carries nothing.
 */
package com.qq.e.o.minigame.interfaces;

public interface GameInitCallback {

    void onSuccess(String result);

    void onFailed();
}
