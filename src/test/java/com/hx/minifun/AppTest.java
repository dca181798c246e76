package com.hx.minifun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.qq.e.o.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: the game-server stand-in runs once per JVM, as its own process on
 * the port of hx.game.url, over a copy of stubs/server/replies, so a test can change or drop a reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final File REPLIES = new File("stubs/server/replies");
    private static final Set<String> changed = new HashSet<>();

    @BeforeClass
    public static void startServer() throws IOException {
        // System properties outlive Robolectric's sandbox class loaders; the server must start once.
        if (System.getProperty("hx.replies.dir") != null) {
            return;
        }
        File dir = Files.createTempDirectory("replies").toFile();
        for (File f : REPLIES.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        int port = URI.create(System.getProperty("hx.game.url")).getPort();
        final Process server = new ProcessBuilder("java", "stubs/server/GameServer.java", String.valueOf(port), dir.getPath())
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket("localhost", port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                sleep(100);
            }
        }
        System.setProperty("hx.replies.dir", dir.getPath());
    }

    /** The server answers command {@code cmd} with {@code json} until the test ends. */
    protected static void reply(int cmd, String json) throws IOException {
        String name = cmd + ".json";
        changed.add(name);
        Files.write(new File(System.getProperty("hx.replies.dir"), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The server answers command {@code cmd} with an error until the test ends. */
    protected static void dropReply(int cmd) {
        String name = cmd + ".json";
        changed.add(name);
        new File(System.getProperty("hx.replies.dir"), name).delete();
    }

    @After
    public void finishRequestsAndRestoreReplies() throws Exception {
        // Requests still in flight answer here, not in the next test.
        for (String name : new String[]{"com.qq.e.o.data.HttpUtils", "com.hx.minifun.data.HttpUtil"}) {
            Field field = Class.forName(name).getDeclaredField("EXECUTOR_SERVICE");
            field.setAccessible(true);
            final ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
            await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        }
        shadowOf(Looper.getMainLooper()).idle();
        restoreReplies();
    }

    /** The server answers from the stored replies again. */
    protected static void restoreReplies() throws IOException {
        for (String name : changed) {
            Files.copy(new File(REPLIES, name).toPath(), new File(System.getProperty("hx.replies.dir"), name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        changed.clear();
    }

    /** The view named {@code id} on the activity's screen. */
    protected static <T extends View> T view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    /** The view named {@code id} below {@code parent}. */
    protected static <T extends View> T view(View parent, String id) {
        return parent.findViewById(Utils.getIdByName(parent.getContext(), id));
    }

    /** WeChat counts as installed: its package, with the signature the opensdk checks. */
    protected static void installWechat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Runs {@code action} while a recording server stands in for the game server: it answers from
     * the same replies and keeps each request as "commandId json" in the list it hands over.
     */
    protected static List<String> record(Recorded action) throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        HttpServer recorder = HttpServer.create(new InetSocketAddress(0), 0);
        recorder.createContext("/game/", exchange -> {
            String cmd = exchange.getRequestURI().getPath().substring("/game/".length());
            sent.add(cmd + " " + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] body = Files.readAllBytes(new File(System.getProperty("hx.replies.dir"), cmd + ".json").toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        recorder.start();
        String url = System.getProperty("hx.game.url");
        System.setProperty("hx.game.url", "http://localhost:" + recorder.getAddress().getPort() + "/game");
        try {
            action.run(sent);
        } finally {
            System.setProperty("hx.game.url", url);
            recorder.stop(0);
        }
        return sent;
    }

    protected interface Recorded {
        void run(List<String> sent) throws Exception;
    }

    /** Runs the main looper until {@code done} holds, letting requests reach the server meanwhile. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
