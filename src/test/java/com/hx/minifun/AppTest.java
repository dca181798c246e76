package com.hx.minifun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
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
    protected static void fail(int cmd) {
        String name = cmd + ".json";
        changed.add(name);
        new File(System.getProperty("hx.replies.dir"), name).delete();
    }

    @After
    public void restoreReplies() throws IOException {
        for (String name : changed) {
            Files.copy(new File(REPLIES, name).toPath(), new File(System.getProperty("hx.replies.dir"), name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        changed.clear();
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
