package com.ak.torch.videoplayer;

/**
 * Keys of the ad content that the bridged player reads, the url prefixes it tells apart, and the
 * codes of the events it sends to the host's bridge callback (77011) and listeners (77014, 77015).
 */
public final class PlayerConstants {
    /** Cover image of the ad. */
    public static final String KEY_URL = "contentimg";
    /** Video of the ad; the cover is taken from its first frame when the ad has no cover image. */
    public static final String KEY_VIDEO_URL = "video";
    public static final String PREFIX_FILE = "file://";
    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";

    /** Event codes sent to the bridge callback, each with the position in ms. */
    public static final int EVENT_BUFFER_READY = 77101;
    public static final int EVENT_PLAYED = 77102;
    public static final int EVENT_PAUSED = 77103;
    public static final int EVENT_CONTINUED = 77104;
    public static final int EVENT_STOPPED = 77105;
    public static final int EVENT_COMPLETED = 77106;
    public static final int EVENT_ERROR = 77107;
    /** Ad click sent to the click listener: key, activity, view, down point, up point. */
    public static final int EVENT_CLICK = 77014;
    /** Skip sent to the skip listener. */
    public static final int EVENT_SKIP = 77015;

    private PlayerConstants() {
    }
}
