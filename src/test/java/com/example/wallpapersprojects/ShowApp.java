/*
 * Renders the running launcher screen to a PNG file. It builds MainWallTemp, then idles the main
 * looper twenty times with 50 ms real sleeps, about a second, so background image loads can post
 * their results. It then draws the decor view into an ARGB_8888 bitmap and writes it at quality
 * 100. NATIVE graphics mode is what makes that drawing produce real pixels.
 */
package com.example.wallpapersprojects;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: MainWallTemp from the real manifest, resources
 * and assets, with the ad stand-ins of stubs/. Once its ads and images have loaded, what the
 * window shows is saved to target/app-window.png. Run: mvn -q test -Dtest=ShowApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {
    @Test
    public void start() throws Exception {
        View window = Robolectric.buildActivity(MainWallTemp.class).setup().get().getWindow().getDecorView();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The bitmap takes the decor view's laid-out size, so the PNG matches the window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/app-window.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app's window: " + file);
    }
}
