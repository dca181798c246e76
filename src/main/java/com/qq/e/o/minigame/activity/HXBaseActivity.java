/*
 * Base activity that registers each screen with HXActivityManager for its lifetime and offers a
 * helper to hide the soft keyboard.
 */
package com.qq.e.o.minigame.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qq.e.o.minigame.HXActivityManager;

import me.yokeyword.fragmentation.SupportActivity;

public class HXBaseActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, matched by the call in onDestroy.
        HXActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // HXActivityManager has no plain remove: finishActivity takes this screen off its stack
        HXActivityManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /**
     * 关闭软键盘
     */
    protected void closeKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token for
            // hideSoftInputFromWindow.
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
