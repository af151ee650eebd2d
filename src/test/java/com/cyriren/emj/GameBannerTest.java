package com.cyriren.emj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.core.AdCacheManager;
import ad.core.AdFactory;
import ad.core.AdHolder;
import ad.core.AdLoader;
import ad.core.AdManager;
import ad.core.AdRequest;
import app.ads.NativeAdBridge;

@RunWith(RobolectricTestRunner.class)
public class GameBannerTest {

    /** The banner's placement name is hidden: its unit id is put in as the loader for it is made. */
    private static void giveTheBannerAUnitId() {
        // The app's own factory is kept, and every call is handed on to it.
        final AdFactory appFactory = AdManager.adFactory;
        AdManager.adFactory = new AdFactory() {
            @Override
            public AdHolder createHolder(AdManager manager, View container, boolean preLoad) {
                return appFactory.createHolder(manager, container, preLoad);
            }

            @Override
            public AdLoader createLoader(Context context, int format, String name, boolean preLoad) {
                // The id is put in before the loader is made, so the loader finds it for the
                // hidden name.
                NativeAdBridge.bannerUnitIds.put(name, "banner-unit");
                return appFactory.createLoader(context, format, name, preLoad);
            }
        };
    }

    private static MaxAdView banner(UnityPlayerActivity game) {
        ViewGroup container = game.findViewById(R.id.ad_banner_view);
        // Gives null when the container is gone or empty; the banner is always its first child.
        return container == null || container.getChildCount() == 0 ? null : (MaxAdView) container.getChildAt(0);
    }

    @Test
    public void aBannerAtTheBottomShownHiddenAndRebuilt() {
        UnityPlayerActivity game = Game.launch();
        giveTheBannerAUnitId();
        game.emj_showBannerAdView();
        Game.idle();
        MaxAdView banner = banner(game);
        assertTrue(banner.isShown());
        // The container's grandparent is the view that is placed at the bottom.
        View bottom = (View) game.findViewById(R.id.ad_banner_view).getParent().getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);
        // The loading view is gone once the banner has loaded.
        assertEquals(View.GONE, game.findViewById(R.id.ad_loading_view).getVisibility());
        // the loader's load time reached the app's event listener
        assertTrue(MobclickAgent.recorded.stream().anyMatch(r -> r.startsWith("value ") && r.contains("_finish_loadtime")));

        game.emj_hideBannerAdView();
        Game.idle();
        // Hiding takes the container out of the view tree, not just out of sight.
        assertNull(game.findViewById(R.id.ad_banner_view));

        // asked to show it twice: the second banner takes the place of the first
        game.emj_showBannerAdView();
        game.emj_showBannerAdView();
        Game.idle();
        // Resetting the config rebuilds the banner in a new bottom view.
        game.resetAdConfig();
        Game.idle();
        // the banner was rebuilt in a new bottom view, in place of the old one
        assertEquals(1, game.mUnityPlayer.getChildCount());
        assertTrue(banner(game).isShown());
        // The rebuilt banner is the same MaxAdView object as the first one.
        assertEquals(banner, banner(game));

        // a view bound to another ad lets go of the loader of the first
        AdManager manager = new AdManager();
        View view = new FrameLayout(game);
        manager.newRequest("first", false).bindView(view);
        // Binding the same view to "second" lets go of the loader of "first".
        manager.newRequest("second", false).bindView(view);
        assertNull(AdCacheManager.getInstance().find("first", AdRequest.TYPE_BANNER));
    }
}
