/*
 * Groups the SDK's shared integer and string codes into nested classes by topic, so callers
 * compare against names instead of literals. Values only need to be distinct within their own
 * group; AdType and DisLikeLevel both use 1 and 3, for example. In ActionType, every code except
 * the error value -1 is a distinct power of two (1, 2, 4, 8, 16, 32), so codes can be ORed into
 * one int and tested with a bitwise AND without overlap. DEEPLINK is 8 even though it is listed
 * after OPEN and CALL.
 */
package com.ak.torch.base.config;

public final class TorchConstants {

    /**
     * Levels start at 1, so 0 is not a defined dislike level.
     */
    public static class DisLikeLevel {

        /**
         * 本条广告
         */
        public static final int THIS_AD = 1;

        /**
         * 同行业广告
         */
        public static final int INDUSTRY_AD = 2;

        /**
         * 下载类广告
         */
        public static final int DOWNLOAD_AD = 3;

        /**
         * 任意广告
         */
        public static final int ANY_AD = 4;
    }

    /**
     * No value 2 is defined here, and ALL is 0, so a zero type stands for every type rather than
     * none.
     */
    public static class AdType {

        /**
         * 全部类型
         */
        public static final int ALL = 0;

        /**
         * 图文
         */
        public static final int SINGLE_INNER = 1;

        /**
         * 下载
         */
        public static final int SINGLE_DOWNLOAD = 3;

        /**
         * 组图
         */
        public static final int MULTIPLE = 4;

        /**
         * 视频
         */
        public static final int VIDEO = 5;
    }

    /**
     * Each value is two numbers joined by a lowercase x, with the same digits as the constant
     * name, so splitting on x yields the two dimensions.
     */
    public static class AdSize {
        public static final String SIZE_300X250 = "300x250";
        public static final String SIZE_1200X627 = "1200x627";
        public static final String SIZE_720X240 = "720x240";
        public static final String SIZE_200X200 = "200x200";
        public static final String SIZE_480X800 = "480x800";
        public static final String SIZE_200X150 = "200x150";
        public static final String SIZE_728X90 = "728x90";
        public static final String SIZE_150X200 = "150x200";
        public static final String SIZE_720X1080 = "720x1080";
        public static final String SIZE_405X720 = "405x720";
        public static final String SIZE_720X480 = "720x480";
        public static final String SIZE_710X120 = "710x120";
        public static final String SIZE_320X50 = "320x50";
        public static final String SIZE_468X60 = "468x60";
        public static final String SIZE_720X405 = "720x405";
        public static final String SIZE_720X360 = "720x360";
        public static final String SIZE_720X1280 = "720x1280";
    }

    /**
     * Codes run consecutively from 0 to 7: download progress states first, then the app's install
     * states.
     */
    public static class DownloadStatus {
        /**
         * Download status codes.
         */
        public static final int STATUS_UNFINISH = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_PAUSE = 2;
        public static final int STATUS_FINISH = 3;
        public static final int STATUS_ERROR = 4;
        public static final int STATUS_CANCEL = 5;
        public static final int STATUS_APK_INSTALLED = 6;
        public static final int STATUS_APK_UPDATE = 7;
    }

    /**
     * WIFI is 4 and 4G is 5, so the numbers do not rise with mobile generation, and a range check
     * such as type >= 3 does not pick out the faster mobile networks.
     */
    public static class NetType {
        public static final int NETWORK_STATE_MOBILE = 1;
        public static final int NETWORK_STATE_2G = 2;
        public static final int NETWORK_STATE_3G = 3;
        public static final int NETWORK_STATE_WIFI = 4;
        public static final int NETWORK_STATE_4G = 5;
    }

    /**
     * Higher values mean stricter blocking, per the comments below.
     */
    public static class ShieldLevel {
        /**
         * 不屏蔽
         */
        public static final int NONE = 0;

        /**
         * 普通屏蔽
         */
        public static final int NORMAL = 1;

        /**
         * 严格屏蔽
         */
        public static final int STRICT = 2;
    }

    public static class PlayOrientation {
        /**
         * 横向播放
         */
        public static final int ORIENTATION_LANDSCAPE = 0;

        /**
         * 纵向播放
         */
        public static final int ORIENTATION_PORTRAIT = 1;
    }

    /**
     * Show types use 10 to 13, a range apart from AdType's 0 to 5, so the two kinds of code cannot
     * be confused by value.
     */
    public static class ShowType {
        /**
         * 大图
         */
        public static final int SHOW_TYPE_LARGE = 10;

        /**
         * 小图
         */
        public static final int SHOW_TYPE_SMALL = 11;

        /**
         * 组图
         */
        public static final int SHOW_TYPE_MULTIPLE = 12;

        /**
         * 视频
         */
        public static final int SHOW_TYPE_VIDEO = 13;
    }

    /**
     * 点击操作类型
     */
    public static class ActionType {
        /**
         * 出错
         */
        public static final int TYPE_ERROR = -1;

        /**
         * Landing Page
         */
        public static final int TYPE_INNER = 1;

        /**
         * 下载 App
         */
        public static final int TYPE_DOWNLOAD = 2;

        /**
         * 外跳
         */
        public static final int TYPE_OUTER = 4;

        /**
         * OPEN
         */
        public static final int TYPE_OPEN = 16;

        /**
         * CALL
         */
        public static final int TYPE_CALL = 32;

        /**
         * DEEPLINK
         */
        public static final int TYPE_DEEPLINK = 8;
    }
}
