/*
 * Tests the mine tab, which shows the user that HXGameSDK holds after the game init reply, links
 * to eight screens and fills its title bar once scrolled 150 pixels, along with the invite
 * screen's totals and records, the share screen's saved QR code and WeChat sending, and the system
 * settings screen's cache cleaning, page links, version and logout. Most checks follow the same
 * order: set or replace a reply, build the screen, poll until the asynchronous result shows, then
 * click and inspect started intents, dialogs, toasts or files.
 */
package com.hx.minifun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hx.minifun.ui.activity.InviteActivity;
import com.hx.minifun.ui.activity.LoginActivity;
import com.hx.minifun.ui.activity.MainActivity;
import com.hx.minifun.ui.activity.PrivacyActivity;
import com.hx.minifun.ui.activity.RecentActivity;
import com.hx.minifun.ui.activity.SettingsActivity;
import com.hx.minifun.ui.activity.ShareActivity;
import com.hx.minifun.ui.fragment.SettingsFragment;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameChallengeActivity;
import com.qq.e.o.minigame.activity.HXGameLuckyActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameRecordActivity;
import com.qq.e.o.minigame.activity.HXGameRuleActivity;
import com.qq.e.o.minigame.activity.HXGameStoreActivity;
import com.qq.e.o.minigame.dialog.BindPhoneDialog;
import com.qq.e.o.minigame.views.HXScrollView;
import com.qq.e.o.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The mine tab, invite, share and system settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTest {

    /**
     * Looks the name up under the given root view, such as the fragment's view, rather than in an
     * activity.
     */
    private static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The screen's simple name is the failure message when no start is pending.
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Opens the mine tab once the game init reply has filled HXGameSDK's user fields. */
    private static MainActivity mineTab(final String userId) {
        Constants.setAgreed(true);
        Constants.setLoginState(1);
        // The user id is cleared so the wait below ends only when this run's init reply sets it,
        // not on a value left by an earlier test.
        HXGameSDK.userId = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> userId.equals(HXGameSDK.userId));
        // The settings tab hosts the mine fragment; the looper is idled so the fragment
        // transaction runs before its views are read.
        main.findViewById(R.id.ll_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static int color(View v) {
        // The cast fails if the background is not a ColorDrawable; a colour of 0 means fully
        // transparent.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void mineTabShowsBoundUserOpensEachLinkAndTitleBarTurnsSolidFrom150() {
        MainActivity main = mineTab("10001");
        View mine = main.findFragment(SettingsFragment.class).getView();

        assertEquals("我的", text(mine, "tv_title"));
        // In the default reply the user has a phone, so the masked number is shown and the bind
        // prompt hidden.
        assertEquals("138****8000", text(mine, "tv_user_name"));
        assertEquals(View.GONE, view(mine, "tv_binding_phone").getVisibility());
        assertEquals("金币：1280.5", text(mine, "tv_coin_count"));

        // Links and screens are paired by index, so both arrays must keep the same order.
        String[] links = {"tv_make_coin", "tv_store", "tv_game_challenge", "tv_lucky", "fl_recent", "fl_invite",
                "fl_record", "fl_settings"};
        Class<?>[] screens = {HXGameMakeCoinActivity.class, HXGameStoreActivity.class, HXGameChallengeActivity.class,
                HXGameLuckyActivity.class, RecentActivity.class, InviteActivity.class, HXGameRecordActivity.class,
                SettingsActivity.class};
        for (int i = 0; i < links.length; i++) {
            view(mine, links[i]).performClick();
            assertStarted(main, screens[i]);
        }

        HXScrollView scroll = view(mine, "scroll_view");
        // A 100-pixel viewport makes the content taller than the view so it can scroll.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 320, 100);
        View statusBar = view(mine, "fl_null");
        View titleBar = view(mine, "rl_title_bar");
        int solid = ContextCompat.getColor(main, Utils.getColorByName(main, "hxg_color_1166ff"));
        // 150 gives the solid colour and 149 gives transparent, so the switch happens at exactly
        // 150.
        scroll.scrollTo(0, 150);
        assertEquals(solid, color(statusBar));
        assertEquals(solid, color(titleBar));
        scroll.scrollTo(0, 149);
        assertEquals(0, color(statusBar));
        assertEquals(0, color(titleBar));
    }

    @Test
    public void unboundUserGetsBindDialogFromHeaderAndInviteAndNoLogout() throws Exception {
        // An empty phone makes the tab show the nickname and the bind prompt.
        reply(101001, "{\"errorCode\":0,\"userId\":\"10002\",\"phone\":\"\",\"goldNumber\":0,\"status\":0,"
                + "\"nickName\":\"nick\"}");
        MainActivity main = mineTab("10002");
        View mine = main.findFragment(SettingsFragment.class).getView();
        assertEquals("nick", text(mine, "tv_user_name"));
        assertEquals(View.VISIBLE, view(mine, "tv_binding_phone").getVisibility());
        assertEquals("金币：0", text(mine, "tv_coin_count"));

        view(mine, "tv_binding_phone").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // An unbound user gets the bind dialog from the invite entry, and no screen starts.
        view(mine, "fl_invite").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The status of 0 from this reply hides logout; the last test sets status 1 and sees it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void inviteShowsTotalsRecordsAndOpensRuleAndShare() {
        HXGameSDK.userId = "u1";
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        final TextView reward = invite.findViewById(R.id.tv_invite_reward);
        // The reward label is filled from the invite reply, so it being non-empty marks the reply
        // as applied.
        await(() -> reward.getText().length() > 0);

        assertEquals("邀请有礼", ((TextView) invite.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("100金币", reward.getText().toString());
        assertEquals("(3人)", ((TextView) invite.findViewById(R.id.tv_invite_people)).getText().toString());
        assertEquals("(300金币)", ((TextView) invite.findViewById(R.id.tv_reward_count)).getText().toString());
        assertEquals(View.GONE, invite.findViewById(R.id.rl_error).getVisibility());
        RecyclerView list = invite.findViewById(R.id.rv_invite);
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out makes the RecyclerView create child rows; getChildAt(1) is the
        // second record.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        View row = list.getChildAt(1);
        assertEquals("137****4321", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("100金币", ((TextView) row.findViewById(R.id.tv_reward)).getText().toString());

        invite.findViewById(R.id.tv_rule).performClick();
        Intent rule = shadowOf(invite).getNextStartedActivity();
        assertEquals(HXGameRuleActivity.class.getName(), rule.getComponent().getClassName());
        // The rule text passed on comes from the invite reply.
        assertTrue(rule.getStringExtra(HXGameRuleActivity.KEY_GAME_RULE_CONTENT).startsWith("1. "));

        invite.findViewById(R.id.tv_invite).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // These URLs pass through from the reply unchanged.
        assertEquals("http://localhost:8686/static/game.html", share.getStringExtra(ShareActivity.KEY_URL_INVITE));
        assertEquals("http://localhost:8686/static/img.png", share.getStringExtra(ShareActivity.KEY_URL_QRCODE));
    }

    @Test
    public void inviteShowsEmptyViewWithoutRecordsAndErrorViewOnErrorCodeOrFailure() throws Exception {
        // Zero totals with no record list shows the empty view instead of the list.
        reply(101032, "{\"errorCode\":0,\"invitePeopleTotal\":0,\"inviteRewardTotal\":0,\"inviteRewardGold\":100}");
        final InviteActivity empty = Robolectric.buildActivity(InviteActivity.class).setup().get();
        await(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rv_invite).getVisibility());
        assertEquals("(0人)", ((TextView) empty.findViewById(R.id.tv_invite_people)).getText().toString());
        empty.findViewById(R.id.tv_rule).performClick();
        // This reply has no rule text, so the rule screen receives an empty string.
        assertEquals("", shadowOf(empty).getNextStartedActivity().getStringExtra(HXGameRuleActivity.KEY_GAME_RULE_CONTENT));

        reply(101032, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        final InviteActivity refused = Robolectric.buildActivity(InviteActivity.class).setup().get();
        await(() -> refused.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        // On an error code the reward label is never filled.
        assertEquals("", ((TextView) refused.findViewById(R.id.tv_invite_reward)).getText().toString());

        dropReply(101032);
        final InviteActivity failed = Robolectric.buildActivity(InviteActivity.class).setup().get();
        await(() -> failed.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
    }

    private static ShareActivity share() {
        // Replacing "/game" with "/static/" points both URLs at files on the test's own server.
        String base = System.getProperty("hx.game.url").replace("/game", "/static/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.KEY_URL_INVITE, base + "game.html")
                .putExtra(ShareActivity.KEY_URL_QRCODE, base + "img.png");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void shareLoadsQrCodeAndSavesItToTheGallery() {
        final ShareActivity share = share();
        assertEquals("邀请海报", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        final ImageView qrcode = share.findViewById(R.id.qrcode);
        // The QR code loads asynchronously, so the wait ends once the view has a drawable.
        await(() -> qrcode.getDrawable() != null);

        final File dcim = new File(Constants.DCIM_PATH);
        // Files already in the folder are counted so exactly one new file can be expected.
        final int before = dcim.exists() ? dcim.list().length : 0;
        share.findViewById(R.id.tv_save_qrcode).performClick();
        await(() -> dcim.exists() && dcim.list().length == before + 1);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // The first broadcast is the media-scan request for the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().startsWith(Constants.DCIM_PATH));
    }

    @Test
    public void sharePopupAsksToInstallWeChatOrSendsTheInviteLink() throws Exception {
        ShareActivity share = share();
        share.findViewById(R.id.tv_share_url).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_wx_friend).performClick();
        // Without WeChat installed a toast appears and the popup stays open.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        installWechat();
        popup.getContentView().findViewById(R.id.tv_wx_moments).performClick();
        assertFalse(popup.isShowing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The send goes to the WeChat package, with the page URL and scene in the WeChat SDK's
        // bundle extras.
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals(share.getIntent().getStringExtra(ShareActivity.KEY_URL_INVITE),
                sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void systemSettingsCleansCacheOpensPagesShowsVersionAndLogsOut() throws Exception {
        // Status 1 makes the settings screen show logout.
        HXGameSDK.status = 1;
        // 2048 bytes is written before the screen builds, which reads the size at creation: 2048 /
        // 1024 gives "2.0K".
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "c");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView cache = settings.findViewById(R.id.tv_cache);
        assertEquals("2.0K", cache.getText().toString());
        assertEquals("V.1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        settings.findViewById(R.id.fl_clean).performClick();
        // Cleaning deletes the cached file and recomputes the label as 0.0K.
        assertFalse(cached.exists());
        assertEquals("0.0K", cache.getText().toString());
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.fl_agreement).performClick();
        assertEquals(PrivacyActivity.TYPE_AGREEMENT,
                shadowOf(settings).getNextStartedActivity().getIntExtra(PrivacyActivity.KEY_PRIVACY_TYPE, 0));
        settings.findViewById(R.id.fl_privacy).performClick();
        assertEquals(PrivacyActivity.TYPE_PRIVACY,
                shadowOf(settings).getNextStartedActivity().getIntExtra(PrivacyActivity.KEY_PRIVACY_TYPE, 0));

        // Another open screen; opened after the cache checks since its home list fills Glide's disk cache.
        MainActivity main = mineTab("10001");
        TextView logout = settings.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Logout sets login state 2 and finishes both the settings and main screens, then starts
        // login from settings.
        assertEquals(2, Constants.getLoginState());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertStarted(settings, LoginActivity.class);
    }
}
