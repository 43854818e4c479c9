/*
 * A Robolectric test run by hand starts the app and writes a numbered PNG of each screen it
 * reaches. start() launches the launcher, shoots the policy dialog and agrees to it, then follows
 * up to five activity starts. Each start is built from the intent the previous activity started
 * and is shot after its looper runs. startDelta() builds the delta app's host activity after
 * installing the manifest's providers, lets it load, and shoots it. Native graphics mode makes
 * draw() render real pixels into the bitmaps.
 */
package tech.selretra.action;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.talrivan.newaction.appstart.activity.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import tech.selretra.action.stubserver.StubServer;

/**
 * The README's start command (not part of `mvn test`): brings up the stub server, launches the
 * launcher activity under Robolectric, agrees to the policy dialog, lets the start routing run and
 * writes a PNG of each screen it reaches to target/screens/; then the same for the delta app's
 * launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Relative to the working directory of the test run.
     */
    private final File dir = new File("target/screens");
    /**
     * Numbers the shots in the order they are taken, so the files sort in screen order.
     */
    private int count;

    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        shot(activity.getWindow().getDecorView(), activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            shot(dialog.getWindow().getDecorView(), "dialog");
            dialog.findViewById(R.id.ok).performClick();
        }
        // Follows at most five activity starts, and stops early when an activity starts nothing.
        for (int i = 0; i < 5 && activity != null; i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shot(activity.getWindow().getDecorView(), activity);
        }
    }

    /** The delta app's own launcher entry: its host activity, then what the start route shows. */
    @Test
    public void startDelta() throws Exception {
        StubServer.ensureStarted();
        dir.mkdirs();
        // The delta app's Compose resources are read through a manifest provider, which
        // Robolectric does not create on its own.
        Screens.installProviders();
        Activity activity = Robolectric.buildActivity(tech.selretra.action.delta.MainActivity.class).setup().get();
        // Three rounds of 1 s on the looper and 300 ms of real time give the background work time
        // to land before the shot.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(300);
        }
        shot(activity.getWindow().getDecorView(), "delta");
    }

    private void shot(View view, Activity activity) throws Exception {
        shot(view, activity.getClass().getSimpleName());
    }

    private void shot(View view, String name) throws Exception {
        // createBitmap rejects a width or height of zero, so a view that is not laid out still
        // gives a 1×1 image.
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The white fill is drawn first, so areas the view does not paint come out white, not
        // transparent.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // For example, the third shot of LoginActivity is written as 03-LoginActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + file);
    }
}
