/*
 * Starts the app host, opens LauncherActivity as a device launch would, waits for its first screen
 * to settle, then prints the screen's text and writes a 1080 by 1920 PNG of it. The two waits run
 * in order: first until the league list has items, then until the crest image holds a loaded
 * bitmap. Each wait is met at once when its view is not on the screen, so a first screen without
 * those views does not stall the run.
 */
package com.mivilio.koooralive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: runs the app in its host, Robolectric, against the replacement server, launches the
 * manifest's launcher and prints what the first screen shows. Run with
 * {@code mvn test -Dtest=AppStart}; the screenshot goes to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        AppHost.boot();
        System.out.println("replacement server: " + AppHost.server().url());
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The result of idleUntil is ignored here, so the run prints and saves whatever is shown
        // even if the list never fills.
        AppHost.idleUntil(() -> {
            RecyclerView leagues = screen.findViewById(R.id.league);
            return leagues == null || (leagues.getAdapter() != null && leagues.getAdapter().getItemCount() > 0);
        });
        AppHost.idleUntil(() -> {
            ImageView crest = screen.findViewById(R.id.iv_icon);
            return crest == null || crest.getDrawable() instanceof BitmapDrawable;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // Picasso's fade-in
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.println(AppHost.screenText(screen));
        // The 1080 by 1920 size used here must match the layout bounds and the bitmap below;
        // changing one alone would crop the picture or leave it partly blank.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
