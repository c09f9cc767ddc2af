/*
 * Static helpers for the SDK that share the static fields below: getSdkInfo reads the app label
 * and version through context and gets a version tag from ALBiometricsJni by bizCode, and
 * collectEnvParams reaches the security guard through context, so both fields should be set before
 * those calls. getDeviceInfo caches model, CPU feature, OS and the two tokens that
 * collectEnvParams stores in securityToken and bodyData. The remaining helpers build JSON and
 * query strings from maps and parameter beans, check the APK for native libraries, and limit calls
 * by time.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.monitor.AppStableMonitor;
import com.alibaba.security.realidentity.ALRealIdentityEnv;
import com.alibaba.security.realidentity.RealIdentityTrigger;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for SDK and device information, the security guard and JSON/URL building.
 */
public class RpSdkHelper {

    /**
     * Cached result of getSdkInfo; once it is set, later calls only refresh its version tag.
     */
    public static ReportParams sdkInfo;
    /**
     * Built by the first getDeviceInfo call and returned as is after that.
     */
    public static DeviceInfo deviceInfo;
    /**
     * Security body data from collectEnvParams, copied into the device info as its wua token.
     */
    public static String bodyData;
    /**
     * Token from the UMID component, filled by collectEnvParams and copied into the device info.
     */
    public static String securityToken;
    /**
     * Context used for package lookups and the security guard; while it is null, getSdkInfo leaves
     * the app name and version unset.
     */
    public static Context context;
    /**
     * Passed to the native version tag and the monitor logs; set it through setBizCode so
     * DeviceInfoStore holds the same value.
     */
    public static String bizCode;
    /**
     * Milliseconds of the last isThrottled call, zero before the first one.
     */
    public static long lastCallTime;

    /**
     * Fixed values written into each new ReportParams by getSdkInfo.
     */
    private static final String SDK_VERSION = "4.0.4";
    private static final String SDK_FILE = "rpsdk";
    private static final String SDK_TYPE_CODE = "Hisign";
    private static final String ALGORITHM_VERSION = "3.1.1 20200430";

    /**
     * Builds the report params once and caches them, but every call, cached or not, fetches the
     * version tag for the current bizCode and passes it through StringEncoder.encode, so a changed
     * bizCode shows in the tag while app name and version keep their first values.
     */
    public static ReportParams getSdkInfo() {
        if (sdkInfo != null) {
            final String sdkVersion = ALBiometricsJni.getVersionTag(bizCode);
            sdkInfo.setVersionTag(StringEncoder.encode(sdkVersion));
            return sdkInfo;
        } else {
            final ReportParams sdkParams = new ReportParams();
            final String sdkVersion = ALBiometricsJni.getVersionTag(bizCode);
            sdkParams.setVersionTag(StringEncoder.encode(sdkVersion));
            // Without a context only the version tag and the SDK constants are filled.
            if (context != null) {
                // application label; null when there is no package manager
                String appName = "";
                PackageManager pm = null;
                ApplicationInfo applicationInfo = null;
                // Any exception is swallowed here and leaves applicationInfo null, so appName
                // stays the empty string.
                try {
                    pm = context.getPackageManager();
                    if (pm == null) {
                        appName = null;
                    } else {
                        applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                    }
                } catch (Exception e) {
                }
                if (applicationInfo != null) {
                    appName = (String) pm.getApplicationLabel(applicationInfo);
                }

                sdkParams.setAppName(appName);

                // application version; null when there is no package manager
                PackageInfo pinfo = null;
                String appVersion = "";
                // Unlike the label lookup, a failure here is logged; appVersion then stays empty.
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        appVersion = null;
                    } else {
                        pinfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    }
                } catch (Exception e) {
                    Log.e("RPSDKLOG", e.getMessage() + "");
                }
                if (pinfo != null) {
                    appVersion = pinfo.versionName;
                }
                sdkParams.setAppVersion(appVersion);
            }
            sdkParams.setSdkVersion(SDK_VERSION);
            sdkParams.setSdkName(SDK_FILE);
            sdkParams.setSdkTypeCode(SDK_TYPE_CODE);
            sdkParams.setAlgorithmVersion(ALGORITHM_VERSION);
            // Cached only after all fields are set, so later calls return this same object.
            sdkInfo = sdkParams;

