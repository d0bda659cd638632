/*
 * Base for the Robolectric screen tests: one StubApiServer per test class listens on the port
 * taken from BASE_URL, so the app reaches it without any change to its URL, and is reset before
 * each test. The helpers seed a session, start and drive activities, and pump the main looper
 * while replies come back on worker threads. serverDown and answering swap the stub out for the
 * length of a try-with-resources block, and closing their AutoCloseable restores it. Call logIn
 * before start so screens see the session and MainActivity.str_user_id.
 */
package com.raldario.securemore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.raldario.securemore.activity.MainActivity;
import com.raldario.securemore.stub.StubApiServer;
import com.raldario.securemore.utility.SessionManager;
import com.raldario.securemore.utility.UtiliyConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stub API server on the port of BASE_URL. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static because the class-level start and stop hooks are static; subclasses read wallet
     * balances from it.
     */
    protected static StubApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubApiServer(port());
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static int port() {
        // URI.getPort gives the explicit port of the URL; the stub and any replacement server bind
        // to this same port.
        return URI.create(UtiliyConstants.UrlLocation.BASE_URL).getPort();
    }

    /** Takes the stub server down; close() puts it back. */
    protected static AutoCloseable serverDown() {
        // The returned method reference restarts the same stub instance, so a try-with-resources
        // block brings it back even when an assertion inside fails.
        server.stop();
        return server::start;
    }

    /** Puts a server that answers every request with this body in the stub's place; close() puts the stub back. */
    protected static AutoCloseable answering(String body) throws IOException {
        // The stub is stopped first so the port is free; the replacement could not bind while the
        // stub still held it.
        AutoCloseable down = serverDown();
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        // A single context at "/" catches every path, so every request the app makes gets the same
        // body.
        other.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent, which gives a fixed-length response whose length
            // matches the UTF-8 bytes and not the character count.
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        other.start();
        // The replacement is stopped before the stub restarts, because both bind the same port.
        return () -> {
            other.stop(0);
            down.close();
        };
    }

    @Before
    public void resetServer() {
        // Every test then starts from the stub's reset state rather than what an earlier test left
        // behind.
        server.reset();
    }

    /** Logs in as seeded user 1 the way LoginActivity does, and lets MainActivity take the id. */
    protected void logIn() {
        // Writes the session directly instead of going through the login screen; id "1" is the
        // user whose balance tests read through server.wallet(1).
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "5000", "Asha Rao",
                "shop@example.com", "Alpha Mobiles", "29ABCDE1234F1Z5", "9800000001", "12 Market Road",
                "100200300401", "Example Bank", "10");
        // The static id is set here too, because tests start screens other than MainActivity
        // directly; the leaderboard test overrides it to "3" to act as another shop.
        MainActivity.str_user_id = new SessionManager(RuntimeEnvironment.getApplication()).getId();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume; idle then runs work those
        // callbacks posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds: replies arrive from worker threads. */
    protected static void await(BooleanSupplier condition) {
        // The deadline is ten seconds. The looper is pumped before each check, so a reply already
        // posted is seen first, and the 10 ms sleep gives worker threads time to post theirs.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // fail throws an AssertionError, which is the only way out of the loop besides the
            // condition holding.
            if (System.currentTimeMillis() > end) fail("timed out waiting for the reply");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void awaitToast() {
        // Any toast shown in the test satisfies this, so callers that already triggered one call
        // ShadowToast.reset first.
        await(() -> ShadowToast.getLatestToast() != null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted() {
        // Each call takes one intent from the started-activity queue; it returns null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // The looper is pumped so work the click handler posts has run before the caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    protected static CharSequence error(Activity activity, int id) {
        // getError is null when no error is set, and callers wrap it in String.valueOf.
        return ((TextView) activity.findViewById(id)).getError();
    }
}
