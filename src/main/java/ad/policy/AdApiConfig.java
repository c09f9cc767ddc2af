/*
 * Holds the SDK configuration in one shared instance and derives the server addresses from it.
 * initialize must run first: it stores the config and registers the parameters the shared HTTP
 * builder adds to requests. getApiUrl and getCdnUrl then read the config's test flag, unless the
 * adsdk.server system property overrides both.
 */
package ad.policy;

import ad.http.HttpRequestBuilder;
import ad.util.DeviceIdUtil;
import ad.util.HttpClient;
import ad.util.PackageUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.lordara.a.AdConfig;

public class AdApiConfig {
    public AdConfig config;

    public AdApiConfig() {
    }

    /**
     * Stores config before either URL getter runs; those getters dereference it whenever
     * adsdk.server is unset, so they need this call first.
     */
    public void initialize(Context context, AdConfig config) {
        this.config = config;
        HttpRequestBuilder builder = HttpClient.instance();
        builder.addCommonParam("appId", this.config.getAppId());
        builder.addCommonParam("deviceId", DeviceIdUtil.getDeviceId(context));
        builder.addCommonParam("appVersion", "1.4.6(49)");
        builder.addCommonParam("osType", "android");
        builder.addCommonParam("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        PackageInfo packageInfo = PackageUtil.getPackageInfo(context);
        // hostVersion is sent only when the package info could be read, formatted as name(code),
        // for example 2.0(20).
        if (packageInfo != null) {
            builder.addCommonParam("hostVersion", packageInfo.versionName + "(" + packageInfo.versionCode + ")");
        }
        builder.setDebug(false);
    }

    public String getApiUrl() {
        // When the system property adsdk.server is set, its URL serves both the API and the CDN.
        String server = System.getProperty("adsdk.server");
        if (server != null) {
            return server;
        }
        if (config.isTest()) {
            return "http://api-qa2.adservice.example";
        } else {
            return "https://api.adservice.example";
        }
    }

    public String getCdnUrl() {
        String server = System.getProperty("adsdk.server");
        if (server != null) {
            return server;
        }
        // In test mode the CDN getter returns the same QA host as the API getter.
        if (config.isTest()) {
            return "http://api-qa2.adservice.example";
        } else {
            return "https://cdn.adservice.example";
        }
    }

    public static AdApiConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holds the shared instance, created when the holder class is first loaded and returned by
     * both getInstance methods.
     */
    public static class InstanceHolder {
        public static AdApiConfig instance = new AdApiConfig();

        public static AdApiConfig getInstance() {
            return instance;
        }
    }
}
