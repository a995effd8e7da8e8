/*
 * Launches the app to its home screen, waits, then prints the activity reached and every visible
 * non-empty text on it. Where native graphics work, it also draws that screen into a 1080×1920
 * PNG. A failure to draw is printed instead of failing the test, so the text report is produced
 * either way.
 */
package com.veldatia.food;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (mvn -B -ntp test -Dtest=StartApp): starts the stand-in server, points
 * the app at it, launches the launcher activity, passes the splash and reports the screen reached,
 * writing it as target/start-screen.png where native graphics run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = AppRun.startHome();
        // Gives the home screen time to finish loading before its view tree is read.
        AppRun.settle(2000);
        View root = home.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        // Walks the whole window from the decor view, so texts in dialogs attached elsewhere are
        // not included.
        collect(root, texts);
        System.out.println("Screen reached: " + home.getClass().getName());
        System.out.println("Visible texts: " + texts);
        try {
            // The window is never shown on a real display here, so it is measured and laid out by
            // hand at a fixed phone size before drawing.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot here: " + e);
        }
    }

    /**
     * Depth-first walk that fills texts in tree order. A view that is INVISIBLE or GONE is skipped
     * together with its whole subtree, and empty texts are left out. EditText and Button are
     * TextView subclasses, so their texts are gathered too.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
