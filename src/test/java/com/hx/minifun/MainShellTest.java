/*
 * Tests the main screen's three tabs, switched by clicking their labels, where opening the welfare
 * or mine tab while logged out also starts the login screen, plus the exit question on back, the
 * policy dialog shown until agreement is stored, and the privacy page opened from its links.
 * Agreement and login state live in static Constants fields that each test sets before building
 * MainActivity, since the activity reads them during setup and on each tab click.
 */
package com.hx.minifun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.hx.minifun.ui.activity.LoginActivity;
import com.hx.minifun.ui.activity.MainActivity;
import com.hx.minifun.ui.activity.PrivacyActivity;
import com.hx.minifun.ui.dialog.DialogPolicy;
import com.hx.minifun.ui.fragment.SettingsFragment;
import com.qq.e.o.minigame.fragment.HXGameHomeFragment;
import com.qq.e.o.minigame.fragment.HXGameSignFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Main tabs with the login redirect and exit question, the policy dialog, the privacy page. */
public class MainShellTest extends AppTest {

    /**
     * Both flags must be set before setup, which reads them; the tests use login state 1 as logged
     * in and 2 as logged out.
     */
    private static MainActivity main(boolean agreed, int loginState) {
        Constants.setAgreed(agreed);
        Constants.setLoginState(loginState);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment tab(MainActivity main, Class<?> type) {
        // Tab fragments are found by the class-name tag they were added under; a tab never added
        // gives null.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static String started(ShadowActivity shadow) {
        // Consumes the pending start, so each call reports only starts since the previous call, or
        // null when there were none.
        Intent next = shadow.getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tabsSwitchAndRedirectToLoginOnlyFromWelfareAndMineWhenLoggedOut() {
        MainActivity main = main(true, 2);
        ShadowActivity shadow = shadowOf(main);
        // Selected and normal label colours, used to check which tab label is highlighted.
        int selected = ContextCompat.getColor(main, R.color.hxg_color_1266fe);
        int normal = ContextCompat.getColor(main, R.color.hxg_color_999);
        assertFalse(tab(main, HXGameHomeFragment.class).isHidden());
        assertTrue(tab(main, HXGameSignFragment.class).isHidden());
        assertTrue(tab(main, SettingsFragment.class).isHidden());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());
        assertNull(started(shadow));

        // While logged out the welfare click starts login yet still switches to and highlights
        // that tab.
        main.findViewById(R.id.ll_welfare).performClick();
        assertEquals(LoginActivity.class.getName(), started(shadow));
        assertFalse(tab(main, HXGameSignFragment.class).isHidden());
        assertTrue(tab(main, HXGameHomeFragment.class).isHidden());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tv_welfare)).getCurrentTextColor());
        assertEquals(normal, ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());

        // Clicking the already selected tab starts nothing, so only switching onto it triggers the
        // redirect.
        main.findViewById(R.id.ll_welfare).performClick();
        assertNull(started(shadow));

        main.findViewById(R.id.ll_settings).performClick();
        assertEquals(LoginActivity.class.getName(), started(shadow));
        assertFalse(tab(main, SettingsFragment.class).isHidden());
        assertTrue(tab(main, HXGameSignFragment.class).isHidden());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tv_settings)).getCurrentTextColor());

        // Home never redirects, even when logged out.
        main.findViewById(R.id.ll_home).performClick();
        assertNull(started(shadow));
        assertFalse(tab(main, HXGameHomeFragment.class).isHidden());
        assertTrue(tab(main, SettingsFragment.class).isHidden());

        // The state is changed on the live activity; the next tab click reads it afresh and no
        // longer redirects.
        Constants.setLoginState(1);
        main.findViewById(R.id.ll_welfare).performClick();
        assertNull(started(shadow));
        assertFalse(tab(main, HXGameSignFragment.class).isHidden());
    }

    @Test
    public void recreatedOnTheWelfareTabShowsHomeSelectedAndSwitchesWithoutOverlap() {
        Constants.setAgreed(true);
        Constants.setLoginState(1);
        // Logged in, so the welfare click below only switches tabs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.ll_welfare).performClick();
        // Recreation restores the fragments through the fragment manager, yet home comes back
        // shown and highlighted rather than the welfare tab that was selected.
        MainActivity main = controller.recreate().get();
        assertFalse(tab(main, HXGameHomeFragment.class).isHidden());
        assertTrue(tab(main, HXGameSignFragment.class).isHidden());
        assertEquals(ContextCompat.getColor(main, R.color.hxg_color_1266fe),
                ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());

        // After recreation both other tabs must be hidden, so restored fragments do not stay
        // visible on top of each other.
        main.findViewById(R.id.ll_settings).performClick();
        assertFalse(tab(main, SettingsFragment.class).isHidden());
        assertTrue(tab(main, HXGameHomeFragment.class).isHidden());
        assertTrue(tab(main, HXGameSignFragment.class).isHidden());
    }

    @Test
    public void backAsksBeforeExitAndOnlyYesFinishes() {
        MainActivity main = main(true, 1);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出么？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button carries the refusing label, so pressing it must keep the activity
        // open.
        assertEquals("不", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissal runs through the main looper, so it is idled before checking the dialog and
        // activity state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是的", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button carries the confirming label and is the one that finishes the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void policyDialogAgreeIsRememberedCancelIsNot() {
        // Without stored agreement the policy dialog shows during setup.
        main(false, 1);
        DialogPolicy first = (DialogPolicy) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.tv_cancel).performClick();
        assertFalse(first.isShowing());
        assertFalse(Constants.getAgreed());

        // Cancel stored nothing, so a fresh activity shows a new policy dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        DialogPolicy second = (DialogPolicy) ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.tv_agree).performClick();
        assertFalse(second.isShowing());
        assertTrue(Constants.getAgreed());

        // After agreeing no dialog shows, so the latest dialog is still the second one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void policyLinksOpenPrivacyAndAgreementPages() {
        MainActivity main = main(false, 1);
        ShadowActivity shadow = shadowOf(main);
        DialogPolicy dialog = (DialogPolicy) ShadowDialog.getLatestDialog();

        // The policy link starts the privacy page with its type extra while the dialog stays up.
        dialog.findViewById(R.id.tv_policy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(PrivacyActivity.TYPE_PRIVACY, privacy.getIntExtra(PrivacyActivity.KEY_PRIVACY_TYPE, 0));
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.tv_user).performClick();
        Intent agreement = shadow.getNextStartedActivity();
        // The user link starts the same page with the agreement type; neither link records
        // agreement.
        assertEquals(PrivacyActivity.TYPE_AGREEMENT, agreement.getIntExtra(PrivacyActivity.KEY_PRIVACY_TYPE, 0));
        assertTrue(dialog.isShowing());
        assertFalse(Constants.getAgreed());
    }

    @Test
    public void privacyPageShowsTitleAndPageOfEachTypeAndAgreementByDefault() {
        // Each case holds the type extra, or null for none, then the expected title and the ending
        // of the loaded page URL.
        String[][] cases = {
                {String.valueOf(PrivacyActivity.TYPE_PRIVACY), "隐私政策", "/hxxyx/yszc.html"},
                {String.valueOf(PrivacyActivity.TYPE_AGREEMENT), "用户协议", "/hxxyx/yhxy.html"},
                {null, "用户协议", "/hxxyx/yhxy.html"}};
        for (String[] c : cases) {
            Intent intent = new Intent();
            // With no extra the page falls back to the agreement type.
            if (c[0] != null) {
                intent.putExtra(PrivacyActivity.KEY_PRIVACY_TYPE, Integer.parseInt(c[0]));
            }
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            assertEquals(c[1], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            // The WebView shadow records the last loaded URL; only its ending is compared.
            assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith(c[2]));
            page.findViewById(R.id.iv_return).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
