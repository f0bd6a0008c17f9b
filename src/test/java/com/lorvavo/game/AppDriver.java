package com.lorvavo.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the app under Robolectric as Android would: it builds each activity that the app starts,
 * pauses the one below, and ends the ones that finish, while the main looper runs in simulated
 * time.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends Activity> T launch(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        stack.add(controller);
        follow();
        return controller.get();
    }

    public ActivityController<? extends Activity> controller() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper for the given simulated time, in steps of 100 ms. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
    }

    /** Runs until the condition holds, for at most the given simulated time. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 100) {
            run(100);
        }
        return condition.getAsBoolean();
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // the system's own screens, such as the permission request
            }
            if (!stack.isEmpty()) {
                controller().pause();
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) {
                c.pause();
            }
            c.stop().destroy();
            if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                controller().resume();
            }
        }
    }

    /** The first-time user's way to the game screen: consent, splash ad, sign-in. */
    public GameActivity toGameScreen() {
        launch(LaunchActivity.class);
        awaitLaunchAnswer();
        top().findViewById(app.resources.ids.ViewIds.consentAgree).performClick();
        runUntil(() -> top() instanceof GameActivity, 20000);
        return (GameActivity) top();
    }

    /** Waits, in real time, for the answer to the launch report to switch the ads on. */
    public static void awaitLaunchAnswer() {
        waitReal(() -> !AdManager.isAdDisabled());
    }

    public static void waitReal(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The dialog shown last, if it still shows. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible view whose text contains the given text: in the showing dialog, else the top activity. */
    public View find(String text) {
        return find(t -> t.contains(text));
    }

    private View find(Predicate<String> text) {
        Predicate<View> match = v -> v instanceof TextView && text.test(((TextView) v).getText().toString());
        Dialog d = dialog();
        View found = d == null ? null : find(d.getWindow().getDecorView(), match);
        return found != null ? found : find(top().getWindow().getDecorView(), match);
    }

    /** Taps the view with just this text, or the nearest parent that takes taps. */
    public void click(String text) {
        View view = find(text::equals);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        run(100);
    }

    /** The first shown view under the given one that matches. */
    public static View find(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts under a view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' ').trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * A new process: the app's static state, kept by the shared test class loader between
     * tests, goes back to what a fresh start has, once the old process's calls to the game's
     * server have ended.
     */
    public static void freshProcess() {
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (thread != Thread.currentThread()
                    && Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals("app.sdk.GameApi"))) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        set("app.sdk.SdkConfig", "loaded", false);
        set("app.sdk.GameApi", "gameStatus", 1);
        set("app.sdk.VivoAdSdk", "adShowing", false);
        set("app.sdk.VivoAdSdk", "lockUntil", -1L);
        set("app.sdk.VivoAdSdk", "nativeLoadAt", -1L);
        set("app.sdk.VivoAdSdk", "bannerLoadAt", -1L);
        set("com.lorvavo.view.SettingsMenu", "menuDialog", null);
        set("com.lorvavo.view.PolicyPage", "showing", false);
        set("com.lorvavo.view.NativeView", "adReady", false);
        set("com.lorvavo.view.NativeView", "adView", null);
    }

    private static void set(String cls, String name, Object value) {
        try {
            Field f = Class.forName(cls).getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
