/*
 * Lets tests wait for the app's background work under Robolectric. until idles the main looper in
 * 50 ms steps and sleeps 20 ms of real time so worker threads can run, failing after 20 seconds.
 */
package tortavel.mustache.coloreffect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Waits for the app's background work: AsyncTasks, and Picasso, which the host starts first. */
final class Waits {

    private Waits() {
    }

    static void startPicasso() {
        // Acquiring a client starts Picasso's provider, which sets it up before a screen loads
        // images.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("tortavel.mustache.coloreffect.com.squareup.picasso").close();
    }

    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
