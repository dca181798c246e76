/*
 * Robolectric tests of LoginActivity's two ways in: a phone number with an SMS code, and WeChat
 * authorisation. Results are checked through toasts, started Intents, the stored user id and
 * HXGameSDK's static fields. In the WeChat flow, LoginActivity starts the auth Intent,
 * WXEntryActivity receives the answer and broadcasts the code, and LoginActivity then sends its
 * login request with that code. Server answers are stubbed per request code with the inherited
 * reply and dropReply helpers.
 */
package com.hx.minifun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.minifun.ui.activity.LoginActivity;
import com.hx.minifun.ui.activity.MainActivity;
import com.hx.minifun.wxapi.WXEntryActivity;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.dialog.BindPhoneDialog;
import com.qq.e.o.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/** Phone login and WeChat login (WXEntryActivity, type 2, type 3 through the bind dialog). */
public class LoginTest extends AppTest {

    /**
     * The preference key under which the logged-in user id is stored and read back with
     * Utils.getString.
     */
    static final String USER_KEY = "aHhfZ2FtZV91c2VyX2lk";

    static String toast(View button) {
        // The toast state is cleared first, so a toast from an earlier step can't satisfy the
        // wait.
        ShadowToast.reset();
        button.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void assertWentToMain(Activity login) {
        // A successful login must start MainActivity, finish the login screen and set login state
        // 1.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(1, Constants.getLoginState());
    }

    @Test
    public void phoneLoginCountsDownTheCodeThenStoresTheUserAndOpensMain() {
        // HXGameSDK's fields are static and outlive a single test, so they are reset before the
        // assertions rely on them.
        HXGameSDK.status = 0;
        HXGameSDK.userId = "";
        HXGameSDK.phone = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final TextView getCode = login.findViewById(R.id.tv_get_code);
        type(login, R.id.et_phone, "13800138000");
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        // The countdown shows 60 once the code reply arrives and drops by one each second. After
        // 61 seconds in all, the button is enabled again with its original label.
        await(() -> getCode.getText().toString().equals("60"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        type(login, R.id.et_verify, "1234");
        ((CheckBox) login.findViewById(R.id.cb_box)).setChecked(true);
        assertEquals("登录成功", toast(login.findViewById(R.id.tv_login)));
        assertWentToMain(login);
        // "10001", the phone number, 1280.5 and status 1 are the values the stubbed login reply
        // fills in.
        assertEquals("10001", Utils.getString(login, USER_KEY));
        assertEquals("10001", HXGameSDK.userId);
        assertEquals("13800138000", HXGameSDK.phone);
        assertEquals(1280.5, HXGameSDK.goldNumber, 0);
        assertEquals(1, HXGameSDK.status);
    }

    @Test
    public void phoneLoginRefusesEmptyOrWrongPhoneMissingCodeAndUncheckedAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View getCode = login.findViewById(R.id.tv_get_code);
        View loginButton = login.findViewById(R.id.tv_login);
        // The checks run in this order: empty phone, then a 10-digit number (one short of 11),
        // then a missing code, then the unchecked agreement. Each refusal shows a toast, starts
        // nothing and leaves the code button enabled.
        assertEquals("请输入手机号", toast(getCode));
        assertEquals("请输入手机号", toast(loginButton));
        type(login, R.id.et_phone, "1380013800");
        assertEquals("请输入正确的手机号码", toast(getCode));
        assertEquals("请输入正确的手机号码", toast(loginButton));
        type(login, R.id.et_phone, "13800138000");
        assertEquals("请输入验证码", toast(loginButton));
        type(login, R.id.et_verify, "1234");
        assertEquals("请勾选同意以继续", toast(loginButton));
        assertTrue(getCode.isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverErrorsAndFailedRequestsKeepTheUserOnLogin() throws Exception {
        reply(101020, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        reply(101031, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View getCode = login.findViewById(R.id.tv_get_code);
        View loginButton = login.findViewById(R.id.tv_login);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_verify, "1234");
        ((CheckBox) login.findViewById(R.id.cb_box)).setChecked(true);
        // An error code shows its prefix followed by the server's errorMessage ("x") and
        // re-enables the button.
        assertEquals("获取验证码失败:x", toast(getCode));
        assertTrue(getCode.isEnabled());
        assertEquals("登录失败:x", toast(loginButton));
        assertTrue(loginButton.isEnabled());

        // Dropped requests produce the same failure prefixes, the buttons come back enabled, and
        // no user id is stored.
        dropReply(101020);
        dropReply(101031);
        assertTrue(toast(getCode).startsWith("获取验证码失败:"));
        assertTrue(getCode.isEnabled());
        assertTrue(toast(loginButton).startsWith("登录失败 :"));
        assertTrue(loginButton.isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Utils.getString(login, USER_KEY));
    }

    /** WeChat's answer to the auth request, as handleIntent checks it. */
    private static Intent authAnswer(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The answer carries the Resp fields as extras, plus the SDK extras that handleIntent
        // checks before it reads the response.
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
    }

    private static List<Intent> broadcasts() {
        // Every broadcast the app has sent, in order; the code reaches LoginActivity through one
        // of these.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void wechatLoginAsksForWechatThenSendsAuthAndLogsInWithTheReturnedCode() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        View wx = login.findViewById(R.id.iv_wx_login);
        // Without WeChat installed, the button only shows a toast.
        assertEquals("请先安装微信", toast(wx));

        installWechat();
        // Pausing and resuming lets the activity run its resume step again after the install.
        controller.pause().resume();
        assertTrue(wx.isEnabled());
        wx.performClick();
        Intent auth = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());
        // The auth request must target the WeChat package with the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(auth.getExtras()).scope);

        ShadowToast.reset();
        // The entry activity finishes at once and broadcasts the code under KEY_WX_LOGIN_CODE.
        // LoginActivity then logs in with that code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, authAnswer("c1", BaseResp.ErrCode.ERR_OK)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("c1", broadcasts().get(0).getStringExtra(LoginActivity.KEY_WX_LOGIN_CODE));
        await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertWentToMain(login);
    }

    @Test
    public void wxEntryPassesOnNothingForForeignIntentsOrRefusedAuth() {
        // An Intent that isn't an auth answer, and a refused auth, must both finish the entry
        // activity without broadcasting anything.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, authAnswer("c1", BaseResp.ErrCode.ERR_AUTH_DENIED))
                .setup().get().isFinishing());
        assertTrue(broadcasts().isEmpty());
    }

    @Test
    public void wechatAccountWithoutPhoneLogsInThroughTheBindDialog() throws Exception {
        // errorCode -1 with an openId shows the server message and a non-cancelable bind dialog
        // instead of logging in.
        reply(101031, "{\"errorCode\":-1,\"errorMessage\":\"bind\",\"openId\":\"o1\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowToast.reset();
        Robolectric.buildActivity(WXEntryActivity.class, authAnswer("c1", BaseResp.ErrCode.ERR_OK)).setup();
        await(() -> "bind".equals(ShadowToast.getTextOfLatestToast()));
        BindPhoneDialog dialog = (BindPhoneDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("使用微信登录前请先绑定手机",
                ((TextView) dialog.findViewById(R.id.tv_subtitle)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The dialog's second try gets the stub file's normal login reply, so it logs in, closes
        // and opens MainActivity.
        reply(101031, new String(Files.readAllBytes(Paths.get("stubs/server/replies/101031.json")), "UTF-8"));
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) dialog.findViewById(R.id.et_code)).setText("1234");
        assertEquals("登录成功", toast(dialog.findViewById(R.id.tv_start)));
        assertFalse(dialog.isShowing());
        assertWentToMain(login);
    }
}
