/*
 * Maps a platform id to a sub ad; callers skip a null result.
 */
package app.video;

import android.app.Activity;

public abstract class VideoDataFactory {
    public abstract VideoData createVideoData(Activity activity,int platformId, String placeId);
}
