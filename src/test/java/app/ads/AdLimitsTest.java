/*
 * Checks the per-platform ad limiter. ConfigLoader turns a JSON object into one ConfigStore entry
 * per top-level key. Limiters obtained for a platform and ad type count recorded showings against
 * that entry's count and time window. The records outlive the limiter object and are kept apart
 * per ad type.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLimitsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configMakesAnEntryPerPlatform() {
        // Two top-level keys give two entries, and input that does not parse leaves the map empty,
        // clearing the earlier entries.
        ConfigLoader.loadConfig("{\"max\":{},\"other\":{}}");
        assertEquals(2, ConfigStore.entries.size());
        assertTrue(ConfigStore.entries.containsKey("max"));
        ConfigLoader.loadConfig("not json");
        assertTrue(ConfigStore.entries.isEmpty());
    }

    @Test
    public void aPlatformIsLimitedAfterItsCountWithinItsWindow() throws Exception {
        ConfigLoader.loadConfig("{\"max\":{}}");
        // the entry's value names are hidden: its numbers are set here
        ConfigStore.ConfigEntry entry = ConfigStore.entries.get("max");
        // A count of 2 and a window of 1000 ms mean the second record within a second reaches the
        // limit.
        entry.retryCount = 2;
        entry.expireDuration = 1000;

        ConfigStore limiter = ConfigStore.obtain(app, "max", "video");
        limiter.record(app);
        assertFalse(limiter.isLimited());
        limiter.record(app);
        assertTrue(limiter.isLimited());
        // the records are kept: another launch's limiter sees them
        assertTrue(ConfigStore.obtain(app, "max", "video").isLimited());
        assertFalse(ConfigStore.obtain(app, "max", "interstitial").isLimited());

        // Sleeping 1100 ms moves past the 1000 ms window, so both records age out, and one new
        // record stays below the count of 2.
        Thread.sleep(1100);
        assertFalse(limiter.isLimited());
        limiter.record(app);
        assertFalse(limiter.isLimited());

        // A platform with no config entry is never limited, even after five records.
        ConfigStore unlimited = ConfigStore.obtain(app, "unknown", "video");
        for (int i = 0; i < 5; i++) {
            unlimited.record(app);
        }
        assertFalse(unlimited.isLimited());
    }
}
