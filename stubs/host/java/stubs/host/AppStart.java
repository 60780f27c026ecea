package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.settings.SettingsServer;

/**
 * The host that starts the app, standing in for a device: it brings up the settings server stand-in
 * and the media and contacts provider stand-ins, grants the app's permissions, launches the
 * launcher activity under Robolectric and follows each activity the app starts, printing every
 * screen (activity and visible texts). The last screen is saved to target/last-screen.png.
 * No test (Surefire's default run leaves it out): run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = SettingsServer.start(8089, Paths.get("stubs/settings-server/data"));
        try {
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS);

            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            for (int screen = 0; screen < 10 && intent != null && intent.getComponent() != null; screen++) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, intent).setup().get();
                settle(app);
                printScreen(activity);
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null) System.out.println("Then started (not followed): " + intent);
            if (activity != null) savePicture(activity, "target/last-screen.png");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Runs the main looper, with short real waits for background work (the settings call, icon
     * loads), until the app starts another activity or 10 s pass.
     */
    private static void settle(Application app) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printScreen(Activity activity) {
        View decor = layOut(activity);
        System.out.println("== Screen: " + activity.getClass().getName());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Measures and lays out the activity's window at 1080x1920, so lists fill their rows. */
    private static View layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    private static void savePicture(Activity activity, String path) throws Exception {
        View decor = layOut(activity);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the last screen: " + path);
    }
}
