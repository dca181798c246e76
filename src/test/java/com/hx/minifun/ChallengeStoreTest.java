/*
 * Robolectric tests for the challenge screens and the coin store. The challenge tests load the
 * list (command 101008) and a game's targets (101009), and claim a reached target (101010). The
 * store tests load the goods (101011) and exchange an item (101012) through one of three dialogs
 * chosen by goodsType. Each test sets the shared HXGameSDK coin balance and binding status first,
 * then drives real activities built by Robolectric. Replies come from the stored files, overridden
 * or dropped per test and restored by AppTest after each test. Helpers lay out RecyclerView rows
 * so item views can be inspected and clicked.
 */
package com.hx.minifun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameChallengeActivity;
import com.qq.e.o.minigame.activity.HXGameDetailsActivity;
import com.qq.e.o.minigame.activity.HXGameExchangeActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameStoreActivity;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.model.Goods;
import com.qq.e.o.minigame.data.model.TaskGame;
import com.qq.e.o.minigame.dialog.BindPhoneDialog;
import com.qq.e.o.minigame.dialog.ExchangeType1Dialog;
import com.qq.e.o.minigame.dialog.ExchangeType2Dialog;
import com.qq.e.o.minigame.dialog.ExchangeType3Dialog;
import com.qq.e.o.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Challenges (details, targets, claiming) and the store (exchange dialogs, too few coins). */
public class ChallengeStoreTest extends AppTest {

    /**
     * Reads the text of a view known to be a TextView; any other view type throws
     * ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Robolectric attaches no rows until the list is measured and laid out. A 1080-pixel width and
     * up to 4000 pixels of height give every row in these small lists a view holder. A position
     * left without one makes findViewHolderForAdapterPosition return null, and .itemView then
     * throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The screen sets the adapter once its list request has answered, so a non-null adapter marks
     * the data as loaded.
     */
    private static RecyclerView loaded(Activity activity, String id) {
        final RecyclerView list = view(activity, id);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Toasts come from request callbacks, so the text is polled while the main looper runs rather
     * than read straight away.
     */
    private static void awaitToast(final String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the pristine reply from the stubs directory, not from the temporary copy the server
     * reads, so a changed reply can be put back within one test.
     */
    private static String original(int cmd) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/replies/" + cmd + ".json").toPath()), "UTF-8");
    }

    /**
     * Goes through actionStart so the exchange screen receives exactly the Intent a real caller
     * builds, Goods extra included.
     */
    private static HXGameExchangeActivity exchange(String goodsJson) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HXGameExchangeActivity.actionStart(caller, JsonUtil.parseObject(goodsJson, Goods.class));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(HXGameExchangeActivity.class, intent).setup().get();
    }

