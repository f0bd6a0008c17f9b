/*
 * A single session runs from launch through consent to the game screen and then a rewarded ad, all
 * in Robolectric's simulated time. The start method does the tapping and the waiting; watch moves
 * time forward 100 ms at a time and calls screen after every step. screen sums up what is visible
 * as text, so each distinct screen is printed and saved only once.
 */
package com.lorvavo.game;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.resources.ids.ViewIds;
import app.sdk.ResultCallback;
import app.sdk.VivoAdSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The start. Robolectric is the host: it creates DuckApp from the manifest and the launcher
 * entry's LaunchActivity. This class does the host's part only: it starts the game server's
 * stand-in, follows the app as a first-time user would, prints each screen and the app's log,
 * and saves each screen under target/screens/. Run it with: mvn test -Dtest=DuckLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DuckLauncher {
    private final AppDriver driver = new AppDriver();
    /**
     * The last printed text summary; a step that yields the same summary is skipped.
     */
    private String lastScreen = "";
    private String lastToast;
    /**
     * Numbers the saved screens in order, starting at 1.
     */
    private int count;

    @BeforeClass
    public static void startServer() throws IOException {
        // Sends the app's log lines to standard output, so they print among the screen lines in
        // the order they happen.
        ShadowLog.stream = System.out;
        int port = AppTest.adsOn().start();
        System.out.println("== game server stand-in on 127.0.0.1:" + port);
    }

    @Test
    public void start() {
        driver.launch(LaunchActivity.class);
        screen();
        // The launch report gets its answer off the main looper, so this waits in real time
        // instead of simulated time.
        AppDriver.awaitLaunchAnswer();
        System.out.println("== launch report answered: ads " + (AdManager.isAdDisabled() ? "off" : "on"));
        System.out.println("== tap: Agree");
        driver.top().findViewById(ViewIds.consentAgree).performClick();
        watch(() -> driver.top() instanceof GameActivity, 20000);
        // A condition that is never true makes watch run the whole 8 seconds, recording each
        // screen that appears on the game screen during that time.
        watch(() -> false, 8000);

        // The wrapper prints each ad result and still passes it on to the app's own callback, so
        // the game behaves as it would without it.
        ResultCallback appCallback = VivoAdSdk.resultCallback;
        VivoAdSdk.resultCallback = (code, message) -> {
            System.out.println("== ad result to the game: " + code + " " + message);
            appCallback.onResult(code, message);
        };
        System.out.println("== engine script: AdManager.showRewardedAd()");
        AdManager.showRewardedAd();
        watch(() -> false, 1000);
        System.out.println("== tap: close the ad");
        driver.click("关闭");
        watch(() -> false, 2000);
    }

    /**
     * The condition is checked before each step, so a condition that already holds runs no time at
     * all.
     */
    private void watch(java.util.function.BooleanSupplier until, long millis) {
        for (long t = 0; t < millis && !until.getAsBoolean(); t += 100) {
            driver.run(100);
            screen();
        }
    }

    /** Prints and saves the screen when what it shows has changed. */
    private void screen() {
        String toast = ShadowToast.getTextOfLatestToast();
        // Only a new toast text gets printed; the same text twice in a row prints once.
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("== toast: " + toast);
        }
        Activity activity = driver.top();
        Dialog dialog = AppDriver.dialog();
        View root = activity.getWindow().getDecorView();
        List<String> texts = AppDriver.texts(root);
        String name = activity.getClass().getSimpleName();
        String shown = name + " " + texts;
        if (dialog != null) {
            shown += " | dialog " + AppDriver.texts(dialog.getWindow().getDecorView());
        }
        // A width of 0 means the decor view has not been laid out yet, and a zero-sized bitmap
        // cannot be created.
        if (shown.equals(lastScreen) || root.getWidth() == 0) {
            return;
        }
        lastScreen = shown;
        System.out.println("== screen " + (++count) + ": " + shown);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // The dialog is drawn in the centre of the activity's image, so its placement in the
            // saved picture comes from the sizes alone.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // count is padded to two digits, so the third screen of the game activity is saved as
        // "03-GameActivity.png".
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", count, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
