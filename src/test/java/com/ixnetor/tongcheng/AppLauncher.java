package com.ixnetor.tongcheng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: runs the app from its launcher activity against the server stand-in, prints each
 * screen it reaches (activity and visible texts) and saves a PNG of it under target/screens/.
 * Not a test of its own (its name keeps it out of the test run); run with -Dtest=AppLauncher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void run() throws IOException {
        long seconds = Long.getLong("launch.seconds", 15);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        launch();
        Activity shown = null;
        int screen = 0;
        for (long t = 0; t < seconds * 1000; t += 250) {
            host.run(250);
            Activity top = host.current();
            if (top == null || top == shown) continue;
            host.run(1000);
            top = host.current();
            shown = top;
            View root = top.getWindow().getDecorView();
            System.out.println("== screen " + (++screen) + ": " + top.getClass().getName());
            for (String text : texts(root)) System.out.println("   " + text);
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            draw(root); // Fresco fades a picture in over 300 ms from its first draw
            host.run(500);
            save(draw(root), new File(dir, String.format("%02d-%s.png", screen, top.getClass().getSimpleName())));
        }
    }

    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [" + file.getPath() + "]");
    }
}
