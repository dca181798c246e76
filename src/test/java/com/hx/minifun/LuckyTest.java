/*
 * Tests the lucky-draw screen against replies served for its commands: the config reply fills the
 * cost label, coin count, winner ticker, wheel icons and chip list; each draw reply picks the
 * prize dialog by prize type, and each dialog's submit or exchange goes through one more command.
 * Helpers share one pattern: set a reply first, click, then poll with await until a dialog, toast
 * or pixel shows up. Tests that skip the free-draw prompt set the first-lucky flag before
 * clicking, and coins come from HXGameSDK.goldNumber, which the draw reply overwrites.
 */
package com.hx.minifun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameCommonActivity;
import com.qq.e.o.minigame.activity.HXGameLuckyActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameRuleActivity;
import com.qq.e.o.minigame.dialog.InformationDialog;
import com.qq.e.o.minigame.dialog.LuckyExchangeType1Dialog;
import com.qq.e.o.minigame.dialog.LuckyExchangeType2Dialog;
import com.qq.e.o.minigame.dialog.LuckyExchangeType3Dialog;
import com.qq.e.o.minigame.dialog.LuckyType1Dialog;
import com.qq.e.o.minigame.dialog.LuckyType2Dialog;
import com.qq.e.o.minigame.dialog.LuckyType3Dialog;
import com.qq.e.o.minigame.dialog.LuckyType4Dialog;
import com.qq.e.o.minigame.dialog.LuckyType5Dialog;
import com.qq.e.o.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The lucky-draw screen, its prize dialogs, chip exchange, and their error paths. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckyTest extends AppTest {

    /**
     * Reads the stored config reply from a path relative to the working directory and swaps every
     * occurrence of from for to as plain text; if from is absent the stored text comes back
     * unchanged, so a typo would silently run against the stored values.
     */
    private static String config(String from, String to) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/replies/101015.json").toPath()), StandardCharsets.UTF_8);
        return json.replace(from, to);
    }

    /** The lucky config as stored, its image addresses pointed at the test's game server. */
    private static String servedConfig() throws Exception {
        // The game URL property with each "/game" removed gives the server root, so icon links in
        // the config resolve against the test's own server.
        return config("http://localhost:8686", System.getProperty("hx.game.url").replace("/game", ""));
    }

    /** Waits until the wheel draws the first prize's served icon in its first slot. */
    private static void awaitFirstIcon(HXGameLuckyActivity activity) {
        final View wheel = view(activity, "lucky_view");
        // The bitmap copies the wheel's current size, so the wheel must already be laid out; a
        // zero width or height makes createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        await(() -> {
            // The wheel is redrawn on every poll because icons load asynchronously and a single
            // snapshot could predate them.
            wheel.draw(new Canvas(bitmap));
            // The sample point, one sixth across and one ninth down, falls in the first slot; it
            // must equal the fixed opaque colour that the served first icon paints there.
            return bitmap.getPixel(wheel.getWidth() / 6, wheel.getHeight() / 9) == 0xFF1166FF;
        });
    }

    private static void drawReply(int prizeId, int prizeType) throws Exception {
        // Besides choosing the dialog by prizeType, this reply feeds the rest of the asserts:
        // goldNumber becomes the shown coin count and fragmentNo the chip number in the fragment
        // dialog's text.
        reply(101016, "{\"errorCode\":0,\"goldNumber\":1180.5,\"prizeId\":" + prizeId + ",\"prizeType\":" + prizeType
                + ",\"recordId\":2001,\"fragmentNo\":6,\"countFragmentNumber\":9}");
    }

    private static HXGameLuckyActivity open() {
        final HXGameLuckyActivity activity = Robolectric.buildActivity(HXGameLuckyActivity.class).setup().get();
        // The cost label is filled only from a successful config reply, so non-empty text means
        // the config was applied; on a config error it stays empty and this wait would not end.
        await(() -> text(activity, "tv_consume_gold").length() > 0);
        return activity;
    }

    private static View view(Dialog dialog, String name) {
        return dialog.findViewById(Utils.getIdByName(dialog.getContext(), name));
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    /** Clicks, then lets requests and the 5 s wheel run until a new dialog shows. */
    private static Dialog clickForDialog(View button) {
        // Compared by identity, so any newly shown dialog counts, even one of the same class as
        // the previous.
        final Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        await(() -> {
            // Each poll advances the main looper clock by 500 ms, so a 5 s spin needs about ten
            // polls before its result dialog appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() != before;
        });
        // The caller gets whatever showed last, which may be an InformationDialog rather than a
        // prize dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void awaitToast(final String text) {
        // showedToast matches any toast shown since the test began, not only the latest, so a text
        // already shown earlier in the same test would satisfy this at once.
        await(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void configFillsWheelWinnersAndChipsAndFreeDrawSpinsToThePrize() throws Exception {
        reply(101015, servedConfig());
        drawReply(403, 4);
        // Starting from zero coins lets the check after the draw prove that the coin count was
        // taken from the draw reply, 1180.5.
        HXGameSDK.goldNumber = 0.0;
        final HXGameLuckyActivity activity = open();

        assertEquals("100金币/次", text(activity, "tv_consume_gold"));
        assertEquals("0", text(activity, "tv_coin_count"));
        assertTrue(text(activity, "tv_lucky_list").startsWith("中奖名单：138****1234  10元话费  2024-05-06 10:20        139****5678"));
        final RecyclerView chips = view(activity, "rv_chip");
        assertEquals(4, chips.getAdapter().getItemCount());

        awaitFirstIcon(activity);

        // first-lucky is not yet set, so the free-draw prompt appears by itself after the config
        // loads.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof InformationDialog);
        assertEquals("恭喜你获得每日免费抽奖机会一次", text(prompt, "tv_center"));
        Dialog won = clickForDialog(view(prompt, "tv_start"));
        assertFalse(prompt.isShowing());
        // The flag is stored once the free draw runs, which is why the other tests set it up front
        // to skip the prompt.
        assertTrue(Utils.getBoolean(activity, "first-lucky"));
        assertTrue(won instanceof LuckyType4Dialog);
        assertEquals("恭喜你获得 耳机碎片\n6号碎片", text(won, "tv_winning"));
        // The stored config allows five draws a day; this free draw leaves 4.
        assertEquals("今日还可抽4次", text(won, "tv_bottom"));
        assertEquals("1180.5", text(activity, "tv_coin_count"));
        assertTrue(view(activity, "tv_start").isEnabled());

        view(activity, "iv_rule").performClick();
        // getNextStartedActivity removes the intent it returns, so the record click below is
        // checked on its own start.
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(HXGameRuleActivity.class.getName(), rule.getComponent().getClassName());
        HXGameRuleActivity ruleScreen = Robolectric.buildActivity(HXGameRuleActivity.class, rule).setup().get();
        assertEquals("抽奖规则介绍", text(ruleScreen, "tv_title"));
        assertTrue(text(ruleScreen, "tv_rule").startsWith("1. 每次抽奖消耗100金币，每天可抽5次\n2."));

        view(activity, "iv_record").performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(HXGameCommonActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(HXGameCommonActivity.TYPE_LUCKY_RECORD, record.getIntExtra(HXGameCommonActivity.KEY_RECORD_TYPE, 0));
    }

    @Test
    public void wheelTakesPrizeIconsInTheOrderTheyArrive() throws Exception {
        // Parsed with Gson so individual prize entries can be edited before the config is served.
        JsonObject config = new JsonParser().parse(servedConfig()).getAsJsonObject();
        JsonArray prizes = config.getAsJsonArray("prizeList");
        // Only the first prize has an icon to fetch; the others, without one, answer at once.
        for (int i = 1; i < prizes.size(); i++) {
            prizes.get(i).getAsJsonObject().remove("prizeIcon");
        }
        reply(101015, config.toString());
        awaitFirstIcon(open());
    }

    @Test
    public void eachPrizeTypeOpensItsDialogWhoseInputsAreCheckedBeforeSubmitting() throws Exception {
        final HXGameLuckyActivity activity = open();
        // Setting the flag skips the free-draw prompt so the first click goes straight to a draw
        // request.
        Utils.setBoolean(activity, "first-lucky", true);
        View start = view(activity, "tv_start");

        // The draw reply must be in place before the click, since the request goes out as soon as
        // the wheel starts.
        drawReply(401, 1);
        Dialog dialog = clickForDialog(start);
        assertTrue(dialog instanceof LuckyType1Dialog);
        assertEquals("恭喜你获得10元话费，请填写详细信息", text(dialog, "tv_winning"));
        ((TextView) view(dialog, "et_phone")).setText("1380013");
        view(dialog, "tv_start").performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((TextView) view(dialog, "et_phone")).setText("13800138000");
        view(dialog, "tv_start").performClick();
        assertFalse(dialog.isShowing());
        awaitToast("提交成功");

        drawReply(409, 2);
        dialog = clickForDialog(start);
        assertTrue(dialog instanceof LuckyType2Dialog);
        assertEquals("恭喜你获得蓝牙耳机，请填写详细信息", text(dialog, "tv_winning"));
        ((TextView) view(dialog, "et_phone")).setText("13800138000");
        // Fields are checked in order phone, name, address, and each click reports only the first
        // empty one.
        view(dialog, "tv_start").performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) view(dialog, "et_name")).setText("n");
        view(dialog, "tv_start").performClick();
        assertEquals("请输入您的地址", ShadowToast.getTextOfLatestToast());
        ((TextView) view(dialog, "et_address")).setText("a");
        // An error reply still closes the dialog; the toast then carries the reply's errorMessage.
        reply(101017, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        view(dialog, "tv_start").performClick();
        assertFalse(dialog.isShowing());
        awaitToast("提交失败：x");

        drawReply(406, 5);
        dialog = clickForDialog(start);
        assertTrue(dialog instanceof LuckyType5Dialog);
        assertEquals("恭喜你获得充电宝，请填写详细信息", text(dialog, "tv_winning"));
        view(dialog, "tv_start").performClick();
        assertEquals("请输入您的收货信息", ShadowToast.getTextOfLatestToast());
        ((TextView) view(dialog, "et_remark")).setText("r");
        // Without a reply the request fails, and the toast carries the HTTP status and command
        // text.
        dropReply(101017);
        view(dialog, "tv_start").performClick();
        assertFalse(dialog.isShowing());
        awaitToast("提交失败：HTTP 404 for command 101017");

        // Fourth draw since opening: the count runs 4, 3, 2, 1, so this dialog reports 1 left.
        drawReply(405, 3);
        dialog = clickForDialog(start);
        assertTrue(dialog instanceof LuckyType3Dialog);
        assertEquals("恭喜你获得100金币", text(dialog, "tv_winning"));
        assertEquals("今日还可抽1次", text(dialog, "tv_bottom"));
        drawReply(402, 3);
        // The coin dialog's own start button draws again, closing the first dialog before the
        // second appears.
        Dialog again = clickForDialog(view(dialog, "tv_start"));
        assertFalse(dialog.isShowing());
        assertEquals("恭喜你获得50金币", text(again, "tv_winning"));
        assertEquals("今日还可抽0次", text(again, "tv_bottom"));

        // With 0 draws left the next click gives an information dialog instead of a prize, and the
        // main start button stays enabled.
        Dialog none = clickForDialog(view(again, "tv_start"));
        assertTrue(none instanceof InformationDialog);
        assertEquals("当日抽奖次数不足", text(none, "tv_center"));
        assertTrue(start.isEnabled());
    }

    @Test
    public void drawNeedsEnoughCoinsOnceTodaysFreeDrawIsUsed() throws Exception {
        // Setting the remaining count to 4 marks today's free draw as used, so no prompt shows
        // when the screen opens.
        reply(101015, config("\"dailyJoinRemainNumber\": 5", "\"dailyJoinRemainNumber\": 4"));
        // 99 coins is one below the 100-coin cost shown in the config.
        HXGameSDK.goldNumber = 99.0;
        HXGameLuckyActivity activity = open();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With no free draw and too few coins the click yields an information dialog rather than a
        // spin.
        Dialog dialog = clickForDialog(view(activity, "tv_start"));
        assertEquals("金币不足", text(dialog, "tv_center"));
        assertTrue(view(activity, "tv_start").isEnabled());
        view(dialog, "tv_start").performClick();
        assertFalse(dialog.isShowing());
        // The dialog's button closes it and opens the make-coin screen.
        assertEquals(HXGameMakeCoinActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorsAndFailedRequestsAreToasted() throws Exception {
        // Set before building so the first config request meets the error; open() is not used
        // because it waits for the cost label, which stays empty here.
        reply(101015, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        HXGameLuckyActivity activity = Robolectric.buildActivity(HXGameLuckyActivity.class).setup().get();
        awaitToast("获取抽奖配置失败：x");
        assertEquals("", text(activity, "tv_consume_gold"));

        dropReply(101015);
        // Only the toast is checked, so this second screen is not kept.
        Robolectric.buildActivity(HXGameLuckyActivity.class).setup();
        awaitToast("获取抽奖配置失败：HTTP 404 for command 101015");

        restoreReplies();
        activity = open();
        Utils.setBoolean(activity, "first-lucky", true);
        // 1000 coins covers the 100-coin cost and the flag skips the prompt, so the click sends a
        // draw request at once.
        HXGameSDK.goldNumber = 1000.0;
        View start = view(activity, "tv_start");
        reply(101016, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        start.performClick();
        // Start is disabled right after the click while the request is pending and re-enabled once
        // the failure toast shows.
        assertFalse(start.isEnabled());
        awaitToast("抽奖失败：x");
        assertTrue(start.isEnabled());

        dropReply(101016);
        start.performClick();
        awaitToast("抽奖失败：HTTP 404 for command 101016");
        assertTrue(start.isEnabled());
    }

    @Test
    public void fullChipsAreExchangedThroughTheDialogOfTheirPrizeType() throws Exception {
        HXGameLuckyActivity activity = open();
        RecyclerView chips = view(activity, "rv_chip");
        // All four rows come from laid-out view holders; a row not bound by setup would return
        // null here.
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = chips.findViewHolderForAdapterPosition(i).itemView;
        }
        int start = Utils.getIdByName(activity, "exchange_start");
        int collected = Utils.getIdByName(activity, "tv_prize_fragment");
        // 4 of 9 fragments is not a full set, so that row hides its exchange button.
        assertEquals("已收集碎片：4/9", ((TextView) rows[2].findViewById(collected)).getText().toString());
        assertEquals(View.GONE, rows[2].findViewById(start).getVisibility());

        // Row 0 holds a full set, so its exchange button is visible and opens the dialog for its
        // prize type.
        Dialog dialog = clickForDialog(rows[0].findViewById(start));
        assertTrue(dialog instanceof LuckyExchangeType1Dialog);
        assertEquals("30元话费", text(dialog, "tvGoodNameValue"));
        assertEquals("4", text(dialog, "tvCurrencyValue"));
        view(dialog, "tv_start").performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) view(dialog, "et_phone")).setText("13800138000");
        view(dialog, "tv_start").performClick();
        assertFalse(dialog.isShowing());
        // A successful exchange resets the row to 0 of its required count and hides the button
        // again.
        assertEquals("已收集碎片：0/4", ((TextView) rows[0].findViewById(collected)).getText().toString());
        assertEquals(View.GONE, rows[0].findViewById(start).getVisibility());
        awaitToast("兑换成功");

        // Row 1 uses the address-form dialog; name and phone are filled first so the address check
        // is the one that fails.
        dialog = clickForDialog(rows[1].findViewById(start));
        assertTrue(dialog instanceof LuckyExchangeType2Dialog);
        ((TextView) view(dialog, "et_name")).setText("n");
        ((TextView) view(dialog, "et_phone")).setText("13800138000");
        view(dialog, "tv_start").performClick();
        assertEquals("请输入您的收货地址", ShadowToast.getTextOfLatestToast());
        ((TextView) view(dialog, "et_address")).setText("a");
        // With an error reply the failure toast carries the reply's errorMessage.
        reply(101017, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        view(dialog, "tv_start").performClick();
        awaitToast("兑换失败：x");

        // Row 3 opens the remark-form dialog, whose only required field is the remark.
        dialog = clickForDialog(rows[3].findViewById(start));
        assertTrue(dialog instanceof LuckyExchangeType3Dialog);
        view(dialog, "tv_start").performClick();
        assertEquals("请输入收货信息", ShadowToast.getTextOfLatestToast());
        ((TextView) view(dialog, "et_remark")).setText("r");
        dropReply(101017);
        view(dialog, "tv_start").performClick();
        assertFalse(dialog.isShowing());
        awaitToast("兑换失败：HTTP 404 for command 101017");
    }
}
