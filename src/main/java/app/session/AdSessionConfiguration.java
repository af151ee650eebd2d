package app.session;

import app.util.Assert;

/**
 * Who owns a session's events: native code may publish the impression, or video events, only
 * when it owns them.
 */
public class AdSessionConfiguration {
    private final OwnerType impressionOwner;
    private final OwnerType videoEventsOwner;

    private AdSessionConfiguration(OwnerType impressionOwner, OwnerType videoEventsOwner) {
        this.impressionOwner = impressionOwner;
        this.videoEventsOwner = videoEventsOwner;
    }

    public static AdSessionConfiguration create(OwnerType impressionOwner, OwnerType videoEventsOwner) {
        // A null owner is refused with IllegalArgumentException.
        Assert.checkNotNull(impressionOwner, "Impression owner is null");
        Assert.checkNotNull(videoEventsOwner, "Video events owner is null");
        return new AdSessionConfiguration(impressionOwner, videoEventsOwner);
    }

    public boolean isSessionPermitted() {
        // Only a NATIVE impression owner permits it; any other owner gives false.
        return impressionOwner == OwnerType.NATIVE;
    }

    public boolean isVideoPermitted() {
        return videoEventsOwner == OwnerType.NATIVE;
    }
}
