/*
 * Checks SDK start-up. PublishSdk drops an error only when it repeats the one just before it.
 * MediationSdk sets an event logger only when the manifest holds a real Facebook app id, and it
 * gives each ad wrapper its unit id so they load.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.appsflyer.ad.AppsFlyerBanner;
import com.appsflyer.ad.AppsFlyerInterstitial;
import com.appsflyer.ad.AppsFlyerRewarded;
import com.appsflyer.appstate.AppStateHolder;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the Facebook app id into the app's manifest meta-data through the package manager
     * shadow, so code reading the meta-data finds it.
     */
    private void setFacebookAppId(String appId) {
        Bundle metaData = new Bundle();
        metaData.putString("com.facebook.sdk.ApplicationId", appId);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    @Test
    public void aRepeatedErrorIsReportedOnce() {
        PublishSdk.init(app, "key");
        PublishSdk.reportError("crash");
        PublishSdk.reportError("crash");
        // For crash, crash, other, crash, only the second crash is dropped, leaving 3 recorded
        // errors.
        PublishSdk.reportError("other");
        PublishSdk.reportError("crash");
        assertEquals(3, MobclickAgent.recorded.stream().filter(r -> r.startsWith("error ")).count());
    }

    @Test
    public void mediationInitGivesTheWrappersTheirUnitIds() {
        MediationSdk.init(app, "reward", "inter", "banner", "", "");
        // With no Facebook id, or with the bracketed placeholder id, no event logger is set; the
        // id "1234" gets one.
        assertNull(AppStateHolder.getEventLogger());
        setFacebookAppId("[APP_ID]");
        MediationSdk.init(app, "reward", "inter", "banner", "", "");
        assertNull(AppStateHolder.getEventLogger());
        setFacebookAppId("1234");
        MediationSdk.init(app, "reward", "inter", "banner", "", "");
        assertNotNull(AppStateHolder.getEventLogger());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AppsFlyerInterstitial.getInstance().init(activity);
        AppsFlyerRewarded.getInstance().init(activity);
        AppsFlyerBanner.getInstance().init(activity, container);
        // Idling delivers the loads started by init, using the unit ids given to
        // MediationSdk.init.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppsFlyerInterstitial.getInstance().hasInterstitialAd("entry"));
        assertTrue(AppsFlyerRewarded.getInstance().hasRewardedVideo("entry"));
        AppsFlyerBanner.getInstance().showBannerAd(0);
        // The banner view is added to the container.
        assertEquals(1, container.getChildCount());
    }
}
