/*
 * Checks the three SDK entry points: app.sdk.SdkEntry, sdk.entry.SdkEntry and AdsSdk. Each rejects
 * a null context and turns active on its own, and sessions can only be created after
 * app.sdk.SdkEntry is initialized.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.SdkEntry;
import app.sdk.StringCombiner;
import ads.sdk.AdsSdk;
import ads.sdk.StringLookup;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivationTest {

    @Test
    public void theThreeEntriesActivateOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // No entry has been initialized yet, so creating a session throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Sessions.nativeSession(OwnerType.NATIVE));
        assertThrows(NullPointerException.class, () -> SdkEntry.initialize("app", null));
        assertThrows(NullPointerException.class, () -> sdk.entry.SdkEntry.initialize("app", null));
        assertThrows(NullPointerException.class, () -> AdsSdk.init(null));

        assertFalse(SdkEntry.isActive());
        assertTrue(SdkEntry.initialize("app", app));
        // A repeated initialize with the same key still returns true and keeps the entry active.
        assertTrue(SdkEntry.initialize("app", app));
        assertTrue(SdkEntry.isActive());
        assertEquals("1.2.15-Northwind", SdkEntry.getVersion());
        // A session can be created now that app.sdk.SdkEntry is active.
        Sessions.nativeSession(OwnerType.NATIVE);

        // Activating app.sdk.SdkEntry leaves the other two entries inactive, so each keeps its own
        // state.
        assertFalse(sdk.entry.SdkEntry.isActive());
        assertTrue(sdk.entry.SdkEntry.initialize("key", app));
        assertTrue(sdk.entry.SdkEntry.isActive());
        assertEquals("1.2.22-Ironsrc", sdk.entry.SdkEntry.getVersion());

        assertFalse(AdsSdk.isActive());
        AdsSdk.init(app);
        assertTrue(AdsSdk.isActive());
    }

    @Test
    public void stringsAreJoinedAsGiven() {
        // Both helpers concatenate without a separator: "key" plus "value" gives "keyvalue".
        assertEquals("keyvalue", StringCombiner.combine("key", "value"));
        assertEquals("kx9", StringLookup.lookup("k", "x9"));
    }
}
