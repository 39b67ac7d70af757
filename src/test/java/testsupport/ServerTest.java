package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import prefs.SettingsStore;
import stub.server.StubServer;

/**
 * Base of the tests whose jobs talk to the server: the server stand-in runs on this machine for the class, and the
 * app's base-URL setting points at it.
 */
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("api.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.baseUrl");
    }

    /** Stores what a successful SMS login stores, for a user the server knows; returns the token. */
    protected static String logIn(String phone) {
        String token = server.tokenFor(phone);
        SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        settings.setString("TOKEN", token);
        settings.setString("USER_PHONE", phone);
        settings.setBoolean("USER_LOGIN", true);
        return token;
    }

    /** Taps a view and runs the main looper, which also clears ButterKnife's click debouncing for the next tap. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies arrive on a background thread, then on main. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
