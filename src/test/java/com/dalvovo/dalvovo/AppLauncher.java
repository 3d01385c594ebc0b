package com.dalvovo.dalvovo;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app under Robolectric, its host here (not part of the test suite; see README): starts
 * the manifest's launcher activity, lets the main looper and background tasks run, follows the
 * activities the app starts, prints the activity on top and saves its screen to launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent intent = AppDriver.context().getPackageManager()
                .getLaunchIntentForPackage(AppDriver.context().getPackageName());
        Activity top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 8) * 1000;
        while (System.currentTimeMillis() < end) {
            // The clock moves on as on a device, so frames are drawn and image loads sized.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = AppDriver.nextStarted();
            if (next != null) top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            Thread.sleep(20);
        }
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("launch.png", "launch.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("On top: " + top.getClass().getName());
    }
}
