package com.nornefen.cyvobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.nornefen.cyvobex.ui.home.FrameworkTabHost;
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;

/**
 * The start command (README): the host's part and no more. It starts the backend stand-in, points
 * the app at it, launches the manifest's launcher activity with the framework's own TabHost, lets
 * the main looper's clock run with the wall clock, picks the store a first start asks for
 * (-Dstart.store), follows each activity the app starts, then prints the activity and fragments
 * showing with their visible texts and saves a PNG of the screen as target/screen.png. Run only on
 * demand (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabSpec.class})
public class AppStart {

    /** The device's key store and the backend, both needed before the application starts. */
    @BeforeClass
    public static void host() {
        Host.INSTANCE.device();
    }

    @Test
    public void start() throws Exception {
        Host.INSTANCE.providers();
        Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(launch);
        // A first start asks for a store on the welcome screen: the one tap done for the shopper ("" stops there).
        String store = System.getProperty("start.store", "Women");
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // the device's clock runs on as the wall clock does
            Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!store.isEmpty() && Host.INSTANCE.shown(activity.getWindow().getDecorView(), store) != null) {
                Host.INSTANCE.tap(activity.getWindow().getDecorView(), store);
                store = "";
            }
            Intent next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
        }
        report(activity);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("started: " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void report(Activity activity) throws Exception {
        System.out.println("showing activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) System.out.println("showing fragment: " + f.getClass().getName());
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("visible texts: " + Host.INSTANCE.texts(root));
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
