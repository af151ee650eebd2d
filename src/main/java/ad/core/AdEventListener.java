package ad.core;

import android.view.View;

/**
 * The ad events AdManager reports, each with the view the ad is bound to.
 */
public interface AdEventListener {
    void onAdShow(View view, AdLoader adLoader);

    void onAdClick(View view, AdLoader adLoader);

    /**
     * The name is any object; a listener should not assume its type.
     */
    void onAdEvent(View view, AdLoader adLoader, Object name, String value);

    void onAdClose(View view, AdLoader adLoader);

    void onAdReward(View view, AdLoader adLoader);

    void onAdFail(View view, AdLoader adLoader);
}
