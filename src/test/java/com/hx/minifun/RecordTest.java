/*
 * Drives the record screens through Robolectric: the tabbed record activity, the one-list
 * HXGameCommonActivity chosen by a record-type extra, and the dialogs that a row's details link
 * opens. Each test builds an activity and waits until a list's adapter holds the row count that
 * the served replies yield. It then lays the window out so rows exist as views, clicks them, and
 * checks texts, visibilities, the latest dialog and the latest toast. A command's answer is
 * changed with reply or made to fail with dropReply before the click that sends it, so the order
 * of calls matters.
 */
package com.hx.minifun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.minifun.ui.activity.MainActivity;
import com.qq.e.o.minigame.activity.HXGameCommonActivity;
import com.qq.e.o.minigame.activity.HXGameLuckyActivity;
import com.qq.e.o.minigame.activity.HXGameRecordActivity;
import com.qq.e.o.minigame.activity.HXGameRuleActivity;
import com.qq.e.o.minigame.activity.HXGameStoreActivity;
import com.qq.e.o.minigame.dialog.ExchangeInfoDialog;
import com.qq.e.o.minigame.dialog.FilterDialog;
import com.qq.e.o.minigame.dialog.LuckyInfoDialog;
import com.qq.e.o.minigame.dialog.LuckyType1Dialog;
import com.qq.e.o.minigame.dialog.LuckyType2Dialog;
import com.qq.e.o.minigame.dialog.LuckyType5Dialog;
import com.qq.e.o.minigame.fragment.HXGameLuckyRecordFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Record tabs, info dialogs, claiming, state filter, record screens opened alone, rule screen. */
public class RecordTest extends AppTest {

