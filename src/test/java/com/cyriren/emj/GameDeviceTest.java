package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Vibrator;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDeviceTest {

    @Test
    public void deviceQueries() {
        UnityPlayerActivity game = Game.launch();
        // The rest of these reflect Robolectric's defaults and the test build's values.
        assertEquals(2, game.emj_ver_code());
        assertEquals(Build.VERSION.SDK_INT, game.emj_sdk_int());
        // Robolectric's default locale is en_US.
        assertEquals("en_US", game.emj_lang());
        assertEquals("US", game.emj_getCountry());
        assertEquals(Build.MANUFACTURER, game.emj_dev_fac());
        assertEquals(Build.MODEL, game.emj_dev_model());
        assertEquals("Emj", game.emj_getAppName());
        assertEquals(3, game.emj_buildType());
        assertFalse(game.emj_debug());
        assertFalse(game.emj_isRoot());
        assertFalse(game.emj_isProxy());
        assertFalse(game.emj_isVPN());
        assertEquals("", game.emj_channel());
        assertEquals("", game.emj_os_ver());
        assertEquals("", game.emj_imsi());
        assertEquals("", game.emj_idfa());
        String umid = game.emj_umid();
        // The umid has 24 characters and is the same on every call.
        assertEquals(24, umid.length());
        assertEquals(umid, game.emj_umid());
        // hidden strings decide these: the package name and the platform are opaque values, the
        // connectivity service's name is one too, so no network is seen
        assertFalse(game.emj_pg().isEmpty());
        assertFalse(game.emj_ver().isEmpty());
        assertFalse(game.emj_isNetworkAvailable());
        assertEquals("", game.emj_network());
        // with no adid or advertising id stored under the key read, the device id is the fallback
        assertFalse(game.emj_aid().isEmpty());
        // the certificate type is hidden: no certificate factory is found and the hash fails
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // The signature is one made-up 3-byte value; the call fails before anything is hashed.
        assertThrows(NullPointerException.class, game::emj_hash);
    }

    @Test
    public void storedValues() {
        UnityPlayerActivity game = Game.launch();
        game.emj_sendUID("uid-7");
        // The uid is kept in App.UID as soon as it is sent.
        assertEquals("uid-7", App.UID);
        // the next start reads the uid under another hidden key than it was stored under
        Game.launch();
        assertEquals("", App.UID);
        // the token and the ad words are read under hidden keys that nothing here writes
        assertEquals("", game.emj_getFirebaseToken());
        // Clearing and then reading gives "", so the round trip does not depend on anything
        // earlier.
        game.emj_clearAdWords();
        assertEquals("", game.emj_getAdWords());
    }

    @Test
    public void vibrateAndCancel() throws Exception {
        UnityPlayerActivity game = Game.launch();
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // the vibrator service is asked for under a hidden name, which names no service
        game.emj_vibrate(200, 100);
        Thread.sleep(100);
        assertFalse(shadowOf(vibrator).isVibrating());
        // Cancelling with no vibration running must not throw.
        game.emj_virateCancel();
        Game.idle();
    }

    @Test
    public void encryptAndDecrypt() {
        UnityPlayerActivity game = Game.launch();
        // With an empty uid the text comes back unchanged after a round trip.
        String sealed = game.emj_encryptedString("Save", "coins=10", "");
        assertNotEquals("coins=10", sealed);
        assertEquals("coins=10", game.emj_decryptedString("Save", sealed, ""));

        // the text is joined to the uid with one hidden separator and checked with another, so
        // a uid never matches
        String withUid = game.emj_encryptedString("Save", "coins=10", "uid-1");
        // Neither the right uid nor a wrong one opens a text sealed with a uid.
        assertEquals("", game.emj_decryptedString("Save", withUid, "uid-1"));
        assertEquals("", game.emj_decryptedString("Save", withUid, "uid-2"));

        int errors = MobclickAgent.recorded.size();
        // Input that emj_encryptedString did not make gives "" and records exactly one error.
        assertEquals("", game.emj_decryptedString("Save", "bm90IHNlYWxlZCBoZXJl", ""));
        assertEquals(errors + 1, MobclickAgent.recorded.size());
        // Empty input gives "" as well.
        assertEquals("", game.emj_decryptedString("Save", "", ""));
    }

    @Test
    public void aConnectivityChangeReachesTheGame() {
        UnityPlayerActivity game = Game.launch();
        // the receiver listens for a hidden action: the broadcast is sent under that action
        String action = shadowOf(game.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver == game.networkChangedReceiver)
                .findFirst().get().intentFilter.getAction(0);
        // The broadcast is sent under the action read from the receiver's own filter.
        game.sendBroadcast(new Intent(action));
        Game.idle();
        // the connectivity service is asked for under a hidden name too, so no network is seen
        assertEquals(List.of("false"), Game.received());
    }
}
