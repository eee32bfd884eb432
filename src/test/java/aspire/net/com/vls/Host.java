/*
 * JUnit rule that starts a new TaxiBackend before each test and stops it after. It also offers a
 * polling helper that lets the main looper run queued work until a condition holds.
 */
package aspire.net.com.vls;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.TaxiBackend;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Runs the backend stand-in around a test; lets the app's requests finish. */
public class Host extends ExternalResource {
    TaxiBackend backend;

    @Override
    protected void before() throws Exception {
        backend = new TaxiBackend();
    }

    @Override
    protected void after() {
        backend.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round. After at most 200 rounds of 25 ms, about 5
        // seconds, await returns without failing, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
