/*
 * Screen that WeChat opens to deliver callbacks. Each incoming intent goes to App.iwxapi, which
 * calls onReq or onResp; a successful login authorization with a non-empty code is rebroadcast to
 * this package under LoginActivity's action and key, and every callback ends with the screen
 * finishing.
 */
package com.hx.minifun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hx.minifun.App;
import com.hx.minifun.ui.activity.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页面：登录授权的code通过广播交给LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // 不是微信发来的intent时不会有回调，直接关闭
        if (!App.iwxapi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Share responses and failed or cancelled logins fall through to finish() with no
        // broadcast.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) baseResp).code;
            if (!TextUtils.isEmpty(code)) {
                // LoginActivity注册的是非导出的全局广播，只发给本应用
                Intent intent = new Intent(LoginActivity.BROADCAST_ACTION_WX_LOGIN);
                intent.putExtra(LoginActivity.KEY_WX_LOGIN_CODE, code);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        }
        finish();
    }
}
