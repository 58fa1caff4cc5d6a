/*
 * Runs as one Robolectric test. It starts BackendServer, sets the questionbank.server property to
 * its address and builds LaunchActivity. It keeps idling the main looper and builds each activity
 * the app starts next, until four seconds pass with no new screen. It then prints the last
 * screen's class, any dialog shown over it and the visible texts of both, and draws them into one
 * bitmap.
 */
package com.zalberia.doorknowquestionbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.ui.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * Starts the app as the README says: the backend stand-in, then LaunchActivity, following the
 * screens it opens while the main looper runs the app's timers. Prints the screen that is showing
 * with its visible texts and saves a picture of it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test public void start() throws Exception {
        // The port comes from the port system property, or BackendServer's default when it is
        // unset.
        BackendServer server = BackendServer.start(Integer.getInteger("port", BackendServer.DEFAULT_PORT));
        System.setProperty("questionbank.server", server.url());
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Each newly started screen pushes the deadline four seconds out again, so the loop ends
        // only after the app has stayed on one screen that long.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The activity is built from the started intent, so its extras reach the new
                // screen as on a device.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                end = System.currentTimeMillis() + 4000;
            }
            // The sleep lets real time pass for timers and replies on other threads before the
            // next idle.
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShowing = dialog != null && dialog.isShowing();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (dialogShowing ? " with " + dialog.getClass().getSimpleName() : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        if (dialogShowing) collectTexts(dialog.getWindow().getDecorView(), texts);
        for (String t : texts) System.out.println("  " + t);

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogShowing) {
            // Half-transparent black dims the screen behind the dialog, and the translate centres
            // the dialog's own decor view over it.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            View d = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
        server.stop();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with all its children, so only text a user could
        // see is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
