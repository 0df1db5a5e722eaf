/*
 * Builds MainActivity on a 360×640 dp screen with native graphics, so drawing gives real pixels.
 * It renders the decor view into a bitmap, saves it as a PNG and prints the three status texts.
 * There are no assertions; the test fails only if building, drawing or writing throws.
 */
package com.free.supercleaner.antivirus.security;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: the launcher screen, built and shown, drawn into
 * target/start.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size is the screen's. A zero width or height
        // would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder has to exist
        // already, as it does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int id : new int[]{R.id.tv_status_title, R.id.tv_status_desc, R.id.tv_virusdb}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
    }
}
