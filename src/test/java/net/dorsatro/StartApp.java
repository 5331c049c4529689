package net.dorsatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.screen.splash.LauncherActivity;
import net.dorsatro.stub.FleetServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its launcher, under Robolectric, against the stand-in
 * server loaded from stubs/server/seed.json; a new user logs in and reaches home. Each screen shown
 * is written to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The seed is read from a path relative to the working directory rather than from a test
        // resource, so startServer is not used; AppTest's @After still clears the setting and
        // stops this server.
        server = FleetServer.fromFile("stubs/server/seed.json");
        System.setProperty(ApiClient.SERVER_SETTING, server.start());

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        screenshot(launcher, "1-launcher");
        // Two seconds of looper time let the launcher's delayed start of the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Activity login = next(launcher);
        ((EditText) login.findViewById(R.id.etLoginId)).setText("demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("demo123");
        screenshot(login, "2-login");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity home = next(login);
        // Home counts as reached only once the shared vehicle table has rows, so the screenshot
        // shows data.
        waitUntil(() -> !net.dorsatro.appcontroller.AppSettings.getInstance().getData().isEmpty());
        screenshot(home, "3-home");
        System.out.println("Home reached: " + home.getClass().getName() + ", screenshots in target/screens/");
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void screenshot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // An exact 1080x1920 measure and layout give every screenshot the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
