/*
 * Robolectric tests of the home list, the game screen, search, the new-game and "more" lists and
 * the recent-games list, run against server replies stubbed per request code through the inherited
 * reply, dropReply and record helpers. Every test opens MainActivity with the agreement accepted
 * and waits for the home RecyclerView to get its adapter, which only happens once the served
 * sections arrive. Clicks are followed by reading the next started Intent from the shadow activity
 * and building that screen with the same Intent. Views are found by resource name, and the main
 * looper is drained before any text or visibility is read.
 */
package com.hx.minifun;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.minifun.ui.activity.InviteActivity;
import com.hx.minifun.ui.activity.LoginActivity;
import com.hx.minifun.ui.activity.MainActivity;
import com.hx.minifun.ui.activity.RecentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameChallengeActivity;
import com.qq.e.o.minigame.activity.HXGameLuckyActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameMoreActivity;
import com.qq.e.o.minigame.activity.HXGameNewActivity;
import com.qq.e.o.minigame.activity.HXGameSearchActivity;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.adapter.HomeAdapter;
import com.qq.e.o.minigame.data.api.GameHomeResp;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.data.model.Hxms;
import com.qq.e.o.minigame.views.HXFlowLayout;
import com.qq.e.o.minigame.views.HXRoundImageView;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home list, playing a game, search, new games and "more" lists, recent games. */
public class GameListTest extends AppTest {

