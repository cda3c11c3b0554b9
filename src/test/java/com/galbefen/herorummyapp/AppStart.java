package com.galbefen.herorummyapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galbefen.herorummyapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: launches MainActivity under Robolectric and saves its screen
 * as a PNG. Not a test: run it with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * NATIVE graphics make drawing produce real pixels, so the PNG shows the screen.
     */
    @Test
    public void start() throws Exception {
        // setup creates, starts and resumes the activity and makes it visible, so the decor view
        // is laid out with a size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity's screen saved to " + file.getAbsolutePath());
    }
}
