/*
 * Starts the activity class named by the "activity" system property, or the default class when the
 * property is absent, and pumps the main looper twenty times with 50 ms sleeps so that background
 * work can post its results. It then prints every non-empty text of the visible text views and
 * draws the decor view into an ARGB bitmap. That bitmap is saved as a PNG under target/, named
 * after the class's simple name. Native graphics mode lets the drawing produce real pixels.
 */
package com.rilixtech.bukuende;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric: the activity named by -Dactivity (the home screen by default),
 * prints the texts on its screen and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "yuku.alkitab.base.MainActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        for (String text : TestSupport.texts(decor)) {
            if (!text.isEmpty()) System.out.println(text);
        }
        // createBitmap rejects a zero width or height, so the decor view must have been laid out
        // by setup.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, otherwise FileOutputStream throws
        // FileNotFoundException.
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }
}