    /**
     * Sets the agreement flag before the activity is built, so each test starts from the agreed
     * state; setup() runs create, start and resume.
     */
    private static MainActivity open() {
        Constants.setAgreed(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home list once the served sections are shown. */
    private static RecyclerView list(MainActivity main) {
        // The sections load asynchronously, so the adapter stays null until the reply has been
        // handled; a failed load never sets it.
        final RecyclerView list = view(main, "rv_home");
        await(() -> list.getAdapter() != null);
        // Runs the layout and binding that setting the adapter posted, so the rows exist as
        // children before callers read them.
        idle();
        return list;
    }

    private static void idle() {
        // Runs every task that is due on the main looper, so posted UI work is finished before a
        // test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the shown children's {@code id} views (the whole list's children for null). */
    private static List<String> texts(ViewGroup list, String id) {
        idle();
        List<String> texts = new ArrayList<>();
        // Only children that are laid out are read, not the adapter's full item count. A child
        // without the id view gives a null entry, which is how the home assertion below shows ad
        // rows as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = id == null ? list.getChildAt(i) : view(list.getChildAt(i), id);
            texts.add(child == null ? null : ((TextView) child).getText().toString());
        }
        return texts;
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Each call consumes one started Intent, so calls must follow clicks in the same order. If
        // nothing was started, the returned Intent is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /**
     * Builds a one-section home reply with errorCode 0 and games numbered 1..games. Each game has
     * gd i, name "g"+i, an empty gifIcon and a localhost URL. For example, section("s", 1, 2)
     * gives two games, g1 and g2, joined by one comma, while games = 0 gives an empty gs array.
     */
    private static String section(String name, int style, int games) {
        StringBuilder gs = new StringBuilder();
        for (int i = 1; i <= games; i++) {
            gs.append(i > 1 ? "," : "").append("{\"gd\":").append(i).append(",\"gn\":\"g").append(i)
                    .append("\",\"gifIcon\":\"\",\"gu\":\"http://localhost/game.html\"}");
        }
        return "{\"errorCode\":0,\"hxms\":[{\"mn\":\"" + name + "\",\"location\":1,\"style\":" + style
                + ",\"gs\":[" + gs + "]}]}";
    }

    private static int count(View parent, String id) {
        // Uses the adapter's item count rather than the shown children, so it also counts items
        // scrolled out of view.
        return ((RecyclerView) view(parent, id)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsServedSectionsWithNativeAdRowsBetweenThem() {
        // With the default stub the home has five sections and four ad rows at positions 2, 4, 6
        // and 8. Ad rows have no item_name, which is why they read as null.
        RecyclerView list = list(open());
        assertEquals(asList("热门推荐", "排行榜", null, "精品推荐", null, "休闲益智", null, "大家都在玩", null),
                texts(list, "item_name"));
        for (int i = 2; i < 9; i += 2) {
            // Each ad row's native container must hold exactly one child, whose text is "AD".
            assertEquals(asList("AD"), texts(view(list.getChildAt(i), "native_container"), null));
        }
        RecyclerView ranks = view(list, "rv_sub_2_2");
        assertEquals(asList("俄罗斯方块", "数字2048", "泡泡龙", "五子棋"), texts(ranks, "tv_name"));
        // The second list of the ranking section is numbered from 04. The other list of the same
        // style shows three entries, as the cap test below checks.
        assertEquals(asList("04", "05", "06", "07"), texts(ranks, "tv_index"));
    }

    @Test
    public void homeCapsEachStyleAndMoreOpensTheWholeSection() throws Exception {
        // Expected shown counts for styles 1 to 5 when 12 games are served. Style 2 also has a
        // second list holding 8, so 11 of its 12 games are shown.
        int[] caps = {8, 3, 3, 9, 9};
        String[] lists = {"rv_sub_1", "rv_sub_2_1", "rv_sub_3", "rv_sub_4", "rv_sub_5"};
        for (int style = 1; style <= 5; style++) {
            // The reply is replaced before a fresh MainActivity is opened. Each pass therefore
            // sees a home with one section of the current style holding 12 games.
            reply(101002, section("s" + style, style, 12));
            MainActivity main = open();
            RecyclerView list = list(main);
            assertEquals(caps[style - 1], count(list, lists[style - 1]));
            if (style == 2) {
                assertEquals(8, count(list, "rv_sub_2_2"));
            }
            // Only styles 1, 4 and 5 are checked for the "more" entry. Its screen must show the
            // section's name as its title and all 12 games, not the capped count.
            if (style == 1 || style >= 4) {
                view(list, "item_more").performClick();
                HXGameMoreActivity games = start(main, HXGameMoreActivity.class);
                assertEquals("s" + style, ((TextView) view(games, "tv_title")).getText().toString());
                assertEquals(12, count(games.getWindow().getDecorView(), "rv_more_game"));
            }
        }
    }

    private static Hxms hxms(int style, int games) {
        // Parses through the app's own JsonUtil, so the rows given to the adapter have the same
        // shape as served ones.
        return JsonUtil.parseObject(section("s", style, games), GameHomeResp.class).getHxms().get(0);
    }

    @Test
    public void reboundRowsShowOnlyTheirOwnRankingGamesAndTakeTheirOwnAdSlot() {
        MainActivity main = open();
        // The rows are a ranking row with 12 games, an ad row, a ranking row with only 2 games,
        // and another ad row.
        List<Hxms> rows = new ArrayList<>(asList(hxms(HomeAdapter.STYLE_2, 12), hxms(HomeAdapter.STYLE_6, 0),
                hxms(HomeAdapter.STYLE_2, 2), hxms(HomeAdapter.STYLE_6, 0)));
        HomeAdapter adapter = new HomeAdapter(main, rows);
        RecyclerView parent = view(main, "rv_home");
        RecyclerView.ViewHolder ranking = adapter.createViewHolder(parent, HomeAdapter.STYLE_2);
        adapter.bindViewHolder(ranking, 0);
        // The holder is rebound from the 12-game row to the 2-game row. Its second list must then
        // be unset or empty, with nothing left over from the first binding.
        adapter.bindViewHolder(ranking, 2);
        RecyclerView rest = view(ranking.itemView, "rv_sub_2_2");
        assertTrue(rest.getAdapter() == null || rest.getAdapter().getItemCount() == 0);

        // Scrolling up binds the lower ad row first, then the upper one, then the lower one again.
        RecyclerView.ViewHolder lower = adapter.createViewHolder(parent, HomeAdapter.STYLE_6);
        RecyclerView.ViewHolder upper = adapter.createViewHolder(parent, HomeAdapter.STYLE_6);
        adapter.bindViewHolder(lower, 3);
        adapter.bindViewHolder(upper, 1);
        adapter.bindViewHolder(lower, 3);
        View first = new View(main);
        View second = new View(main);
        // Ad index 0 must land in the upper ad row (position 1) and index 1 in the lower one
        // (position 3), even though the lower holder was bound last. Slots follow the row's
        // position, not the order of binding.
        adapter.setAd(0, first);
        adapter.setAd(1, second);
        assertSame(view(upper.itemView, "native_container"), first.getParent());
        assertSame(view(lower.itemView, "native_container"), second.getParent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundImageClipsTheCornersOfItsCurrentSize() {
        HXRoundImageView image = new HXRoundImageView(open());
        image.setLeftTopRadius(20);
        image.setRightTopRadius(20);
        image.setLeftBottomRadius(20);
        image.setRightBottomRadius(20);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap bitmap = null;
        // The view is drawn at 200 and then at 100. The final 100-pixel bitmap must be red at its
        // centre (50,50) and transparent at its corner (99,99). That corner would sit inside a
        // rounded shape sized for 200, so the clip must follow the current size.
        for (int size : new int[]{200, 100}) {
            image.layout(0, 0, size, size);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(bitmap));
        }
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(0, bitmap.getPixel(99, 99));
    }

    @Test
    public void bannerPagesAndEntriesOpenTheirScreensOrLoginWhenLoggedOut() {
        MainActivity main = open();
        list(main);
        // The pager is the banner's first child. An offscreen limit of 2 keeps all three pages as
        // children, so each can be clicked by index.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        pages.setOffscreenPageLimit(2);
        String[] entries = {"tv_make_coin", "tv_game_challenge", "tv_lucky", "tv_new_game", "iv_search"};
        Class<?>[] screens = {HXGameMakeCoinActivity.class, HXGameChallengeActivity.class, HXGameLuckyActivity.class,
                HXGameNewActivity.class, HXGameSearchActivity.class, InviteActivity.class};
        // Login state 2 must send every banner page and the first three entries to LoginActivity.
        // Under state 1, page 2 opens InviteActivity (screens[5]), and new game and search open in
        // both states.
        for (int state : new int[]{1, 2}) {
            Constants.setLoginState(state);
            for (int i = 0; i < 3; i++) {
                pages.getChildAt(i).performClick();
                next(main, state == 2 ? LoginActivity.class : screens[i == 2 ? 5 : i]);
            }
            for (int i = 0; i < entries.length; i++) {
                view(main, entries[i]).performClick();
                next(main, state == 2 && i < 3 ? LoginActivity.class : screens[i]);
            }
        }
        view(main, "tv_new_game").performClick();
        HXGameNewActivity games = start(main, HXGameNewActivity.class);
        assertEquals("新游戏", ((TextView) view(games, "tv_title")).getText().toString());
        // With the default stub the new-game screen lists three games and hides its empty text.
        assertEquals(asList("五子棋", "水果忍者", "成语接龙"), texts(view(games, "rv_new_game"), "tv_name"));
        assertEquals(View.GONE, view(games, "tv_no_new").getVisibility());
    }

    @Test
    public void homeErrorRetriesAndRefreshesAndOneSectionGetsNoAdRowNorNewGames() throws Exception {
        // The home request fails, so the error layout shows and the list never gets an adapter.
        dropReply(101002);
        MainActivity main = open();
        final View error = view(main, "rl_error");
        await(() -> error.getVisibility() == View.VISIBLE);
        final RecyclerView list = view(main, "rv_home");
        assertNull(list.getAdapter());

        // One style-4 section with two games is served for the retry. A single section must give
        // exactly one row, with no ad row added, and no new games.
        reply(101002, section("only", 4, 2));
        view(main, "tv_retry").performClick();
        list(main);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        view(main, "tv_new_game").performClick();
        HXGameNewActivity games = start(main, HXGameNewActivity.class);
        assertEquals(View.VISIBLE, view(games, "tv_no_new").getVisibility());
        assertEquals(View.GONE, view(games, "rv_new_game").getVisibility());

        reply(101002, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        SwipeRefreshLayout refresh = view(main, "refresh_layout");
        // Swiping can't be simulated, so the refresh listener is read from SwipeRefreshLayout's
        // private mListener field. This depends on that field's name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        await(() -> error.getVisibility() == View.VISIBLE);
        // A refresh that fails with an error code must still turn off the spinner as well as show
        // the error layout.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void historyFlowWrapsBelowTheTallestChildOfTheRowAtTheLeftPaddingAndTakesItsContentHeight() {
        HXFlowLayout flow = new HXFlowLayout(open());
        // The content width is 200 - 8 - 8 = 184. The two 120-wide children need 240, so the tall
        // one wraps to the second row.
        flow.setPadding(8, 0, 8, 0);
        View low = new View(flow.getContext());
        View tall = new View(flow.getContext());
        flow.addView(low, new ViewGroup.MarginLayoutParams(120, 20));
        flow.addView(tall, new ViewGroup.MarginLayoutParams(120, 50));
        flow.addView(new TextView(flow.getContext()));
        flow.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 200, flow.getMeasuredHeight());
        // The wrapped child starts at the left padding, 8. Its top is 20, the height of the first
        // row's tallest (and only) child.
        assertEquals(8, tall.getLeft());
        assertEquals(20, tall.getTop());
        // 70 is 20 for the first row plus 50 for the second.
        assertEquals(70, flow.getMeasuredHeight());
    }

    private static HXGameSearchActivity search() {
        MainActivity main = open();
        list(main);
        view(main, "iv_search").performClick();
        return start(main, HXGameSearchActivity.class);
    }

    @Test
    public void searchShowsHotGamesFindsByKeywordAndKeepsHistory() {
        HXGameSearchActivity search = search();
        // The hot list comes from the default stub, and no history is shown before the first
        // search.
        assertEquals(asList("开心消消乐", "跳一跳", "疯狂赛车", "贪吃蛇大作战", "泡泡龙", "成语接龙"),
                texts(view(search, "rv_hot_search"), "tv_name"));
        View label = view(search, "tv_history_label");
        assertEquals(View.GONE, label.getVisibility());

        EditText box = view(search, "et_search");
        final RecyclerView result = view(search, "rv_search_result");
        ViewGroup flow = view(search, "flow_layout");
        box.setText("消");
        view(search, "tv_search").performClick();
        await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(asList("开心消消乐", "连连看", "泡泡龙"), texts(result, "tv_name"));
        box.setText("跳");
        // The keyboard's search action must search just as the button does, adding "跳" to the
        // history.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Emptying the box is what swaps the result list for the history, with the newest keyword
        // first.
        box.setText("");
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(asList("跳", "消"), texts(flow, null));

        // Clicking a history entry fills the box and moves that keyword to the front.
        flow.getChildAt(1).performClick();
        assertEquals("消", box.getText().toString());
        box.setText("");
        assertEquals(asList("消", "跳"), texts(flow, null));

        view(search, "tv_clear_history").performClick();
        // The clear-history dialog's tv_start button confirms, hiding both the label and the flow.
        ShadowDialog.getLatestDialog().findViewById(Utils.getIdByName(search, "tv_start")).performClick();
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, flow.getVisibility());
    }

    @Test
    public void searchKeepsResultsOnErrorCodeShowsEmptyOnNoGameOrFailureAndKeepsTenNewestKeywords() throws Exception {
        HXGameSearchActivity search = search();
        EditText box = view(search, "et_search");
        final RecyclerView result = view(search, "rv_search_result");
        final View empty = view(search, "fl_empty");
        View go = view(search, "tv_search");
        box.setText("k1");
        go.performClick();
        // The first search, k1, uses the default reply, which gives three results.
        await(() -> result.getVisibility() == View.VISIBLE);

        reply(101003, "{\"errorCode\":1,\"errorMessage\":\"x\"}");
        box.setText("k2");
        go.performClick();
        // An error reply leaves the screen unchanged, so there is nothing to await except the
        // clock. One second is allowed before checking that the old three results are kept and the
        // empty view stays hidden.
        final long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(3, result.getAdapter().getItemCount());

        reply(101003, "{\"errorCode\":0,\"gameList\":[]}");
        // k3 to k10 all get an empty game list, which must show the empty view.
        for (int i = 3; i <= 10; i++) {
            box.setText("k" + i);
            go.performClick();
        }
        await(() -> empty.getVisibility() == View.VISIBLE);
        // A failed request must show the empty view too, while clearing the box hides it again.
        dropReply(101003);
        box.setText("");
        assertEquals(View.GONE, empty.getVisibility());
        box.setText("k11");
        go.performClick();
        await(() -> empty.getVisibility() == View.VISIBLE);

        box.setText("");
        // Eleven keywords were searched, but only the ten newest are kept: k11 down to k2, with k1
        // dropped.
        assertEquals(asList("k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2"),
                texts(view(search, "flow_layout"), null));
    }

    /** Opens the {@code index}th game of the first home section. */
    private static ActivityController<HXGameWebActivity> play(MainActivity main, int index) {
        ((RecyclerView) view(list(main), "rv_sub_1")).getChildAt(index).performClick();
        // index counts laid-out children of the first section. The controller is returned
        // unstarted beyond setup() so tests can drive pause, stop and destroy.
        return Robolectric.buildActivity(HXGameWebActivity.class, next(main, HXGameWebActivity.class)).setup();
    }

    /** The exit dialog that going back from the game shows. */
    private static View exit(HXGameWebActivity game) {
        // Going back must not finish the game; it shows the exit dialog instead. Idling lets the
        // dialog show before its decor view is returned.
        game.onBackPressed();
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static RecentActivity recent(MainActivity main) {
        // The recent entry sits in the settings panel, which is opened first and idled before
        // fl_recent is clicked.
        main.findViewById(R.id.ll_settings).performClick();
        idle();
        view(main, "fl_recent").performClick();
        return start(main, RecentActivity.class);
    }

    private static String lastLoadedUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void gameTalksThroughBridgeReportsAndAsksBeforeExit() throws Exception {
        MainActivity main = open();
        list(main);
        // Requests sent while the lambda runs are captured as strings of the form "code {json}".
        List<String> sent = record(requests -> {
            ActivityController<HXGameWebActivity> controller = play(main, 2);
            HXGameWebActivity game = controller.get();
            WebView web = view(game, "wv_game");
            assertEquals("http://localhost:8686/static/game.html", lastLoadedUrl(web));
            // The game page reaches the app through the JavaScript interface named HXADH5. Each
            // bridge call answers by loading a javascript: URL that calls the callback name it was
            // given, with the arguments shown.
            HXGameSDK bridge = (HXGameSDK) shadowOf(web).getJavascriptInterface("HXADH5");
            bridge.h5GameInit("onInit");
            assertEquals("javascript:onInit(0, 0)", lastLoadedUrl(web));
            bridge.showBannerAD("onBanner");
            idle();
            ViewGroup banner = view(game, "fl_banner");
            assertEquals(1, banner.getChildCount());
            assertEquals("javascript:onBanner(0)", lastLoadedUrl(web));
            bridge.closeBannerAD("onBanner");
            assertEquals(0, banner.getChildCount());
            assertEquals("javascript:onBanner(3)", lastLoadedUrl(web));
            bridge.showInsertAD("onInsert");
            // The interstitial answers only after a delay, so two seconds of looper time pass
            // before its callback is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("javascript:onInsert(3)", lastLoadedUrl(web));
            bridge.reportGameData(3, 88.5);

            View exit = exit(game);
            // With the default stub, the exit dialog shows a subtitle, three other games and one
            // ad.
            assertEquals(View.VISIBLE, view(exit, "tv_sub_title").getVisibility());
            RecyclerView others = view(exit, "rv_game");
            assertEquals(asList("跳一跳", "连连看", "俄罗斯方块"), texts(others, "tv_name"));
            assertEquals(1, ((ViewGroup) view(exit, "native_container")).getChildCount());
            // Refusing dismisses the dialog and keeps the game running.
            view(exit, "tv_refuse").performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(game.isFinishing());

            exit = exit(game);
            ((RecyclerView) view(exit, "rv_game")).getChildAt(0).performClick();
            // Picking a suggested game starts another game screen carrying that game under the
            // "gs" extra.
            assertEquals("跳一跳", ((Gs) next(game, HXGameWebActivity.class).getSerializableExtra("gs")).getGn());
            view(exit, "tv_confirm").performClick();
            assertTrue(game.isFinishing());
            // Destroying the screen sends the closing reports, so the wait for all five requests
            // comes after it.
            controller.pause().stop().destroy();
            await(() -> requests.size() >= 5);
        });
        int scores = 0;
        for (String request : sent) {
            // Every captured request must be code 101019 for game 1003, the third game of the
            // first section.
            assertTrue(request, request.startsWith("101019 {") && request.contains("\"gameId\":1003"));
            scores += request.contains("\"passNumber\":3,\"score\":88.5") ? 1 : 0;
        }
        // opening: visit and new player; the bridge: score; closing: duration twice
        assertEquals(5, sent.size());
        // Exactly one of the five requests must carry the pass number and score given to
        // reportGameData.
        assertEquals(1, scores);
    }

    @Test
    public void playTimeCountsOnceWhenTheGameResumesAsItsOpeningAdCloses() throws Exception {
        MainActivity main = open();
        list(main);
        List<String> sent = record(requests -> {
            ActivityController<HXGameWebActivity> controller = play(main, 0);
            idle();
            // The opening ad covers the game, which pauses and resumes under it before it closes.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            HXGameWebActivity game = controller.get();
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            // Real time passes here, as opposed to looper time, between the tap and the close.
            Thread.sleep(2500);
            controller.pause().stop().destroy();
            await(() -> requests.size() >= 4);
        });
        int played = 0;
        for (String request : sent) {
            // substring(7) drops the request code and the space after it: six digits plus one
            // space.
            JsonObject req = new JsonParser().parse(request.substring(7)).getAsJsonObject();
            played = Math.max(played, req.get("duration").getAsInt());
        }
        // The longest reported duration must stay within 1 to 3 for about 2.5 s of play. A resume
        // counted twice would push it past that range.
        assertTrue("played " + played, played >= 1 && played <= 3);
    }

    @Test
    public void recentGamesShowServedThenPlayedGamesNewestFirst() {
        MainActivity main = open();
        list(main);
        RecentActivity recent = recent(main);
        // Before anything is played, the recent list holds only the two games the default stub
        // serves.
        assertEquals(asList("开心消消乐", "数字2048"), texts(view(recent, "rv_recent_game"), "tv_name"));
        play(main, 1);
        play(main, 2);
        recent = recent(main);
        // Playing games 1 and 2 must put them in front of the served ones, with no name listed
        // twice.
        assertEquals(asList("数字2048", "跳一跳", "开心消消乐"), texts(view(recent, "rv_recent_game"), "tv_name"));
        assertEquals(View.GONE, view(recent, "tv_no_recent").getVisibility());
    }

    @Test
    public void withoutServedRecentOrExitGamesRecentShowsEmptyTextAndExitNoSuggestionsOrAd() throws Exception {
        // This reply serves only two games, gd 1 and 2, with no recent or exit games.
        reply(101002, section("s", 1, 2));
        MainActivity main = open();
        list(main);
        RecentActivity recent = recent(main);
        assertEquals(View.VISIBLE, view(recent, "tv_no_recent").getVisibility());
        assertEquals(View.GONE, view(recent, "rv_recent_game").getVisibility());

        // The exit dialog must hide its subtitle and suggestions and stay without an ad.
        View exit = exit(play(main, 0).get());
        assertEquals(View.GONE, view(exit, "tv_sub_title").getVisibility());
        assertEquals(View.GONE, view(exit, "rv_game").getVisibility());
        assertEquals(0, ((ViewGroup) view(exit, "native_container")).getChildCount());
    }
}
