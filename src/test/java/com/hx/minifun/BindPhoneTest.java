/*
 * Robolectric tests for the bind-phone dialog, reached from the mine tab's bind entry and from its
 * invite entry. Each test starts MainActivity for an account with an empty phone and status 0,
 * then drives the dialog's phone, code and start views. Outcomes come from server replies that the
 * test overrides or drops. The checks cover local input rules, server error texts, failed
 * requests, and the header and stored user id after a bind. Toast texts are read through
 * LoginTest.toast, which clicks a view and returns the resulting toast.
 */
package com.hx.minifun;

import static com.hx.minifun.LoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.minifun.ui.activity.InviteActivity;
import com.hx.minifun.ui.activity.MainActivity;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.dialog.BindPhoneDialog;
import com.qq.e.o.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The bind-phone dialog from the mine tab's bind entry and its invite entry. */
public class BindPhoneTest extends AppTest {

    /** The mine tab of an account without a phone, as the game-init reply says. */
    private static MainActivity mineTab() throws IOException {
        // An empty phone and status 0 in the init reply make the mine tab show the bind entry, as
        // the final assertion of this method checks.
        reply(101001, "{\"errorCode\":0,\"userId\":\"g1\",\"phone\":\"\",\"status\":0,\"nickName\":\"guest\"}");
        // Clearing the shared static first makes the await below wait for this init reply, instead
        // of passing on a name left by an earlier test.
        HXGameSDK.nickName = "";
        // Agreement and login state are set before the activity is built, so setup runs as for an
        // agreed, logged-in user.
        Constants.setAgreed(true);
        Constants.setLoginState(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "guest".equals(HXGameSDK.nickName));
        // The click switches to the mine tab, and idling the main looper lets that switch finish
        // before the header is read.
        main.findViewById(R.id.ll_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("guest", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_binding_phone).getVisibility());
        return main;
    }

    private static BindPhoneDialog open(View entry) {
        entry.performClick();
        // The cast fails with ClassCastException if the entry opened any other dialog, which makes
        // the dialog type part of the check.
        BindPhoneDialog dialog = (BindPhoneDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside tap cannot dismiss the dialog; it closes only
        // through the flow driven here.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("绑定手机能获得更好体验", ((TextView) dialog.findViewById(R.id.tv_subtitle)).getText().toString());
        return dialog;
    }

    private static void type(BindPhoneDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void bindingFromTheMineTabLogsInAndShowsTheMaskedPhone() throws Exception {
        MainActivity main = mineTab();
        View bindEntry = main.findViewById(R.id.tv_binding_phone);
        BindPhoneDialog dialog = open(bindEntry);

        final TextView getCode = dialog.findViewById(R.id.tv_get_code);
        type(dialog, R.id.et_phone, "13800138000");
        // A valid 11-digit number sends the code request. The countdown text 60 appears only after
        // the request succeeds, so the await also waits for the server.
        getCode.performClick();
        await(() -> getCode.getText().toString().equals("60"));
        assertFalse(getCode.isEnabled());
        type(dialog, R.id.et_code, "1234");
        assertEquals("登录成功", toast(dialog.findViewById(R.id.tv_start)));
        assertFalse(dialog.isShowing());
        // After a successful login the countdown is reset: the button is enabled again with its
        // original label.
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        assertEquals(View.GONE, bindEntry.getVisibility());
        // The header masks the middle four digits: 13800138000 keeps 138 and 8000, giving
        // 138****8000.
        assertEquals("138****8000", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // The stored user id switches from g1, set by the init reply, to 10001, the id from the
        // bind's login reply.
        assertEquals("10001", Utils.getString(main, LoginTest.USER_KEY));
        assertEquals(1, Constants.getLoginState());
    }

    @Test
    public void inviteEntryAsksToBindFirstAndBindErrorsKeepTheHeader() throws Exception {
        // 101020 answers the code request and 101031 the login, as the failure toasts below show;
        // both reply with error code 1 and message x.
        reply(101020, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        reply(101031, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        MainActivity main = mineTab();
        View invite = main.findViewById(R.id.fl_invite);
        BindPhoneDialog dialog = open(invite);
        // While status is 0 the invite entry opens the bind dialog instead of starting
        // InviteActivity.
        assertNull(shadowOf(main).getNextStartedActivity());

        View getCode = dialog.findViewById(R.id.tv_get_code);
        // The empty and 10-digit numbers are rejected with local toasts before any request is
        // made.
        assertEquals("请输入手机号", toast(getCode));
        type(dialog, R.id.et_phone, "1380013800");
        assertEquals("请输入正确的手机号码", toast(getCode));
        type(dialog, R.id.et_phone, "13800138000");
        // A server error appends its errorMessage after the colon, and the button stays enabled
        // because no countdown starts.
        assertEquals("获取验证码失败:x", toast(getCode));
        assertTrue(getCode.isEnabled());
        dropReply(101020);
        // With the reply file removed the request itself fails, so only the prefix is fixed; the
        // text after it comes from the failure.
        assertTrue(toast(getCode).startsWith("获取验证码失败:"));
        assertTrue(getCode.isEnabled());

        type(dialog, R.id.et_code, "1234");
        assertEquals("登录失败:x", toast(dialog.findViewById(R.id.tv_start)));
        dropReply(101031);
        // The dialog is opened again from the invite entry and filled from scratch before the
        // login is retried against the dropped reply.
        dialog = open(invite);
        type(dialog, R.id.et_phone, "13800138000");
        type(dialog, R.id.et_code, "1234");
        // A failed request puts a space before the colon, unlike the server-error toast 登录失败:x
        // above; the test pins both forms.
        assertTrue(toast(dialog.findViewById(R.id.tv_start)).startsWith("登录失败 :"));
        // Failed binds leave the bind entry visible and the stored user id at g1.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_binding_phone).getVisibility());
        assertEquals("g1", Utils.getString(main, LoginTest.USER_KEY));

        // With status 1 the account counts as bound, so the same entry starts InviteActivity
        // directly.
        HXGameSDK.status = 1;
        invite.performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
