/*
 * Base for ad requests: subclasses supply the body, and this class assembles the HttpRequest with
 * timeouts chosen by request index. It also offers helpers that build FAILURE results and send
 * error events.
 */
package com.ak.torch.core.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.http.HttpRequest;
import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.LoadResult;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.net.RequestBuilder;
import com.ak.torch.core.report.ErrorEvent;

import java.util.List;

public abstract class BaseRequest implements RequestBuilder {

    protected AdRequest adInfo;
    protected String posId;

    public BaseRequest(AdRequest adInfo, String posId) {

        this.adInfo = adInfo;
        this.posId = posId;
    }

    // 解析json出错的返回
    protected static LoadResult<List<AbstractAdBean>> jsonErrorResult(int errorCode) {

        // Each failure helper makes a fresh result, marks it FAILURE and fills its code, message
        // and null data through buildResult.
        LoadResult<List<AbstractAdBean>> result = new LoadResult<>();
        result.status = LoadResult.LoadStatus.FAILURE;
        return buildResult(result, errorCode, "JSON\u89e3\u6790\u9519\u8bef", null);
    }

    protected static LoadResult<List<AbstractAdBean>> errorResult(int errorCode, String errorMessage) {

        LoadResult<List<AbstractAdBean>> result = new LoadResult<>();
        result.status = LoadResult.LoadStatus.FAILURE;
        return buildResult(result, errorCode, errorMessage, null);
    }

    /**
     * Writes code, message and data into the given result and returns that same instance; status
     * stays as the caller set it.
     */
    protected static LoadResult<List<AbstractAdBean>> buildResult(LoadResult<List<AbstractAdBean>> result, int code,
                                                                  String message, List<AbstractAdBean> data) {

        result.code = code;
        result.message = message;
        result.data = data;
        return result;
    }

    protected static LoadResult<List<AbstractAdBean>> decryptErrorResult(Throwable throwable) {

        LoadResult<List<AbstractAdBean>> result = new LoadResult<>();
        result.status = LoadResult.LoadStatus.FAILURE;
        // Uses code 11000003 and appends the throwable's message; throwable must be non-null,
        // since getMessage is called on it.
        return buildResult(result, 11000003, "decrypt failed: " + throwable.getMessage(), null);
    }

    public static void reportError(@NonNull int httpCode, @NonNull String message, Throwable e) {

        // Builds an ErrorEvent from the code and message, attaches the throwable and sends it at
        // once.
        ErrorEvent errorEvent = new ErrorEvent(httpCode, message);
        errorEvent.setThrowable(e);
        if (!TextUtils.isEmpty(null)) {
            errorEvent.setExtra(null);
        }
        if (!TextUtils.isEmpty(null)) {
            errorEvent.setDetail(null);
        }
        errorEvent.send();
    }

    // 广告为空的返回
    protected static LoadResult<List<AbstractAdBean>> emptyAdResult(int errorCode) {

        LoadResult<List<AbstractAdBean>> result = new LoadResult<>();
        result.status = LoadResult.LoadStatus.FAILURE;
        return buildResult(result, errorCode, "\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a", null);
    }

    @Override
    public HttpRequest buildRequest() {

        // getUrl comes from RequestBuilder and buildBody from the subclass, and both are called on
        // every build.
        HttpRequest property = new HttpRequest(getUrl(), buildBody());

        // Logs the body decoded with the platform default charset.
        AkLog.devDebug(new String(property.getBody()));

        // Request index 7 takes readTimeout from connectTimeoutMs and connectTimeout from
        // readTimeoutMs; any other index takes them from requestTimeoutMs and downloadTimeoutMs.
        if (adInfo.getRequestIndex() == 7) {

            property.setReadTimeout(GlobalConfig.connectTimeoutMs);
            property.setConnectTimeout(GlobalConfig.readTimeoutMs);
        }
        else {

            property.setReadTimeout(GlobalConfig.requestTimeoutMs);
            property.setConnectTimeout(GlobalConfig.downloadTimeoutMs);
        }
        return property;
    }

    /**
     * Request payload, built once per buildRequest call and also logged as a string.
     */
    public abstract byte[] buildBody();

}
