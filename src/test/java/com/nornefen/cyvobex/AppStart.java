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


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;

/**
 * The start command (README): the host's part and no more. It starts the backend stand-in, points
 * the app at it, launches the manifest's launcher activity, follows each activity the app starts,
 * then prints the activity and fragments showing with their visible texts and saves a PNG of the
 * screen as target/screen.png. Run only on demand (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            Shadows.shadowOf(getMainLooper()).idle();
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
