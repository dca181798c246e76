/*
 * Tests the welfare tab of MainActivity, which is the sign fragment, and the make-coin screen. The
 * served replies give a balance of 1280.5, a three-day sign streak, and fixed task, challenge and
 * goods lists. Views are found by resource name through Utils.getIdByName, and rows through view
 * holders, so lists must have been laid out first; the helpers idle the main looper for that.
 * Replies are changed with reply or dropReply before a click and put back with restoreReplies.
 */
package com.hx.minifun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.minifun.ui.activity.MainActivity;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameCommonActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.dialog.SignedDialog;
import com.qq.e.o.minigame.fragment.HXGameSignFragment;
import com.qq.e.o.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The welfare tab (sign-in week, signing today, previews, coin detail) and making coins. */
@Config(qualifiers = "h1600dp")
public class WelfareTest extends AppTest {

    /**
     * Seven days with rewards 10, 20, 30 and 40 marked state 1, then 50, 60 and 100 marked state
     * 0; this is served as the week after a fourth sign-in.
     */
    private static final String WEEK = "{\"state\":1,\"signReward\":10},{\"state\":1,\"signReward\":20},{\"state\":1,\"signReward\":30},"
            + "{\"state\":1,\"signReward\":40},{\"state\":0,\"signReward\":50},{\"state\":0,\"signReward\":60},{\"state\":0,\"signReward\":100}";

    @Before
    public void loggedInAndAgreed() {
        // Run before each test, so every screen starts agreed and logged in.
        Constants.setAgreed(true);
        Constants.setLoginState(1);
    }

