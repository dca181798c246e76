/*
 * Tests how the minigame SDK reports back to a host app that registers a GameInfoCallback. The
 * nested Host records every callback as a string, so the tests can compare exact argument values.
 * The first test drives real activities, from MainActivity to HXGameWebActivity and back, and
 * expects the first host registered to hear one game close followed by list closes. The second
 * test captures outgoing requests through record and checks that setCallbackParams values reach
 * the sign request body. Both tests share static SDK state, which dropHost resets after each test.
 */
package com.qq.e.o.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hx.minifun.AppTest;
import com.hx.minifun.Constants;
import com.hx.minifun.R;
import com.hx.minifun.ui.activity.MainActivity;
import com.qq.e.o.minigame.activity.HXGameWebActivity;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.interfaces.GameInfoCallback;
import com.qq.e.o.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The host's HXGameSDK.setGameInfoCallback / setCallbackParams, onGameClose and onGameListClose. */
public class HostCallbackTest extends AppTest {

    /**
     * Each entry is built by string concatenation, so a close for game 12 at level 3 with score
     * 120.5 and duration 0 is stored as "close 12 3 120.5 0".
     */
    private static class Host implements GameInfoCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onGameClose(int gameId, int gameLevel, double gameScore, int duration) {
            calls.add("close " + gameId + " " + gameLevel + " " + gameScore + " " + duration);
        }

        @Override
        public void onGameListClose() {
            calls.add("list close");
        }
    }

    /**
     * The callback and params are static in HXGameSDK, so they outlive a test. A second
     * setGameInfoCallback does not replace a host already set (see later in the first test), so
     * the field is cleared directly instead.
     */
    @After
    public void dropHost() throws Exception {
        clearHost();
        HXGameSDK.setCallbackParams("", "");
    }

    /**
     * Reflection on the private static field; a rename of gameInfoCallback makes getDeclaredField
     * throw NoSuchFieldException and fails every test here.
     */
    private static void clearHost() throws Exception {
        Field field = HXGameSDK.class.getDeclaredField("gameInfoCallback");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void firstHostSetHearsGameCloseWithReportedScoreAndGameListClose() throws Exception {
        // Cleared first so a host left by earlier code cannot hold the slot and make the later
        // assertions look at the wrong object.
        clearHost();
        Host host = new Host();
        Host later = new Host();
        HXGameSDK.setGameInfoCallback(host);
        // This second registration is expected to be ignored while host is set, which the final
        // assertion checks.
        HXGameSDK.setGameInfoCallback(later);

        Constants.setAgreed(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView home = main.get().findViewById(Utils.getIdByName(main.get(), "rv_home"));
        // The condition requires at least one adapter row, so homeList is filled before get(0)
        // below reads it.
        await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        Gs game = HXGameSDK.getInstance().homeList.get(0).getGs().get(0);

        ActivityController<HXGameWebActivity> web = Robolectric.buildActivity(HXGameWebActivity.class,
                new Intent().putExtra("gs", game)).setup();
        // Level 3 and score 120.5 are reported while the game activity is alive; the close
        // callback fires once it is destroyed, and the test expects a duration of 0.
        HXGameSDK.getInstance().reportGameData(3, 120.5);
        web.pause().stop().destroy();
        assertEquals("close " + game.getGd() + " 3 120.5 0", host.calls.get(0));

        // The back press is expected to open an AlertDialog whose negative button finishes
        // MainActivity, as the isFinishing check confirms.
        main.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the tasks posted to the main looper so that the effects of the click happen before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
        // After the game close, at least one more call must arrive, and every later call must be a
        // list close; more than one list close is accepted.
        assertTrue(host.calls.size() > 1);
        assertTrue(host.calls.subList(1, host.calls.size()).stream().allMatch("list close"::equals));
        assertTrue(later.calls.isEmpty());
    }

    @Test
    public void callbackParamsGoWithTheSignRequest() throws Exception {
        // The lambda gets the list of requests that were sent, each a command id, a space, then
        // the JSON body.
        record(sent -> {
            HXGameSDK.setCallbackParams("media-7", "extra-7");
            Constants.setAgreed(true);
            Constants.setLoginState(1);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Opening the welfare page sends command 101011; the sign view must also be shown
            // before it can be clicked.
            main.findViewById(R.id.ll_welfare).performClick();
            final View sign = main.findViewById(Utils.getIdByName(main, "tv_unsigned"));
            await(() -> sent.stream().anyMatch(r -> r.startsWith("101011 ")) && sign.isShown());
            sign.performClick();
            await(() -> sent.stream().anyMatch(r -> r.startsWith("101005 ")));
            String request = sent.stream().filter(r -> r.startsWith("101005 ")).findFirst().get();
            // substring(7) drops the six-digit command id and its space, so "101005 {...}" becomes
            // "{...}".
            JsonObject req = new JsonParser().parse(request.substring(7)).getAsJsonObject();
            assertEquals("media-7", req.get("mediaUserId").getAsString());
            assertEquals("extra-7", req.get("extra").getAsString());
        });
    }
}
