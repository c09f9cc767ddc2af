/*
 * Sends analytics events to the report endpoint as ReportData posts through the shared HTTP
 * client. setConfig must run before either report method, because both read the user id from
 * config. Each method builds a map with short keys, wraps it with a fixed event type code and
 * passes it to upload. upload only logs failures and never retries or tells the caller.
 */
package ad.policy;

import ad.http.HttpCall;
import ad.http.HttpResponse;
import ad.http.ResponseCallback;
import ad.log.AdLog;
import ad.model.ApiResponse;
import ad.model.ReportData;
import ad.util.AppInfoUtil;
import ad.util.HttpClient;
import ad.util.PackageUtil;

import android.content.Context;

import com.lordara.a.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class AdReporter {
    public AdConfig config;

    public void reportAppInfo(Context context) {
        ReportData reportData = null;
        Map<String, Object> rd = new HashMap<String, Object>();
        rd.put("f", "ad");
        // The install state is sent as 1 or 0 rather than as a boolean.
        rd.put("isInstall", PackageUtil.isInstalled(context) ? 1 : 0);
        rd.put("n", AppInfoUtil.getAppName(context));
        rd.put("p", context.getPackageName());
        reportData = new ReportData("300000", config.getUserId(), rd);
        upload(reportData);
    }

    public void reportAdEvent(String unitId, String unitType, String unitRid, String vendorId, String vendorUnitId, int event, int code, String message) {
        ReportData reportData = null;
        Map<String, Object> rd = new HashMap<String, Object>();
        rd.put("i", unitId);
        rd.put("t", unitType);
        rd.put("u", unitRid);
        rd.put("v", vendorId);
        rd.put("vu", vendorUnitId);
        rd.put("e", event);
        rd.put("c", code);
        rd.put("m", message);
        // All eight fields go into the map even when a string argument is null; ad events always
        // use the same type code.
        reportData = new ReportData("300008", config.getUserId(), rd);
        upload(reportData);
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    /**
     * The response is only checked for HTTP success, a non-null body and a zero errCode, and every
     * failure is just logged.
     */
    public final void upload(ReportData reportData) {
        String url = AdApiConfig.getInstance().getApiUrl() + "/data-report/reportData/upload";
        HttpClient.instance().post(url, reportData, new ResponseCallback<ApiResponse>(true) {
            @Override
            public void onResponse(HttpCall call, HttpResponse<ApiResponse> response) {
                if (!response.isSuccessful()) {
                    AdLog.e("adsdk", "code=" + response.code());
                } else {
                    if (response.body() == null) {
                        AdLog.e("adsdk", "body=null");
                    } else {
                        if (response.body().getErrCode() != 0) {
                            AdLog.e("adsdk", "errCode=" + response.body().getErrCode() + " errMsg=" + response.body().getErrMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpCall call, Throwable error) {
                // Cancelled calls are dropped without logging.
                if (!call.isCanceled()) {
                    AdLog.e("adsdk", error.getMessage());
                }
            }
        });
    }

    public static AdReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static AdReporter instance = new AdReporter();

        public static AdReporter getInstance() {
            return instance;
        }
    }

}
