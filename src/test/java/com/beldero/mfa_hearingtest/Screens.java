package com.beldero.mfa_hearingtest;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldero.mfa_hearingtest.util.Storage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers that drive screens as the app joins them: worker threads run for real, the main
 * looper runs when idled here.
 */
public final class Screens {
    private Screens() {
    }

    /** Points Storage at the app's files dir, as the start screen does. */
    public static void useFilesDir() {
        Storage.setBaseDir(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        Storage.createBaseDir();
    }

    /** Builds and resumes the screen that the Intent names. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, its clock and delays included, letting worker threads post to it,
     * until the condition holds (30 s at most).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // 1500 rounds of 20 ms give 30 s of looper time. On timeout it returns silently, so
        // callers check the condition again.
        for (int i = 0; i < 1500; i++) {
            // Advancing the looper clock lets postDelayed work fire, not just posts that are
            // already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A real sleep gives worker threads time to post to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen to start another one and returns that Intent. */
    public static Intent nextStarted(Activity activity) {
        // Peeking leaves the Intent queued; the get below then takes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }
}
