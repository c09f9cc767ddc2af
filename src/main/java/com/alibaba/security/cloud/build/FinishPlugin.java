/*
 * Handles the page's finish call. It turns the JSON status into an audit result and hands that
 * result and the code to the registered identity callback. It then closes the hosting context if
 * it is an Activity, calls deleteFiles on the verification image directory and reports success to
 * the page.
 */
package com.alibaba.security.cloud.build;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.RealIdentityTrigger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@ApiTopic(topic = "finish")
public class FinishPlugin extends ApiPlugin {

    @Override
    public boolean handle(String s, IWVWebView iwvWebView, WVCallBackContext wvCallBackContext) {
        String code = null;
        // The status stays -1 when the JSON can't be parsed or has no status field, and -1 maps to
        // AUDIT_NOT below.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(s);
            status = jsonObject.getInt("status");
            code = jsonObject.getString("code");
        } catch (JSONException e) {
            // malformed params leave the code unset
            code = null;
        }

        // Any status other than -1 or 1, for example 0, falls through to AUDIT_FAIL.
        ALRealIdentityResult auditResult = ALRealIdentityResult.AUDIT_FAIL;

        if (status == -1) {
            auditResult = ALRealIdentityResult.AUDIT_NOT;
        } else if (status == 1) {
            auditResult = ALRealIdentityResult.AUDIT_PASS;
        }

        ALRealIdentityCallback alRealIdentityCallback = RealIdentityTrigger.getInstance().getAlRealIdentityCallback();
        if (alRealIdentityCallback != null) {
            alRealIdentityCallback.onAuditResult(auditResult, code);
            // The callback is cleared after use, so a repeated finish call does not report a
            // second result.
            RealIdentityTrigger.getInstance().setAlRealIdentityCallback(context, null);
        }
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (ImageFileUtils.getVerifyDir() != null) {
            ImageFileUtils.deleteFiles(new File(ImageFileUtils.getVerifyDir()));
        }
        wvCallBackContext.success();

        return true;
    }

}