    /**
     * Measures and lays out with EXACTLY specs at 1080×1920 px; under Robolectric a RecyclerView
     * that has never been laid out has no size, and its layout manager creates no row views.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View row(RecyclerView list, int position) {
        // Lays out the whole window rather than just the list, so that the list gets its size from
        // its parents; findViewByPosition returns only rows that the layout manager has created.
        layout(list.getRootView());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The row must show its tv_details link. The newest dialog is taken from ShadowDialog, and its
     * decor view is laid out so that texts and lists inside it can be read.
     */
    private static Dialog tapDetails(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.tv_details).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    /**
     * Polls until the adapter is set and holds exactly rows items; an adapter that is set but
     * still empty, or that holds a different count, keeps the wait going.
     */
    private static RecyclerView loaded(Activity activity, int listId, final int rows) {
        final RecyclerView list = activity.findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * setup runs the activity through create, start, resume and visible, so its first list request
     * is already sent when this returns.
     */
    private static HXGameCommonActivity common(int type) {
        Intent intent = new Intent().putExtra(HXGameCommonActivity.KEY_RECORD_TYPE, type);
        return Robolectric.buildActivity(HXGameCommonActivity.class, intent).setup().get();
    }

    @Test
    public void recordTabsListCoinsPrizesAndExchangesWithInfoDialogs() {
        // Built without extras, the screen opens on the coin tab, where the filter link stays
        // hidden.
        HXGameRecordActivity activity = Robolectric.buildActivity(HXGameRecordActivity.class).setup().get();
        View filter = activity.findViewById(R.id.tv_filter);
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("明细记录", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, filter.getVisibility());

        // Coin rows carry signed amounts: row 0 earns +30 for the sign-in and row 3 spends -100.
        RecyclerView coins = loaded(activity, R.id.rv_coin_record, 6);
        assertEquals("签到", text(row(coins, 0), R.id.item_name));
        assertEquals("+30", text(row(coins, 0), R.id.item_coin));
        assertEquals("-100", text(row(coins, 3), R.id.item_coin));

        // The filter link shows only on the prize tab, which is the second child of the tab
        // layout.
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, filter.getVisibility());
        RecyclerView prizes = loaded(activity, R.id.rv_lucky_record, 8);
        // Rows 3, 6 and 7 hide their details link, so only other rows are tapped.
        for (int position : new int[]{3, 6, 7}) {
            assertEquals(View.GONE, row(prizes, position).findViewById(R.id.tv_details).getVisibility());
        }
        // Row 4 was delivered: its info dialog shows the goods, the date and the count 9. Its
        // tv_start button closes it.
        Dialog info = tapDetails(prizes, 4);
        assertTrue(info instanceof LuckyInfoDialog);
        assertEquals("发放成功", text(info.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("蓝牙耳机", text(info.getWindow().getDecorView(), R.id.tvGoodsValue));
        assertEquals("2024-05-03 09:30:00", text(info.getWindow().getDecorView(), R.id.tvDateValue));
        assertEquals("9", text(info.getWindow().getDecorView(), R.id.tvDebrisValue));
        info.findViewById(R.id.tv_start).performClick();
        assertFalse(info.isShowing());
        // For the failed delivery in row 5, the count line is hidden entirely rather than shown
        // empty.
        info = tapDetails(prizes, 5);
        assertEquals("发放失败", text(info.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, info.findViewById(R.id.tvDebris).getVisibility());
        info.dismiss();
        // Dismissed, so a later getLatestDialog cannot return this same filter dialog.
        filter.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilterDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // On the exchange tab, tv_info shows the phone, the address or the remark text, depending
        // on the row.
        tabs.getChildAt(2).performClick();
        assertEquals(View.GONE, filter.getVisibility());
        RecyclerView exchanges = loaded(activity, R.id.rv_exchange_record, 3);
        assertEquals("13800138000", text(row(exchanges, 0), R.id.tv_info));
        assertEquals("北京市海淀区中关村大街1号", text(row(exchanges, 1), R.id.tv_info));
        assertEquals("会员账号 13800138000", text(row(exchanges, 2), R.id.tv_info));
        assertEquals(View.GONE, row(exchanges, 0).findViewById(R.id.tv_details).getVisibility());
        // Row 2 failed: its dialog shows the 500 coins spent and the refund note. It closes
        // through img_close, not through tv_start.
        info = tapDetails(exchanges, 2);
        assertTrue(info instanceof ExchangeInfoDialog);
        assertEquals("发放失败", text(info.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("视频会员月卡", text(info.getWindow().getDecorView(), R.id.tvGoodsValue));
        assertEquals("500", text(info.getWindow().getDecorView(), R.id.tvDebrisValue));
        assertEquals("账号信息有误，金币已退回", text(info.getWindow().getDecorView(), R.id.tvSystemInfoValue));
        info.findViewById(R.id.img_close).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void claimingAnUnclaimedPrizeChecksInputPerPrizeTypeAndSendsTheExchange() throws Exception {
        // The prize list opened on its own serves the same 8 rows as the tab.
        HXGameCommonActivity activity = common(HXGameCommonActivity.TYPE_LUCKY_RECORD);
        RecyclerView prizes = loaded(activity, R.id.rv_lucky_record, 8);

        // Row 0 asks for a phone number. "123" is rejected with a toast while the dialog stays
        // open. An 11-digit number closes the dialog at once, and the success toast arrives only
        // when the reply does, which is why it is awaited.
        Dialog phone = tapDetails(prizes, 0);
        assertTrue(phone instanceof LuckyType1Dialog);
        ((EditText) phone.findViewById(R.id.et_phone)).setText("123");
        phone.findViewById(R.id.tv_start).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isShowing());
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13800138000");
        phone.findViewById(R.id.tv_start).performClick();
        assertFalse(phone.isShowing());
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

        // Row 1 checks its fields in order. With all fields empty, the name toast comes first;
        // once name and phone are set, the address toast follows.
        Dialog address = tapDetails(prizes, 1);
        assertTrue(address instanceof LuckyType2Dialog);
        address.findViewById(R.id.tv_start).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_name)).setText("张三");
        ((EditText) address.findViewById(R.id.et_phone)).setText("13800138000");
        address.findViewById(R.id.tv_start).performClick();
        assertEquals("请输入您的地址", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_address)).setText("北京");
        // Set before the click, so the exchange request gets errorCode 1 and the toast repeats its
        // errorMessage "x".
        reply(101017, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        address.findViewById(R.id.tv_start).performClick();
        await(() -> "兑换失败：x".equals(ShadowToast.getTextOfLatestToast()));

        // For the remark prize, an empty remark is refused and the dialog stays open.
        Dialog remark = tapDetails(prizes, 2);
        assertTrue(remark instanceof LuckyType5Dialog);
        remark.findViewById(R.id.tv_start).performClick();
        assertEquals("请输入您的收货信息", ShadowToast.getTextOfLatestToast());
        assertTrue(remark.isShowing());
        ((EditText) remark.findViewById(R.id.et_remark)).setText("会员账号");
        // With the reply dropped, the dialog still closes before any answer arrives, and the
        // failure toast carries the HTTP status text instead of a server message.
        dropReply(101017);
        remark.findViewById(R.id.tv_start).performClick();
        assertFalse(remark.isShowing());
        await(() -> "兑换失败：HTTP 404 for command 101017".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stateFilterNarrowsPrizesByStateAndNameAndResetShowsAll() {
        HXGameRecordActivity activity = Robolectric.buildActivity(HXGameRecordActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        RecyclerView prizes = loaded(activity, R.id.rv_lucky_record, 8);
        View filter = activity.findViewById(R.id.tv_filter);
        // tv_no_record is looked up in the list's parent, not in the whole window, so the view
        // checked is the one beside this list.
        View noRecord = ((View) prizes.getParent()).findViewById(R.id.tv_no_record);

        // The state list sits inside the dialog and creates children only after layout. Child 1 is
        // the awaiting-claim state, and confirming it narrows 8 rows to 3.
        filter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        RecyclerView states = dialog.findViewById(R.id.rv_state);
        assertEquals("待兑奖", text(states.getChildAt(1), R.id.item_state));
        states.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, prizes.getAdapter().getItemCount());
        assertEquals("充电宝", text(row(prizes, 1), R.id.tv_name));

        // The clear icon shows as soon as the search box has text. The padded " 视频 " still matches
        // two rows.
        filter.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText(" 视频 ");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_clear).getVisibility());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(2, prizes.getAdapter().getItemCount());

        // State 2 combined with "蓝牙" matches nothing, so the list hides and the no-record text
        // shows in its place.
        filter.performClick();
        dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        ((RecyclerView) dialog.findViewById(R.id.rv_state)).getChildAt(2).performClick();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("蓝牙");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, prizes.getVisibility());
        assertEquals(View.VISIBLE, noRecord.getVisibility());

        // tv_refuse resets the filter: all 8 rows return and the no-record text hides.
        filter.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_refuse).performClick();
        assertEquals(View.VISIBLE, prizes.getVisibility());
        assertEquals(View.GONE, noRecord.getVisibility());
        assertEquals(8, prizes.getAdapter().getItemCount());
    }

    @Test
    public void recreatedPrizeRecordScreenKeepsOneListWhoseFilterFindsNothingBeforeAListLoaded() {
        // The prize-list command fails, so no list ever loads.
        dropReply(101018);
        Intent intent = new Intent().putExtra(HXGameCommonActivity.KEY_RECORD_TYPE, HXGameCommonActivity.TYPE_LUCKY_RECORD);
        ActivityController<HXGameCommonActivity> controller = Robolectric.buildActivity(HXGameCommonActivity.class, intent).setup();
        // recreate tears the activity down and builds it again. The count below proves that only
        // one prize-record fragment exists afterwards.
        HXGameCommonActivity activity = controller.recreate().get();
        final View error = activity.findViewById(R.id.rl_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HXGameLuckyRecordFragment).count());

        // Confirming the filter with no list loaded still shows the no-record text and hides the
        // list.
        activity.findViewById(R.id.tv_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_record).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_lucky_record).getVisibility());
    }

    @Test
    public void eachRecordListShowsErrorWithRetryServerErrorsAndEmptyLists() throws Exception {
        // Each case holds a record type, the command its list sends, and the list's view id.
        int[][] cases = {
                {HXGameCommonActivity.TYPE_COIN_RECORD, 101014, R.id.rv_coin_record},
                {HXGameCommonActivity.TYPE_EXCHANGE_RECORD, 101013, R.id.rv_exchange_record},
                {HXGameCommonActivity.TYPE_LUCKY_RECORD, 101018, R.id.rv_lucky_record}};
        // The exchange and prize lists share one failure toast text.
        String[] toasts = {"金币记录请求失败： x", "兑换记录请求失败： x", "兑换记录请求失败： x"};
        for (int i = 0; i < cases.length; i++) {
            int cmd = cases[i][1];
            // Dropping the command makes the first load fail, so the error overlay with its retry
            // button appears.
            dropReply(cmd);
            HXGameCommonActivity activity = common(cases[i][0]);
            final View error = activity.findViewById(R.id.rl_error);
            await(() -> error.getVisibility() == View.VISIBLE);

            // Clearing the toasts matters because cases 2 and 3 expect the same text; otherwise
            // the previous case's toast would satisfy the wait at once.
            ShadowToast.reset();
            // A server-side error shows a toast but keeps the overlay. A reply with an empty
            // recordList then hides the overlay, shows the no-record text and hides the list.
            reply(cmd, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
            activity.findViewById(R.id.tv_retry).performClick();
            // Copied into a final local so that the lambda can capture it, since i changes.
            final String toast = toasts[i];
            await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, error.getVisibility());

            reply(cmd, "{\"errorCode\":0,\"recordList\":[]}");
            activity.findViewById(R.id.tv_retry).performClick();
            await(() -> error.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_record).getVisibility());
            assertEquals(View.GONE, activity.findViewById(cases[i][2]).getVisibility());
        }
    }

    @Test
    public void recordScreensOpenAloneFromStoreLuckyAndWelfareAndRuleScreenShowsTheRules() {
        HXGameStoreActivity store = Robolectric.buildActivity(HXGameStoreActivity.class).setup().get();
        // Robolectric only records started intents, so each target activity is built here from the
        // intent taken off the shadow.
        store.findViewById(R.id.tv_right_text).performClick();
        HXGameCommonActivity exchanges = Robolectric.buildActivity(HXGameCommonActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals("兑换记录", text(exchanges.getWindow().getDecorView(), R.id.tv_title));
        // The filter exists only for prize records, so it stays hidden on the exchange screen.
        assertEquals(View.GONE, exchanges.findViewById(R.id.tv_filter).getVisibility());
        loaded(exchanges, R.id.rv_exchange_record, 3);
        // iv_return finishes the screen.
        exchanges.findViewById(R.id.iv_return).performClick();
        assertTrue(exchanges.isFinishing());

        HXGameLuckyActivity lucky = Robolectric.buildActivity(HXGameLuckyActivity.class).setup().get();
        lucky.findViewById(R.id.iv_record).performClick();
        HXGameCommonActivity prizes = Robolectric.buildActivity(HXGameCommonActivity.class,
                shadowOf(lucky).getNextStartedActivity()).setup().get();
        assertEquals("中奖记录", text(prizes.getWindow().getDecorView(), R.id.tv_title));
        loaded(prizes, R.id.rv_lucky_record, 8);
        prizes.findViewById(R.id.tv_filter).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilterDialog);

        final TextView consume = lucky.findViewById(R.id.tv_consume_gold);
        // Waits until the lucky screen shows its cost text, that is, until its data has loaded,
        // before opening the rules.
        await(() -> consume.getText().length() > 0);
        lucky.findViewById(R.id.iv_rule).performClick();
        HXGameRuleActivity rule = Robolectric.buildActivity(HXGameRuleActivity.class,
                shadowOf(lucky).getNextStartedActivity()).setup().get();
        assertEquals("抽奖规则介绍", text(rule.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("活动规则", text(rule.getWindow().getDecorView(), R.id.label_rule));
        String shown = text(rule.getWindow().getDecorView(), R.id.tv_rule);
        // The rules must arrive as numbered lines broken by newlines, with no raw line-break tags
        // left in the text.
        assertTrue(shown.startsWith("1. 每次抽奖消耗100金币") && shown.contains("\n2. ") && !shown.contains("<br"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's detail link opens the coin records.
        main.findViewById(R.id.ll_detail).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        HXGameCommonActivity coins = Robolectric.buildActivity(HXGameCommonActivity.class, next).setup().get();
        assertEquals("金币明细", text(coins.getWindow().getDecorView(), R.id.tv_title));
        loaded(coins, R.id.rv_coin_record, 6);
    }
}
