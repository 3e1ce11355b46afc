/*
 * A Robolectric run that walks through the app's start-up as a launcher would. It resolves and
 * starts the launcher activity, then for 40 rounds follows every activity start the app requests,
 * each time replacing the current screen. The last screen's visible texts go to standard output
 * and its drawing goes to a PNG file; nothing beyond the activity starts is asserted.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): plays the device that launches the app. Robolectric creates the application;
 * this resolves the manifest's MAIN/LAUNCHER activity and starts it, lets the main looper run so the app goes
 * where its own code takes it (starting each activity the app asks for), then prints the visible texts of the
 * current activity's window and saves a picture of it to target/launch-screen.png.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        // The launcher query is limited to the app's own package, and the first match is the one
        // started.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        Activity current = start(launch);
        // Each round moves the looper clock 100 ms and sleeps 50 ms so background threads can post
        // their results, for 4 s of looper time in all.
        for (int step = 0; step < 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Requests without a component are skipped, because start needs a class name; each
            // started activity becomes current.
            if (next != null && next.getComponent() != null) {
                System.out.println("== started " + next);
                current = start(next);
            }
        }
        System.out.println("== replacement server at https://localhost:" + server.port() + ", devices registered: "
                + server.devices.keySet());
        System.out.println("== " + current.getClass().getSimpleName() + " shows:");
        printTexts(current.getWindow().getDecorView());
        View root = current.getWindow().getDecorView();
        // The picture is drawn in the native graphics mode set on the class, at the decor view's
        // laid-out size under the @Config qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name and must be an Activity; setup takes it through create,
        // start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        assertNotNull(activity);
        return activity;
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so texts on hidden screens or tabs
        // are never printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and children are walked depth first in index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
