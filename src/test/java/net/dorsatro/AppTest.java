package net.dorsatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.stub.FleetServer;
import net.dorsatro.utils.Global;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the stand-in server on this machine, loaded from a test data file, and
 * the app's server setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FleetServer server;

    protected void startServer(String dataResource) throws Exception {
        // A name starting with "/" is read from the classpath root, for example "/core.json".
        server = new FleetServer(new InputStreamReader(getClass().getResourceAsStream(dataResource), StandardCharsets.UTF_8));
        // Set before any activity is built, so every request the app makes goes to this server.
        System.setProperty(ApiClient.SERVER_SETTING, server.start());
    }

    @After
    public void stopServer() {
        // Cleared on every test, even one that never started a server, so no later test reads an
        // address that no longer answers.
        System.clearProperty(ApiClient.SERVER_SETTING);
        if (server != null) {
            server.stop();
        }
    }

    /** Stores the session a login of the data file's first user leaves. */
    protected void signIn(String loginId, String password, String key, String entityId, String userId, String token) {
        Global.setLoginId(loginId);
        Global.setPassword(password);
        Global.setAuthKey(key);
        Global.setEntityId(entityId);
        Global.setUserId(userId);
        // Stored with the "Bearer " prefix, as a real login leaves it: StartTest expects "Bearer
        // t-ravi".
        Global.setToken("Bearer " + token);
        // Skipping the survey makes home open the dashboard; SurveyTest turns it back off.
        Global.setSurveySkip(true);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs what replies posted to the main looper; the sleep below gives OkHttp's
            // threads time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than ending the wait early.
                throw new AssertionError(e);
            }
        }
    }
}
