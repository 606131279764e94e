package com.pritelor.system;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, the Android host here (run: mvn -B test -Dtest=AppLauncher,
 * with the stand-in service of stubs/ started). It does what the host does and no more: builds
 * the manifest's launcher activity, runs the main looper, starts each activity the app asks for
 * with the app's own Intent, prints its name and saves a picture of the screen in front under
 * target/screens/. It types and taps nothing. The pictures need Robolectric's native graphics
 * (-Drobolectric.graphicsMode=NATIVE, which has no Linux Arm build); without it they are blank.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity front = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started " + type.getName());
            for (int i = 0; i < 60 && shadowOf(front).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            save(front, String.format(java.util.Locale.ROOT, "%02d-%s.png", screen, type.getSimpleName()));
            intent = shadowOf(front).getNextStartedActivity();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name));
    }
}
