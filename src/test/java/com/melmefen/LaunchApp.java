/*
 * Drives one launch from start to finish and writes a PNG of the main screen. It goes from the
 * launcher intent to the splash, uses the splash's next intent to build MainActivity, then draws
 * MainActivity's decor view into a bitmap. Every wait goes through Callbacks.await, so the stub
 * server that ServerTestRunner starts answers the app's startup calls while the main looper is
 * drained.
 */
package com.melmefen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melmefen.activities.MainActivity;
import com.melmefen.activities.deprecated.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): starts the replacement server, launches
 * the app from its launcher intent under Robolectric, lands on MainActivity and saves what it
 * shows to target/screenshot.png.
 */
@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws IOException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // getNextStartedActivity is null until the splash starts its next screen, so this polls
        // until it does.
        Intent main = Callbacks.await(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Five fragments in the activity's manager mean all tabs are attached.
        Callbacks.await(() -> activity.getSupportFragmentManager().getFragments().size() >= 5);
        // Each pass idles once and returns at once, so the loop drains the main looper 50 times to
        // let late posts settle before drawing.
        for (int i = 0; i < 50; i++) {
            Callbacks.await(() -> true);
        }

        View root = activity.getWindow().getDecorView();
        // setup has laid out the decor view, so its width and height size the bitmap, and NATIVE
        // graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test run.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 is ignored because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity shown; screenshot saved to " + file.getAbsolutePath());
    }
}