    @Test
    public void welfareTabShowsWeekAndPreviewsSignsTodayAndOpensCoinDetail() throws Exception {
        MainActivity main = welfare();
        View tab = tab(main);
        // Before signing: a 3-day streak, and the unsigned button shows.
        assertEquals("已连续签到3天", text(tab, "tv_sign_days"));
        assertEquals("1280.5", text(tab, "tv_coin_count"));
        assertEquals(View.VISIBLE, find(tab, "tv_unsigned").getVisibility());
        assertEquals(View.GONE, find(tab, "tv_signed").getVisibility());
        RecyclerView week = (RecyclerView) find(tab, "rv_signed");
        assertEquals(7, week.getAdapter().getItemCount());
        // Day 2 shows its signed mark; day 3 shows its "+40" reward as not yet signed.
        View signedDay = row(week, 2);
        assertEquals(View.VISIBLE, find(signedDay, "item_signed").getVisibility());
        assertEquals(View.GONE, find(signedDay, "item_unsigned").getVisibility());
        assertEquals("+40", text(row(week, 3), "item_unsigned"));
        // Each day cell is one seventh of the list width, using integer division.
        assertEquals(week.getWidth() / 7, signedDay.getLayoutParams().width);
        // Only the two type-1 tasks of three, three challenges, four of five goods.
        assertEquals(2, ((RecyclerView) find(tab, "rv_task")).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) find(tab, "rv_challenge")).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) find(tab, "rv_exchange")).getAdapter().getItemCount());

        // The week-status reply is set before the click, since signing reloads it. The balance
        // goes from 1280.5 to 1320.5, that is +40, the fourth day's reward, and the dialog ends
        // with the same +40.
        reply(101004, "{\"errorCode\":0,\"continuousDays\":4,\"todayState\":1,\"signList\":[" + WEEK + "]}");
        find(tab, "tv_unsigned").performClick();
        await(() -> find(tab, "tv_signed").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(tab, "tv_unsigned").getVisibility());
        assertEquals("已连续签到4天", text(tab, "tv_sign_days"));
        assertEquals("1320.5", text(tab, "tv_coin_count"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SignedDialog);
        assertEquals("已连续签到4天", text(dialog.getWindow().getDecorView(), "tv_signed_days"));
        assertTrue(text(dialog.getWindow().getDecorView(), "tv_get_currency").endsWith("+40"));
        // Lets the dialog's day strip lay out. Icons are compared by the resource id each drawable
        // was created from: day 3 signed, day 4 not yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView strip = (RecyclerView) find(dialog.getWindow().getDecorView(), "rv_signed");
        assertEquals(Utils.getDrawableByName(main, "hxg_icon_signed_small"), icon(row(strip, 3)));
        assertEquals(Utils.getDrawableByName(main, "hxg_icon_unsigned_small"), icon(row(strip, 4)));
        find(dialog.getWindow().getDecorView(), "img_close").performClick();
        assertFalse(dialog.isShowing());

        // The detail link starts the common screen with the coin-record type; tv_more_task starts
        // make-coin.
        find(tab, "ll_detail").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HXGameCommonActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(HXGameCommonActivity.TYPE_COIN_RECORD, detail.getIntExtra(HXGameCommonActivity.KEY_RECORD_TYPE, 0));
        find(tab, "tv_more_task").performClick();
        assertEquals(HXGameMakeCoinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSigningToastsAndFailedSectionsHideWithoutStoppingTheRest() throws Exception {
        MainActivity main = welfare();
        View tab = tab(main);
        // Command 101005, the sign click, fails first with a server message and then at the HTTP
        // level. Neither failure opens a dialog or changes the balance.
        reply(101005, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        find(tab, "tv_unsigned").performClick();
        await(() -> "签到失败: x".equals(ShadowToast.getTextOfLatestToast()));
        dropReply(101005);
        find(tab, "tv_unsigned").performClick();
        await(() -> "签到失败: HTTP 404 for command 101005".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1280.5, HXGameSDK.goldNumber, 0);
        restoreReplies();

        // Signing reloads every section; each failing one hides and the next still loads.
        String error = "{\"errorCode\":1,\"errorMessage\":\"x\"}";
        // Four commands fail, by error or by drop. The wait ends when the exchange section hides,
        // and the other three sections must be hidden as well.
        reply(101004, error);
        dropReply(101006);
        reply(101008, error);
        dropReply(101011);
        find(tab, "tv_unsigned").performClick();
        await(() -> find(tab, "rl_exchange").getVisibility() == View.GONE);
        assertSectionsGone(tab);
        restoreReplies();

        // A second mix: the exchange section loads again while the other three still fail.
        dropReply(101004);
        reply(101006, error);
        dropReply(101008);
        find(tab, "tv_unsigned").performClick();
        await(() -> find(tab, "rl_exchange").getVisibility() == View.VISIBLE);
        assertSectionsGone(tab);
    }

    @Test
    public void makeCoinShowsEachTaskTypeAndStateAndDoesAndClaimsTasks() throws Exception {
        HXGameMakeCoinActivity coins = makeCoin().get();
        assertEquals("赚金币", text(coins.getWindow().getDecorView(), "tv_title"));
        RecyclerView tasks = coins.findViewById(Utils.getIdByName(coins, "rv_task"));
        // Row 0 is a game task whose four subtasks show received, start, get and a 43% bar, in
        // that order.
        View game = row(tasks, 0);
        assertEquals("开心消消乐", text(game, "tv_name"));
        assertEquals("任务数（2/4）", text(game, "tv_progress"));
        assertButton(sub(game, 0), "task_received");
        assertButton(sub(game, 1), "task_start");
        assertEquals("玩满5分钟即可领取奖励", text(sub(game, 1), "task_condition"));
        assertEquals("31%", text(sub(game, 1), "task_progress_num"));
        assertButton(sub(game, 2), "task_get");
        assertEquals("43%", text(sub(game, 3), "task_progress_num"));
        // Row 2 holds the daily tasks, each showing its own progress count.
        View daily = row(tasks, 2);
        assertButton(sub(daily, 0), "task_received");
        assertEquals("进度 120/120", text(sub(daily, 0), "task_progress"));
        assertButton(sub(daily, 1), "task_start");
        assertEquals("玩游戏满10分钟", text(sub(daily, 1), "task_name"));
        assertEquals("进度 2/10", text(sub(daily, 1), "task_progress"));
        assertEquals("观看视频得奖励", text(sub(daily, 2), "task_name"));
        assertEquals("进度 1/3", text(sub(daily, 2), "task_progress"));
        assertButton(sub(daily, 3), "task_get");

        // Playing a game task for a time opens that game.
        find(sub(game, 1), "task_start").performClick();
        Intent play = shadowOf(coins).getNextStartedActivity();
        assertEquals(HXGameWebActivity.class.getName(), play.getComponent().getClassName());
        // The started game page carries the Gs for game 1001.
        assertEquals(1001, ((Gs) play.getSerializableExtra("gs")).getGd());

        // Watching a video plays the reward video, then reports one watched video.
        List<String> sent = record(requests -> {
            find(sub(daily, 2), "task_start").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            await(() -> !requests.isEmpty());
        });
        // The first request sent starts with command 101019 and reports gameId -1 with one watched
        // video.
        assertTrue(sent.get(0), sent.get(0).startsWith("101019 "));
        assertTrue(sent.get(0), sent.get(0).contains("\"gameId\":-1") && sent.get(0).contains("\"watchVideoNumber\":1"));

        // Zeroed so that the 1300.5 afterwards can only come from the claim's reply.
        HXGameSDK.goldNumber = 0.0;
        find(sub(daily, 3), "task_get").performClick();
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertButton(sub(daily, 3), "task_received");
        assertEquals(1300.5, HXGameSDK.goldNumber, 0);
    }

    @Test
    public void dailyPlayTaskClosesMakeCoinAndGoesToTheHomeTab() {
        MainActivity main = welfare();
        HXGameMakeCoinActivity coins = makeCoin().get();
        RecyclerView tasks = coins.findViewById(Utils.getIdByName(coins, "rv_task"));
        // Row 2, subtask 1 is the daily play task; it finishes this screen and selects the home
        // tab in MainActivity.
        find(sub(row(tasks, 2), 1), "task_start").performClick();
        assertTrue(coins.isFinishing());
        TextView home = main.findViewById(R.id.tv_home);
        assertEquals(ContextCompat.getColor(main, R.color.hxg_color_1266fe), home.getCurrentTextColor());
    }

    @Test
    public void makeCoinErrorsShowRetryOverlayOrNoTasksAndClaimErrorsKeepTheButton() throws Exception {
        // The task list fails first, so the error overlay shows; after the replies are restored,
        // retry hides it.
        dropReply(101006);
        ActivityController<HXGameMakeCoinActivity> controller = Robolectric.buildActivity(HXGameMakeCoinActivity.class).setup();
        HXGameMakeCoinActivity coins = controller.get();
        View screen = coins.getWindow().getDecorView();
        await(() -> find(screen, "rl_error").getVisibility() == View.VISIBLE);
        restoreReplies();
        find(screen, "tv_retry").performClick();
        await(() -> find(screen, "rl_error").getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Subtask 2 of the first task row is a claim button.
        View claim = sub(row((RecyclerView) find(screen, "rv_task"), 0), 2);

        // Both a server error and an HTTP failure show a toast and leave the get button in place.
        reply(101007, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        find(claim, "task_get").performClick();
        await(() -> "领取失败：x".equals(ShadowToast.getTextOfLatestToast()));
        dropReply(101007);
        find(claim, "task_get").performClick();
        await(() -> "领取失败：HTTP 404 for command 101007".equals(ShadowToast.getTextOfLatestToast()));
        assertButton(claim, "task_get");

        reply(101006, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        // pause then resume reloads the task list: an error shows the overlay, an empty taskList
        // shows the no-task text, and restored replies bring the list back.
        controller.pause().resume();
        await(() -> find(screen, "rl_error").getVisibility() == View.VISIBLE);
        reply(101006, "{\"errorCode\":0,\"taskList\":[]}");
        controller.pause().resume();
        await(() -> find(screen, "tv_no_task").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(screen, "rl_error").getVisibility());
        assertEquals(View.GONE, find(screen, "rv_task").getVisibility());
        restoreReplies();
        controller.pause().resume();
        await(() -> find(screen, "rv_task").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(screen, "tv_no_task").getVisibility());
    }

    /** MainActivity on the welfare tab once the home tab's init set the balance and all four sections loaded. */
    private static MainActivity welfare() {
        // Zeroed first, so reaching 1280.5 proves that this MainActivity's load set the balance.
        HXGameSDK.goldNumber = 0.0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> HXGameSDK.goldNumber == 1280.5);
        main.findViewById(R.id.ll_welfare).performClick();
        // Waits for the exchange section to show, then idles so that the lists inside the tab are
        // laid out for row.
        await(() -> find(tab(main), "rl_exchange").getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private static ActivityController<HXGameMakeCoinActivity> makeCoin() {
        ActivityController<HXGameMakeCoinActivity> controller = Robolectric.buildActivity(HXGameMakeCoinActivity.class).setup();
        RecyclerView tasks = controller.get().findViewById(Utils.getIdByName(controller.get(), "rv_task"));
        // Waits for the three task rows, then idles one second so that nested subtask lists get
        // laid out.
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    private static View tab(MainActivity main) {
        // Returns the view of the first sign fragment found, and fails the test if MainActivity
        // holds none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HXGameSignFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no welfare tab");
    }

    private static void assertSectionsGone(View tab) {
        assertEquals(View.GONE, find(tab, "rl_sign").getVisibility());
        assertEquals(View.GONE, find(tab, "rl_task").getVisibility());
        assertEquals(View.GONE, find(tab, "rl_challenge").getVisibility());
    }

    /** Exactly one of start / get / received shows. */
    private static void assertButton(View row, String shown) {
        for (String button : new String[]{"task_start", "task_get", "task_received"}) {
            // The button name doubles as the assertion message, so a failure names the wrong
            // button.
            assertEquals(button, button.equals(shown) ? View.VISIBLE : View.GONE, find(row, button).getVisibility());
        }
    }

    private static View find(View root, String name) {
        // Resolves the id by name against the application, so the same helper works in activities,
        // fragments and dialogs.
        return root.findViewById(Utils.getIdByName(RuntimeEnvironment.getApplication(), name));
    }

    private static String text(View root, String name) {
        return ((TextView) find(root, name)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // the list must be laid out, or this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View sub(View taskRow, int position) {
        // Each task row holds its own task_sub list of subtasks.
        return row((RecyclerView) find(taskRow, "task_sub"), position);
    }

    private static int icon(View day) {
        // Reads the resource id the ImageView's drawable was created from, so icons compare as
        // ints.
        return shadowOf(((ImageView) find(day, "item_img")).getDrawable()).getCreatedFromResId();
    }
}
