/*
 * Sets up the app's SDKs at startup: the ad SDK entry in attachBaseContext, then in onCreate the
 * SDK with channel ids, preferences, analytics and an IWXAPI handle that other classes read from a
 * static field.
 */
package com.hx.minifun;

import android.app.Application;
import android.content.Context;

import com.hx.minifun.utils.SharedPreferencesUtil;
import com.qq.e.o.ads.v2.HXSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {

    /**
     * Null until onCreate assigns it; it is static so any class can reach the registered instance.
     */
    public static IWXAPI iwxapi;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so initEntry always precedes initSDK below.
        HXSdk.initEntry(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HXSdk.initSDK(this, getString(R.string.CH_ID), getString(R.string.CP_ID));
        SharedPreferencesUtil.getInstance(this);

        //预初始化sdk
        UMConfigure.init(this, getString(R.string.UMENG_KEY), getString(R.string.UMENG_CHANNEL), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setProcessEvent(true);

        iwxapi= WXAPIFactory.createWXAPI(this,Constants.APP_ID_WX,true);
        iwxapi.registerApp(Constants.APP_ID_WX);
    }
}
