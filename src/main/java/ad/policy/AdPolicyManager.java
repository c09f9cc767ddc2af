/*
 * Loads the ad policy from a CDN config endpoint, falls back to a copy cached in preferences, and
 * picks an ad vendor for a unit by weight. loadPolicy sets the policy field, which getUnit,
 * getVendorsForUnit and getVendorConfigs dereference, so those calls need a loaded, non-null
 * policy. selectVendor skips vendors whose vendorCoolDowns end lies in the future. applyCoolDown
 * fills that map from a vendor's rules when an error code matches. After each load, a background
 * DNS check of a fixed ad host can strip vendor configurations whose keys start with g.
 */
package ad.policy;

import ad.http.HttpCall;
import ad.http.HttpResponse;
import ad.http.RequestParams;
import ad.http.ResponseCallback;
import ad.json.JsonParser;
import ad.log.AdLog;
import ad.model.AdPolicy;
import ad.model.ApiResponse;
import ad.model.ParamItem;
import ad.util.HttpClient;
import ad.util.Prefs;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdPolicyManager {
    public AdPolicy policy;
    // vendor -> time in millis until which the vendor is cooling down
    public Map<String, Long> vendorCoolDowns = new HashMap<String, Long>();

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * manager; checkGdtHost uses it to edit the vendor map on that thread rather than on the
     * lookup thread.
     */
    public Handler mainHandler = new Handler();

    /**
     * Returns null when the policy has no unit map or no unit by that name; a null policy makes
     * getPolicy().getUnits() throw a NullPointerException.
     */
    public AdPolicy.AdUnit getUnit(String name) {
        Map<String, AdPolicy.AdUnit> units = getPolicy().getUnits();
        if (units != null) {
            return units.get(name);
        }
        return null;
    }

    /**
     * Picks a vendor at random by weight among those not cooling down; if none is
     * available, returns the weighted vendor whose cool down ends first.
     */
    public AdPolicy.AdRequest selectVendor(Context context, String name) {
        // The list comes from getVendorsForUnit, which has already removed vendors that have no
        // configuration.
        List<AdPolicy.AdRequest> vendors = getVendorsForUnit(name);
        if (vendors != null && !vendors.isEmpty()) {
            long ts = System.currentTimeMillis();
            int totalWeights = 0;
            for (AdPolicy.AdRequest adRequest : vendors) {
                // A vendor is skipped only while its end time lies after ts; an expired entry
                // stays in the map but no longer blocks the vendor.
                if (vendorCoolDowns.containsKey(adRequest.getVendor()) && vendorCoolDowns.get(adRequest.getVendor()) > ts) {
                    continue;
                }
                totalWeights += adRequest.getWeight();
            }
            if (totalWeights > 0) {
                // Example: weights A=3, B=1 (cooling) and C=2 give totalWeights 5. The second loop
                // skips the same vendors and test runs 3 then 5, so target 0 to 2 selects A and
                // target 3 to 4 selects C.
                int target = random.nextInt(totalWeights);
                int test = 0;
                for (AdPolicy.AdRequest adRequest : vendors) {
                    if (vendorCoolDowns.containsKey(adRequest.getVendor()) && vendorCoolDowns.get(adRequest.getVendor()) > ts) {
                        continue;
                    }
                    test += adRequest.getWeight();
                    if (target < test) {
                        return adRequest;
                    }
                }
            } else {
                // Every positive-weight vendor reaching this branch has an active cool-down entry,
                // because one without an active entry would have made totalWeights positive.
                // Example: end times 5000 and 2000 pick the second vendor; null comes back if no
                // vendor has positive weight.
                long mt = Long.MAX_VALUE;
                AdPolicy.AdRequest vr = null;
                for (AdPolicy.AdRequest adRequest : vendors) {
                    if (adRequest.getWeight() > 0) {
                        long at = vendorCoolDowns.get(adRequest.getVendor());
                        if (mt > at) {
                            mt = at;
                            vr = adRequest;
                        }
                    }
                }
                return vr;
            }
        }
        return null;
    }

    /**
     * Returns null when nothing is cached under AdPolicy-appId-appVersion or the stored JSON fails
     * to parse; the key ties each cached policy to one app version.
     */
    public final AdPolicy readCachedPolicy(Context context, String appId, String appVersion) {
        AdPolicy adPolicy = null;
        String cacheKey = "AdPolicy-" + appId + "-" + appVersion;
        String cached = Prefs.getString(context, cacheKey, null);
        if (!TextUtils.isEmpty(cached)) {
            JsonParser parser = new JsonParser();
            try {
                adPolicy = parser.fromJson(cached, AdPolicy.class);
            } catch (Exception e) {
                AdLog.w("adsdk", "parse json error: " + e.getMessage());
            }
        }
        return adPolicy;
    }

    /**
     * Removes the vendors whose key starts with "g" when the GDT host resolves
     * to nothing or to a loopback address.
     */
    public final void checkGdtHost() {
        // The DNS lookup runs on a new thread because name resolution blocks; only the map edit is
        // posted back through mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress inetAddress = InetAddress.getByName("mi.gdt.qq.com");
                    // An empty address and a loopback result both count as the host being
                    // unreachable; a lookup that throws is only logged and leaves the vendors
                    // unchanged.
                    if (TextUtils.isEmpty(inetAddress.getHostAddress()) || inetAddress.isLoopbackAddress()) {
                        Log.e("adsdk", "mi.gdt.qq.com : " + inetAddress.getHostAddress());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removes entries through the iterator of the policy's own vendor
                                // map. Later getVendorsForUnit calls therefore also drop unit
                                // entries for those vendors.
                                Iterator<Map.Entry<String, AdPolicy.VendorConfig>> iterator = getVendorConfigs().entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, AdPolicy.VendorConfig> entry = iterator.next();
                                    if (entry.getKey().startsWith("g")) {
                                        iterator.remove();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    AdLog.e("adsdk", "checkGdtHost error: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Does nothing when the vendor has no config, no rules, or no rule for which getE().indexOf(e)
     * finds a match. The first matching rule wins, and a time of zero or less sets no cool-down.
     */
    public void applyCoolDown(AdPolicy.AdRequest adRequest, int e) {
        AdPolicy.VendorConfig vendorConfig = getVendorConfigs().get(adRequest.getVendor());
        if (vendorConfig != null) {
            List<AdPolicy.CoolDownRule> rules = vendorConfig.getCoolDown();
            if (rules != null) {
                int mt = 0;
                for (AdPolicy.CoolDownRule r : rules) {
                    if (r.getE().indexOf(e) >= 0) {
                        mt = r.getT();
                        break;
                    }
                }
                if (mt > 0) {
                    // cool down time is given in minutes
                    vendorCoolDowns.put(adRequest.getVendor(), System.currentTimeMillis() + mt * 60000L);
                    AdLog.d("adsdk", "cool down " + adRequest.getVendor() + " " + mt);
                }
            }
        }
    }

    /**
     * Requests only parameter code 610200 and takes the first item stored under that key as the
     * policy; the response callback is built with the context's main looper.
     */
    public void loadPolicy(final Context context, final String appId, final String appVersion, final PolicyCallback callback) {
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        params.put("appVersion", appVersion);
        params.put("configVersion", "0");
        params.put("osType", "android");
        params.put("paramCodes", String.valueOf(610200));
        HttpClient.instance().get(AdApiConfig.getInstance().getCdnUrl() + "/config/"+appId+"/getConfigs/cache", params, new ResponseCallback<ApiResponse<Map<Integer, List<ParamItem<AdPolicy>>>>>(context.getMainLooper()) {
            @Override
            public void onResponse(HttpCall call, HttpResponse<ApiResponse<Map<Integer, List<ParamItem<AdPolicy>>>>> response) {
                if (!response.isSuccessful()) {
                    AdLog.e("adsdk", "loadPolicy: code=" + response.code());
                } else {
                    ApiResponse<Map<Integer, List<ParamItem<AdPolicy>>>> body = response.body();
                    if (body == null) {
                        AdLog.e("adsdk", "loadPolicy: body=null");
                    } else if (body.getErrCode() != 0) {
                        AdLog.e("adsdk", "loadPolicy: errCode=" + body.getErrCode() + " errMsg=" + body.getErrMsg());
                    } else {
                        Map<Integer, List<ParamItem<AdPolicy>>> data = body.getData();
                        if (data == null) {
                            AdLog.e("adsdk", "loadPolicy: data=null");
                        } else {
                            List<ParamItem<AdPolicy>> items = data.get(610200);
                            if (items != null && !items.isEmpty()) {
                                policy = items.get(0).getParamValue();
                            } else {
                                AdLog.e("adsdk", "loadPolicy: empty");
                            }
                        }
                    }
                }
                // This test reads the field, so when this response fails, a policy kept from an
                // earlier load is written back and delivered again; only a null field falls back
                // to the cache.
                if (policy != null) {
                    writeCachedPolicy(context, appId, appVersion, policy);
                } else {
                    policy = readCachedPolicy(context, appId, appVersion);
                }
                // onPolicyLoaded receives null when neither the response nor the cache yields a
                // policy.
                callback.onPolicyLoaded(policy);
                checkGdtHost();
            }

            @Override
            public void onFailure(HttpCall call, Throwable error) {
                // A cancelled call does nothing: neither the cache fallback nor the callback runs,
                // so the caller is never notified.
                if (!call.isCanceled()) {
                    AdLog.e("adsdk", "loadPolicy: " + error.getMessage());
                    policy = readCachedPolicy(context, appId, appVersion);
                    callback.onPolicyLoaded(policy);
                    checkGdtHost();
                }
            }
        });
    }

    /**
     * Overwrites the entry under the same key that readCachedPolicy reads, keeping one cached
     * policy per app id and version.
     */
    public final void writeCachedPolicy(Context context, String appId, String appVersion, AdPolicy policy) {
        String cacheKey = "AdPolicy-" + appId + "-" + appVersion;
        JsonParser parser = new JsonParser();
        Prefs.putString(context, cacheKey, parser.toJson(policy));
    }

    public AdPolicy getPolicy() {
        return policy;
    }

    /**
     * Returns the unit's vendor list after removing, in place, the vendors
     * that have no configuration in the policy.
     */
    public List<AdPolicy.AdRequest> getVendorsForUnit(String name) {
        List<AdPolicy.AdRequest> arr = null;
        AdPolicy.AdUnit unit = getUnit(name);
        if (unit != null) {
            arr = unit.getVendors();
            if (arr != null) {
                Iterator<AdPolicy.AdRequest> iterator = arr.iterator();
                while (iterator.hasNext()) {
                    AdPolicy.AdRequest request = iterator.next();
                    // Removes from the unit's own list, so a dropped vendor is gone from the
                    // policy for every later call, not only from this result.
                    if (!policy.getVendors().containsKey(request.getVendor())) {
                        iterator.remove();
                    }
                }
            }
        }
        return arr;
    }

    /**
     * Returns the policy's map itself; checkGdtHost removes entries from it directly.
     */
    public Map<String, AdPolicy.VendorConfig> getVendorConfigs() {
        return policy.getVendors();
    }

    public static interface PolicyCallback {
        public void onPolicyLoaded(AdPolicy policy);
    }

    public static final Random random = new Random();
}
