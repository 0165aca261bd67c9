package com.pelbelor.math.aphone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelor.math.aphone.activity.account.GuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: the app's launcher under Robolectric against the stand-in server;
 * prints the texts the first screen shows and writes its screenshot to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppRun {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void showFirstScreen() throws Exception {
        // setup takes the activity through create, start and resume to a visible state, so the
        // decor view has been laid out and has a size to draw.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Fresco decodes the guide's images on its own threads and hands them over on the main looper.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("App started against the stand-in server at " + server.server.url());
        System.out.println("First screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // At xhdpi (density 2) a 360x640 dp screen gives a 720x1280 pixel bitmap; a view with zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "first-screen.png");
        // mkdirs creates the target folder when it is missing; its result is ignored because the
        // stream opening next fails anyway if the folder cannot be made.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside hidden or gone
        // containers are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels and contents are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
