package com.lordara.a;

/**
 * Integer constants for the kind of video content.
 */
public class VideoType {

    public static final int UNKNOWN = 0;

    public static final int VIDEO = 1;

    public static final int AD = 2;

}
