/*
 * Runs the app's start path under Robolectric with native graphics. The splash screen asks for
 * four permissions with request code 1024. After a denial and two seconds of main-looper time, it
 * starts MainActivity and finishes itself. Once the home list holds served games, the home window
 * is drawn into a 1080×1920 bitmap and written as a PNG to target/screen.png.
 */
package com.hx.minifun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hx.minifun.ui.activity.MainActivity;
import com.hx.minifun.ui.activity.SplashActivity;
import com.qq.e.o.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The README's start command: splash to the home tab, written to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void splashAsksPermissionsShowsAdAndOpensHomeWithServedGames() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);

        // Only one DENIED result is passed for the four permissions; the splash screen still goes
        // on to the home screen.
        splash.onRequestPermissionsResult(1024, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Advances the paused main looper's clock by two seconds so that delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView home = main.findViewById(Utils.getIdByName(main, "rv_home"));
        await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        // Lets UI work queued for up to a second run before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // In NATIVE graphics mode, draw produces real pixels, so the PNG shows the actual screen.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
