/*
 * Holds app-wide constants and wraps two stored flags, the login state and the agreed flag, as
 * typed reads and writes on SharedPreferencesUtil under fixed keys.
 */
package com.hx.minifun;

import android.os.Environment;

import com.hx.minifun.utils.SharedPreferencesUtil;

public class Constants {

    /**
     * Built once, at class load, from the external storage root.
     */
    public static final String DCIM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM";

    public static final String APP_ID_WX="YOUR_WX_APP_ID";

    public static int getLoginState() {
        return SharedPreferencesUtil.getInteger("loginstate");
    }

    public static void setLoginState(int loginState) {
        SharedPreferencesUtil.setInteger("loginstate", loginState);
    }

    public static boolean getAgreed(){
        return SharedPreferencesUtil.getBoolean("agreed");
    }

    public static void setAgreed(boolean agreed){
        SharedPreferencesUtil.setBoolean("agreed",agreed);
    }
}
