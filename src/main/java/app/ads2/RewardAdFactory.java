/*
 * Logs the requested platform id, then creates a rewarded video object. Only id 5 yields a
 * RewardedAdAdapter for the placement; any other id returns null.
 */
package app.ads2;

import android.app.Activity;

import app.video.VideoData;
import app.video.VideoDataFactory;
import app.ads.adapter.RewardedAdAdapter;
import config.AdConfig;
import codec.StringDecoder;

public class RewardAdFactory extends VideoDataFactory {
    @Override
    public VideoData createVideoData(Activity activity, int platformId, String placeId) {
        AdConfig.d(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")+platformId);
        switch (platformId) {
            case 5:

                return new RewardedAdAdapter(activity,placeId);
            default:
                return null;
        }
    }
}