            return sdkParams;
        }
    }

    /**
     * Keeps this class and DeviceInfoStore on the same business code.
     */
    public static void setBizCode(String bCode) {
        bizCode = bCode;
        DeviceInfoStore.bizCode = bCode;
    }

    /**
     * A null or empty string gives null instead of reaching the parser.
     */
    public static <T> T parseJson(String json, Class<T> valueType) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, valueType);
    }

    /**
     * A null object becomes the empty string, not the text null.
     */
    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }
        return JSON.toJSONString(object);
    }

    /**
     * Appends the parameters, sorted by key, as a query string to the url.
     * Null or blank values are written as the bare key.
     */
    public static String buildQueryUrl(String url, Map<String, Object> params, boolean needEncode) {
        StringBuilder queryUrl = new StringBuilder();
        queryUrl.append(url);
        // With null or empty params the url comes back unchanged, with no question mark.
        if (params != null && !params.isEmpty()) {
            queryUrl.append('?');
            // The TreeMap copy sorts keys so equal params always give the same string; keys must
            // not be null, as natural ordering cannot compare them.
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                // An ampersand goes before each pair but the first, found by checking whether the
                // last character is still the question mark.
                if (queryUrl.charAt(queryUrl.length() - 1) != '?') {
                    queryUrl.append('&');
                }
                String key = entry.getKey();
                Object value = entry.getValue();
                // Example: params {b=" ", a=1} give url?a=1&b, since the blank value leaves only
                // its key.
                if (value == null || value instanceof String && isBlank((String) value)) {
                    queryUrl.append(key);
                    continue;
                }
                try {
                    // Only the first element of a list is sent; an empty list gives the bare key.
                    if (value instanceof List) {
                        List valueList = (List) value;
                        if (valueList.size() == 0) {
                            queryUrl.append(key);

                        } else {
                            queryUrl.append(key).append("=");
                            // URLEncoder uses form encoding, so a space becomes a plus sign.
                            queryUrl.append(needEncode ? URLEncoder.encode(String.valueOf(valueList.get(0)), "UTF-8") : String.valueOf(valueList.get(0)));
                        }
                    } else {
                        queryUrl.append(key).append("=");
                        queryUrl.append(needEncode ? URLEncoder.encode(String.valueOf(value), "UTF-8") : String.valueOf(value));
                    }
                } catch (Exception ignore) {

                }
            }

        }
        return queryUrl.toString();
    }

    /**
     * True for an empty string or one made only of whitespace.
     */
    private static boolean isBlank(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads each public field, inherited ones included, into a map keyed by its JSONField name
     * when annotated and its Java name otherwise; a null bean gives an empty map.
     */
    public static HashMap<String, Object> toParamMap(ParamsBean paramClazz) throws IllegalAccessException {
        HashMap<String, Object> extend = new HashMap<>();
        if (paramClazz != null) {
            for (Field fd : paramClazz.getClass().getFields()) {
                JSONField jsonField = fd.getAnnotation(JSONField.class);
                if (jsonField != null) {
                    extend.put(jsonField.name(), fd.get(paramClazz));
                } else {
                    extend.put(fd.getName(), fd.get(paramClazz));
                }
            }
        }
        return extend;
    }

    /**
     * A null map gives the empty string.
     */
    public static String toJsonString(Map map) {
        JSONObject jsonObject = toJsonObject(map);
        return jsonObject == null ? "" : jsonObject.toString();
    }

    /**
     * A null map gives null; keys are cast to String, and a pair the JSON object rejects is logged
     * and skipped while the rest are kept.
     */
    public static JSONObject toJsonObject(Map map) {
        if (map == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                Log.e("RPSDK.ParamsUtils", LogBuilder.create("[toJsonString]")
                        .append(e.getMessage()).toString());
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Collects device information once and caches it.
     */
    public static DeviceInfo getDeviceInfo() {
        // Only the first call collects data, so tokens fetched later through collectEnvParams do
        // not reach the cached object.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setModel(Build.MODEL);
            // whether the cpu supports neon (or asimd on arm64)
            boolean neon = false;
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                // Reads lines until the first one that, trimmed and lower-cased, starts with
                // features.
                fis = new FileInputStream("/proc/cpuinfo");
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                String line = br.readLine();
                while (line != null) {
                    line = line.trim().toLowerCase();
                    if (line.startsWith("features")) {
                        // Example: the line features : half thumb vfp neon splits on spaces and
                        // the word neon matches; on arm64 the exact word asimd matches.
                        String[] flags = line.split(" ");
                        for (String flag : flags) {
                            if (flag.contains("neon") || "asimd".equals(flag)) {
                                neon = true;
                                break;
                            }
                        }
                        // Only the first features line is checked, whether it held a match or not.
                        break;
                    }
                    line = br.readLine();
                }
            } catch (Exception e) {
                // A read failure is logged and leaves neon false.
                Log.e("RPSDKLOG", e.getMessage() + "");
            } finally {
                // Closes each opened layer, outermost first; a failed close is logged and skips
                // the closes after it.
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (isr != null) {
                        isr.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                    Log.e("RPSDKLOG", e.getMessage() + "");
                }
            }
            deviceInfo.setNeon(neon);

            deviceInfo.setOsName("Android");
            deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);

            // Tokens are fetched only when either one is missing; if fetching fails they keep
            // their old values, which may be null.
            if (TextUtils.isEmpty(bodyData) || TextUtils.isEmpty(securityToken)) {
                collectEnvParams();
            }
            deviceInfo.setUmidToken(securityToken);
            deviceInfo.setWuaToken(bodyData);

        }
        return deviceInfo;
    }

    /**
     * Walks the APK's entries and, on the first entry seen for each ABI folder, checks that
     * lib/<abi>/libName exists, logging an error if not; each ABI is checked at most once, and
     * ABIs with no entries are never checked.
     */
    public static void checkNativeLibs(Context context, String libName) {
        try {
            ZipFile ef = new ZipFile(context.getApplicationInfo().sourceDir);
            boolean hasARM = false, hasARMV7 = false, hasARM64 = false;
            Enumeration<? extends ZipEntry> entries = ef.entries();
            ZipEntry entry;
            String so = libName;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                // Names containing armeabi but not armeabi-v7a count as plain armeabi.
                if (entry.getName().contains("armeabi") && !entry.getName().contains("armeabi-v7a")) {
                    if (!hasARM) {
                        if (null == ef.getEntry("lib/armeabi/" + so)) {
                            Log.e("RPSDK", "\u91cd\u8981\u9519\u8bef\u8bf4\u5f88\u591a\u904d\uff5e\uff01\uff01\u68c0\u67e5armeabi " + so + " \u662f\u5426\u63a5\u5165,\u53ef\u5c1d\u8bd5\u628aapk\u62d6\u5230Android studio\u5185\u67e5\u770b\u662f\u5426\u6709\u76f8\u5e94\u7684so\u6587\u4ef6\uff01\uff01\uff01  \u6ce8\u610f\uff1aarmeabi\u9700\u8981\u60a8\u628a\u4e0b\u8f7d\u5230\u7684SDK\u5185\u7684jni-armeabi.zip\u5305\u5185\u7684\u6240\u6709\u5185\u5bb9\u62f7\u8d1d\u5230\u60a8\u5de5\u7a0b\u4e0b\u7684armeabi\u76ee\u5f55");
                        }
                        hasARM = true;
                    }
                }
                if (entry.getName().contains("armeabi-v7a")) {
                    if (!hasARMV7) {
                        if (null == ef.getEntry("lib/armeabi-v7a/" + so)) {
                            Log.e("RPSDK", "\u91cd\u8981\u9519\u8bef\u8bf4\u5f88\u591a\u904d\uff5e\uff01\uff01\u68c0\u67e5armeabi-v7a " + so + " \u662f\u5426\u63a5\u5165,\u53ef\u5c1d\u8bd5\u628aapk\u62d6\u5230Android studio\u5185\u67e5\u770b\u662f\u5426\u6709\u76f8\u5e94\u7684so\u6587\u4ef6\uff01\uff01\uff01");
                        }
                        hasARMV7 = true;
                    }
                }
                if (entry.getName().contains("arm64-v8a")) {
                    if (!hasARM64) {
                        if (null == ef.getEntry("lib/arm64-v8a/" + so)) {
                            Log.e("RPSDK", "\u91cd\u8981\u9519\u8bef\u8bf4\u5f88\u591a\u904d\uff5e\uff01\uff01\u68c0\u67e5arm64-v8a " + so + " \u662f\u5426\u63a5\u5165,\u53ef\u5c1d\u8bd5\u628aapk\u62d6\u5230Android studio\u5185\u67e5\u770b\u662f\u5426\u6709\u76f8\u5e94\u7684so\u6587\u4ef6\uff01\uff01\uff01");
                        }
                        hasARM64 = true;
                    }
                }
            }
            ef.close();
        } catch (Exception e) {
            // Any error opening or reading the APK is only printed; nothing reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the environment, gets a token from the UMID component and body data from the body
     * component, and stores both in the static fields; the returned map carries the HOSTENV entry
     * set here and is also passed to the body data call.
     */
    public static HashMap<String, String> collectEnvParams() {
        HashMap<String, String> params = new HashMap<>();
        // environment index for the UMID component: 0 online, 1 pre-release, 2 daily
        int envCode = 0;
        // An environment outside these three adds no HOSTENV and keeps index 0.
        if (RealIdentityTrigger.curEnv == ALRealIdentityEnv.DAILY) {
            params.put("HOSTENV", "DAILY");
            envCode = 2;
        } else if (RealIdentityTrigger.curEnv == ALRealIdentityEnv.PRE) {
            params.put("HOSTENV", "PREONLINE");
            envCode = 1;
        } else if (RealIdentityTrigger.curEnv == ALRealIdentityEnv.ONLINE) {
            params.put("HOSTENV", "ONLINE");
        }

        try {
            IUMIDComponent umidComponent;
            // A SecException from getting the guard is logged and clears the component, so the
            // token calls below are skipped instead of thrown.
            try {
                SecurityGuardManager securityGuardManager = getSecurityGuard(context);
                umidComponent = securityGuardManager.getUMIDComp();
            } catch (SecException securityException) {
                Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247 \u9519\u8bef\u7801\uff1a" + securityException.getErrorCode());
                Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247 \u9519\u8bef\u7801\uff1a" + securityException.getErrorCode());
                Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247 \u9519\u8bef\u7801\uff1a" + securityException.getErrorCode());
                Log.e("RPSDKLOG", "SecurityGuardManager.getInstance(context) Error: " + securityException.getErrorCode());
                umidComponent = null;
            }
            if (umidComponent != null) {
                // The component is initialized synchronously, before its token is read.
                umidComponent.initUMIDSync(envCode);
            }

            if (umidComponent == null) {
                Log.e("RPSDKLOG", "SecurityGuardManager umidComponent is Null Error");
            } else {
                securityToken = umidComponent.getSecurityToken(envCode);
                // A second guard lookup; if it throws, the outer catch runs with securityToken
                // already updated and bodyData unchanged.
                ISecurityBodyComponent bodyComp = getSecurityGuard(context).getSecurityBodyComp();
                bodyData = bodyComp.getSecurityBodyDataEx(null, null, "0670", params, 4, 0);
            }
        } catch (Exception e) {
            // Any other failure is logged, and the environment map is still returned.
            Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247");
            Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247");
            Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247");
            Log.e("RPSDKLOG", e.getLocalizedMessage() + "");
        }
        return params;
    }

    /**
     * Enters a risk scene on the body component using the given context, not the static one; a
     * SecException is logged and printed, not rethrown.
     */
    public static void reportRiskScene(Context context) {
        try {
            ISecurityBodyComponent bodyComp = getSecurityGuard(context).getInterface(ISecurityBodyComponent.class);
            bodyComp.enterRiskScene(2, null);
        } catch (SecException securityException) {
            int errorCode = securityException.getErrorCode();
            Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247 \u9519\u8bef\u7801\uff1a" + errorCode);
            Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247 \u9519\u8bef\u7801\uff1a" + errorCode);
            Log.e("RPSDK", "\u770b\u5230\u8be5\u65e5\u5fd7\uff0c\u8bf4\u660e\u63a5\u5165\u7684\u56fe\u7247yw_1222_0670\u5b58\u5728\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u8fd0\u884c\u65f6apk\u7684\u5305\u540d\u6216\u7b7e\u540d\u4e0e\u7533\u8bf7SDK\u65f6\u7684apk\u5305\u540d\u4e0e\u7b7e\u540d\u662f\u5426\u4e00\u81f4\uff0c\u53ef\u5c1d\u8bd5\u91cd\u65b0\u751f\u6210SDK\u540e\u66ff\u6362yw_1222_0670\u56fe\u7247 \u9519\u8bef\u7801\uff1a" + errorCode);
            securityException.printStackTrace();
        }
    }

    /**
     * Every guard lookup in this class goes through here with the same fixed second argument.
     */
    public static SecurityGuardManager getSecurityGuard(Context context) throws SecException {
        return SecurityGuardManager.getInstance(context, "0670");
    }

    /**
     * Tags the log line with the current bizCode.
     */
    public static void logMonitor(String log) {
        AppStableMonitor.log(log, bizCode);
    }

    /**
     * Returns true when the previous call was less than the given duration ago.
     */
    public static boolean isThrottled(long duration) {
        // Example: with lastCallTime 1000 and a call at 1300, isThrottled(500) returns true and
        // sets lastCallTime to 1300; every call moves it, throttled or not, and the first call
        // returns false for any duration up to the current time.
        long cur = System.currentTimeMillis();
        boolean throttled = cur - lastCallTime < duration;
        lastCallTime = cur;
        return throttled;
    }
}
