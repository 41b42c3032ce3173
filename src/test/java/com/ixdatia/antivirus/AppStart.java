/*
 * Drives a launch end to end. It resolves the launcher intent and starts that activity. While the
 * screen it starts finishes itself, it starts whatever that screen handed on to. On the screen
 * that stays, it lets delayed work and fade-ins run out, prints the visible texts and renders the
 * decor view into a PNG under target.
 */
package com.ixdatia.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would, from the manifest's launcher activity, follows the screens
 * it hands on to, prints the screen it reaches with its texts and writes a PNG of it. Not part of
 * the test run: mvn test -Dtest=AppStart (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTestBase {
    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Stops at the first screen that isn't finishing, or when a finishing screen started
        // nothing; activity then holds that last screen.
        while (activity.isFinishing() && (intent = nextStarted()) != null) {
            activity = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        }
        // Two seconds of looper time let delayed posts fire, such as the splash screen's reveal of
        // its consent layout, before frames are stepped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // frames enough for a screen's fade-in (the consent layout's takes 0.5 s) to end
        for (int frame = 0; frame < 40; frame++) {
            idle();
        }
        System.out.println("Reached " + activity.getClass().getSimpleName() + ", showing:");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view has a size only after the frames run by idle(). A width or height of zero
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png);
    }

    /**
     * Walks the view tree depth first. It prints only shown TextViews with non-empty text. A
     * hidden or empty TextView is skipped, and since a TextView is not a ViewGroup, nothing below
     * it is visited.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