    /**
     * Returns the latest dialog; in the too-few-coins test that is null because no dialog is
     * shown.
     */
    private static Dialog startExchange(HXGameExchangeActivity activity) {
        view(activity, "tv_start_exchange").performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A null id skips typing and only presses start, which is how the empty-input checks are
     * reached.
     */
    private static void submit(Dialog dialog, String id, String value) {
        if (id != null) {
            ((TextView) view(dialog.getWindow().getDecorView(), id)).setText(value);
        }
        view(dialog.getWindow().getDecorView(), "tv_start").performClick();
    }

    /**
     * Uses the stored replies throughout: three challenges, four targets for task 201, and a claim
     * reply.
     */
    @Test
    public void challengeListOpensDetailsWhoseTargetsShowStatesAndReachedOneIsClaimed() {
        HXGameChallengeActivity challenges = Robolectric.buildActivity(HXGameChallengeActivity.class).setup().get();
        RecyclerView list = loaded(challenges, "rv_challenge");
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("俄罗斯方块", text(view(first, "tv_name")));
        assertEquals("300", text(view(first, "tv_coin")));

        // The header entry tv_challenge opens the details screen as well as the list rows do.
        view(challenges, "tv_challenge").performClick();
        assertEquals(HXGameDetailsActivity.class.getName(),
                shadowOf(challenges).getNextStartedActivity().getComponent().getClassName());
        first.performClick();
        Intent next = shadowOf(challenges).getNextStartedActivity();
        assertEquals(HXGameDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The row click carries the whole TaskGame as a Serializable extra; task id 201 identifies
        // the first stored challenge.
        assertEquals(201, ((TaskGame) next.getSerializableExtra(HXGameDetailsActivity.KEY_GAME)).getTaskId());

        HXGameDetailsActivity details = Robolectric.buildActivity(HXGameDetailsActivity.class, next).setup().get();
        assertEquals("俄罗斯方块", text(view(details, "tv_name")));
        assertEquals("42300人在玩", text(view(details, "tv_people")));
        RecyclerView targets = loaded(details, "rv_target");
        assertEquals(4, targets.getAdapter().getItemCount());
        View done = row(targets, 0);
        assertEquals("+30", text(view(done, "target_reward")));
        assertEquals("达到5关", text(view(done, "target_condition")));
        // The first target is met: 12 reached against a condition of 5 gives 12/5, and it already
        // shows as received.
        assertEquals("12/5", text(view(done, "target_progress")));
        assertEquals(View.VISIBLE, view(done, "target_received").getVisibility());
        // The third target is not reached yet, so it offers start instead of the claim button.
        assertEquals(View.VISIBLE, view(row(targets, 2), "target_start").getVisibility());
        assertEquals(View.GONE, view(row(targets, 2), "target_get").getVisibility());

        // Starting from 0 coins means any balance afterwards was set by the claim reply.
        HXGameSDK.goldNumber = 0.0;
        final View reached = row(targets, 1);
        assertEquals(View.GONE, view(reached, "target_received").getVisibility());
        view(reached, "target_get").performClick();
        await(() -> view(reached, "target_received").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(reached, "target_get").getVisibility());
        // 1330.5 is the balance after the claim; from a start of 0 it equals what the claim reply
        // leaves, whether added or assigned.
        assertEquals(1330.5, HXGameSDK.goldNumber, 0);
        // Rebinding the adapter must keep the claimed state, which shows the state is stored in
        // the row data and not only in the view.
        targets.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, view(row(targets, 1), "target_received").getVisibility());
        assertEquals(View.GONE, view(row(targets, 1), "target_get").getVisibility());

        // The details screen's start button opens the game in HXGameWebActivity.
        view(details, "tv_start").performClick();
        assertEquals(HXGameWebActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void challengeScreensShowErrorRetryEmptyListAndFailedClaims() throws Exception {
        // With the list reply missing, the request fails and the error panel appears.
        dropReply(101008);
        HXGameChallengeActivity challenges = Robolectric.buildActivity(HXGameChallengeActivity.class).setup().get();
        final View error = view(challenges, "rl_error");
        await(() -> error.getVisibility() == View.VISIBLE);
        // An empty taskGameList hides the error panel after retry but shows the no-challenge
        // notice instead of the list.
        reply(101008, "{\"errorCode\":0,\"taskGameList\":[]}");
        view(challenges, "tv_retry").performClick();
        await(() -> error.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(challenges, "tv_no_challenge").getVisibility());
        assertEquals(View.GONE, view(challenges, "rv_challenge").getVisibility());

        reply(101009, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        // Details are opened with a hand-built TaskGame, and passNumber 3 drives the progress
        // check below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXGameDetailsActivity.class)
                .putExtra(HXGameDetailsActivity.KEY_GAME, JsonUtil.parseObject("{\"taskId\":201,\"gameId\":1008,\"passNumber\":3}", TaskGame.class));
        HXGameDetailsActivity details = Robolectric.buildActivity(HXGameDetailsActivity.class, intent).setup().get();
        final View detailsError = view(details, "rl_error");
        await(() -> detailsError.getVisibility() == View.VISIBLE);
        // Restores the stored target list, so the retry loads normally.
        reply(101009, original(101009));
        view(details, "tv_retry").performClick();
        RecyclerView targets = loaded(details, "rv_target");
        assertEquals(View.GONE, detailsError.getVisibility());
        View reached = row(targets, 1);
        // The second target shows passNumber 3 against its condition of 10.
        assertEquals("3/10", text(view(reached, "target_progress")));

        reply(101010, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        view(reached, "target_get").performClick();
        awaitToast("领取失败：x");
        dropReply(101010);
        view(reached, "target_get").performClick();
        // Waiting for a second toast ensures the dropped-reply failure is read, not the earlier
        // 领取失败：x.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("领取失败："));
        // After failed claims the target stays claimable: the get button remains and the received
        // mark stays hidden.
        assertEquals(View.VISIBLE, view(reached, "target_get").getVisibility());
        assertEquals(View.GONE, view(reached, "target_received").getVisibility());
    }

    @Test
    public void storeListsGoodsWhoseExchangeOpensType1DialogThatChecksPhoneAndExchanges() {
        // Status 1 marks the user as bound, so exchanging opens the goods dialog and not the bind
        // dialog.
        HXGameSDK.goldNumber = 1200.0;
        HXGameSDK.status = 1;
        HXGameStoreActivity store = Robolectric.buildActivity(HXGameStoreActivity.class).setup().get();
        // A balance of 1200.0 is displayed without decimals, as 1200.
        assertEquals("1200", text(view(store, "tv_coin_count")));
        RecyclerView goods = loaded(store, "rv_goods");
        assertEquals(5, goods.getAdapter().getItemCount());
        View first = row(goods, 0);
        assertEquals("10元话费", text(view(first, "tv_exchange_name")));
        assertEquals("1000金币", text(view(first, "tv_exchange_value")));
        first.performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(HXGameExchangeActivity.class.getName(), next.getComponent().getClassName());

        HXGameExchangeActivity exchange = Robolectric.buildActivity(HXGameExchangeActivity.class, next).setup().get();
        assertEquals("10元话费", text(view(exchange, "tv_exchange_name")));
        assertEquals("1000金币", text(view(exchange, "tv_exchange_coin")));
        // 1200 coins cover the 1000-coin price, so the button does not offer the earn-coins label.
        assertFalse(text(view(exchange, "tv_start_exchange")).startsWith("余额不足"));
        Dialog dialog = startExchange(exchange);
        assertTrue(dialog instanceof ExchangeType1Dialog);
        // The exchange button stays disabled while the dialog and its request are pending; the
        // final assertion sees it enabled again.
        assertFalse(view(exchange, "tv_start_exchange").isEnabled());
        View content = dialog.getWindow().getDecorView();
        assertEquals("1000", text(view(content, "tvCurrencyValue")));
        assertEquals("10元话费", text(view(content, "tvGoodNameValue")));

        // Ten digits fail the local phone check; the dialog stays open and nothing is sent.
        submit(dialog, "et_phone", "1380013800");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        submit(dialog, "et_phone", "13800138000");
        assertFalse(dialog.isShowing());
        awaitToast("兑换成功");
        // 1200 minus the 1000 price would be 200, so 780.5 shows the new balance is taken from the
        // exchange reply.
        assertEquals(780.5, HXGameSDK.goldNumber, 0);
        assertTrue(view(exchange, "tv_start_exchange").isEnabled());
    }

    @Test
    public void type2And3DialogsCheckTheirInputsAndReportServerErrorAndFailedRequest() throws Exception {
        HXGameSDK.goldNumber = 50000.0;
        HXGameSDK.status = 1;
        // Type 2 goods check name, phone and address in that order, one toast per missing or
        // invalid field.
        Dialog type2 = startExchange(exchange("{\"goodsId\":303,\"goodsName\":\"g\",\"goodsType\":2,\"exchangeGold\":20000,\"goodsRequire\":\"\"}"));
        assertTrue(type2 instanceof ExchangeType2Dialog);
        submit(type2, null, null);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        submit(type2, "et_name", "n");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        submit(type2, "et_phone", "13800138000");
        assertEquals("请输入您的收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(type2.isShowing());
        reply(101012, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        submit(type2, "et_address", "a");
        // The dialog closes as soon as the request is sent, before the server answers.
        assertFalse(type2.isShowing());
        awaitToast("兑换失败：x");
        // A failed exchange leaves the balance unchanged at 50000.
        assertEquals(50000.0, HXGameSDK.goldNumber, 0);

        // Type 3 goods ask only for a remark, covered by a single receiving-info check.
        Dialog type3 = startExchange(exchange("{\"goodsId\":304,\"goodsName\":\"g\",\"goodsType\":3,\"exchangeGold\":500,\"goodsRequire\":\"\"}"));
        assertTrue(type3 instanceof ExchangeType3Dialog);
        submit(type3, null, null);
        assertEquals("请输入您的收货信息", ShadowToast.getTextOfLatestToast());
        assertTrue(type3.isShowing());
        dropReply(101012);
        // The toast count is taken before submitting, so the await waits for the failure toast of
        // this request.
        int shown = ShadowToast.shownToastCount();
        submit(type3, "et_remark", "r");
        assertFalse(type3.isShowing());
        await(() -> ShadowToast.shownToastCount() > shown);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("兑换失败："));
        assertEquals(50000.0, HXGameSDK.goldNumber, 0);
    }

    @Test
    public void tooFewCoinsLeadsToMakeCoinAndUnboundUserToBindPhone() {
        HXGameSDK.goldNumber = 100.0;
        HXGameSDK.status = 1;
        String goods = "{\"goodsId\":301,\"goodsName\":\"g\",\"goodsType\":1,\"exchangeGold\":1000,\"goodsRequire\":\"\"}";
        // 100 coins are below the 1000 price, so the button reads as a prompt to earn coins.
        HXGameExchangeActivity poor = exchange(goods);
        assertEquals("余额不足，去赚金币", text(view(poor, "tv_start_exchange")));
        // No dialog opens; the click starts HXGameMakeCoinActivity instead.
        assertNull(startExchange(poor));
        assertEquals(HXGameMakeCoinActivity.class.getName(),
                shadowOf(poor).getNextStartedActivity().getComponent().getClassName());

        // A balance exactly equal to the price counts as enough, so here the unbound status (0) is
        // what decides: the bind-phone dialog opens.
        HXGameSDK.goldNumber = 1000.0;
        HXGameSDK.status = 0;
        Dialog dialog = startExchange(exchange(goods));
        assertTrue(dialog instanceof BindPhoneDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void storeShowsErrorThenRetryLoadsEmptyNoticeAndErrorCodeShowsErrorAgain() throws Exception {
        // With the goods reply missing, the store shows its error panel and hides the right-hand
        // header text.
        dropReply(101011);
        ActivityController<HXGameStoreActivity> controller = Robolectric.buildActivity(HXGameStoreActivity.class).setup();
        HXGameStoreActivity store = controller.get();
        final View error = view(store, "rl_error");
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(store, "tv_right_text").getVisibility());

        // An empty goodsList clears the error, brings back the header text, and shows the no-goods
        // notice in place of the list.
        reply(101011, "{\"errorCode\":0,\"goodsList\":[]}");
        view(store, "tv_retry").performClick();
        await(() -> error.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(store, "tv_right_text").getVisibility());
        assertEquals(View.VISIBLE, view(store, "tv_no_goods").getVisibility());
        assertEquals(View.GONE, view(store, "rv_goods").getVisibility());

        reply(101011, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        // Pausing and resuming triggers a reload; the error-code reply sends the screen back to
        // its error state.
        controller.pause().resume();
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(store, "tv_right_text").getVisibility());
    }
}
