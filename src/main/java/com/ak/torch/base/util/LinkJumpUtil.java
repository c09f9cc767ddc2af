/*
 * Starts activities from links: deep links with a detailed outcome report, web URLs in a browser,
 * URLs in one named app, and phone numbers in the dialer. buildDeepLinkResult is the main path: it
 * parses the link, passes it through restrictParsedIntent and launches it via tryLaunchIntent. On
 * success, or when only other apps can handle the link, it lists the resolving apps with
 * joinResolvedPackages. Every lookup goes through the package manager of AppContext.getContext(),
 * and each launch adds FLAG_ACTIVITY_NEW_TASK (268435456).
 */
package com.ak.torch.base.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;
import com.ak.torch.base.bean.LoadResult;
import com.ak.torch.base.bean.LoadResult.LoadStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkJumpUtil {
    /**
     * Tries a deep link and reports the outcome. Codes: 10 opened in pkgName, 11 opened with no
     * package given, 20 empty link, 21 only other apps can handle it, 22 no handler, 23 exception.
     * message is a JSON string holding deepLink, package and msg.
     */
    public static LoadResult buildDeepLinkResult(String linkUri, String pkgName) {
        int code;
        LoadResult<String> loadResult = new LoadResult<>();
        // Filled with the link and package up front, so every message below carries them alongside
        // msg; a failure here is ignored and only drops those keys.
        JSONObject obj = new JSONObject();
        try {
            obj.put("deepLink", linkUri);
            obj.put("package", pkgName);
        } catch (JSONException e) {
        }
        try {
            if (!TextUtils.isEmpty(linkUri)) {
                // Flag 1 is Intent.URI_INTENT_SCHEME, so intent: URIs as well as plain URIs are
                // accepted; a malformed link throws and ends as code 23.
                Intent parseUri = Intent.parseUri(linkUri, 1);
                // Runs before any query, so both resolution and launch see the intent without an
                // explicit component, a selector or URI-grant flags taken from the link.
                restrictParsedIntent(parseUri);
                String joinResolvedPackages;
                if (TextUtils.isEmpty(pkgName)) {
                    if (tryLaunchIntent(parseUri)) {
                        joinResolvedPackages = joinResolvedPackages(parseUri);
                        loadResult.code = 11;
                        obj.put("msg", joinResolvedPackages);
                        loadResult.message = obj.toString();
                        loadResult.status = LoadStatus.SUCCESS;
                    } else {
                        loadResult.code = 22;
                        obj.put("msg", "no_app");
                        loadResult.message = obj.toString();
                        loadResult.status = LoadStatus.FAILURE;
                    }
                } else {
                    parseUri.setPackage(pkgName);
                    if (tryLaunchIntent(parseUri)) {
                        joinResolvedPackages = joinResolvedPackages(parseUri);
                        loadResult.code = 10;
                        obj.put("msg", joinResolvedPackages);
                        loadResult.message = obj.toString();
                        loadResult.status = LoadStatus.SUCCESS;
                    } else {
                        // The package restriction is dropped only to ask whether any other app
                        // could handle the link; nothing is launched here, so the result stays a
                        // failure.
                        parseUri.setPackage(null);
                        if (AppContext.getContext().getPackageManager().queryIntentActivities(parseUri, 1).size() > 0) {
                            joinResolvedPackages = joinResolvedPackages(parseUri);
                            loadResult.code = 21;
                            obj.put("msg", joinResolvedPackages);
                            loadResult.message = obj.toString();
                            loadResult.status = LoadStatus.FAILURE;
                        } else {
                            code = 22;
                            loadResult.code = code;
                            // Code 22 gets a reason here: pkgName installed but disabled gives msg
                            // "app had disabled", while installed and enabled gives "app had
                            // installed".
                            if (ApkInstaller.isPackageInstalled(pkgName)) {
                                if (ApkInstaller.isAppDisabled(pkgName)) {
                                    obj.put("msg", "app had disabled");
                                } else {
                                    obj.put("msg", "app had installed");
                                }
                            } else {
                                obj.put("msg", "no_app");
                            }
                            loadResult.message = obj.toString();
                            loadResult.status = LoadStatus.FAILURE;
                        }
                    }
                }
            } else {
                loadResult.code = 20;
                // This branch has its own JSONException handler; a put failure in the other
                // branches falls to the outer catch and reports code 23.
                try {
                    obj.put("msg", "link_empty");
                    loadResult.message = obj.toString();
                } catch (JSONException e) {
                    loadResult.message = "JSONException";
                }
                loadResult.status = LoadStatus.FAILURE;
            }
        } catch (Throwable th) {
            AkLog.logThrowable(th);
            code = 23;
            loadResult.code = code;
            try {
                try {
                    // String.valueOf turns a null exception message into "null", and the text is
                    // URL-encoded with UTF-8, so "no activity" becomes "no+activity".
                    obj.put("msg", URLEncoder.encode(String.valueOf(th.getMessage()), "UTF-8"));
                    loadResult.message = obj.toString();
                } catch (UnsupportedEncodingException e3) {
                    obj.put("msg", "exception_encode_failed");
                    loadResult.message = obj.toString();
                }
            } catch (JSONException e4) {
                loadResult.message = "JSONException";
            }
            loadResult.status = LoadStatus.FAILURE;
        }
        return loadResult;
    }

    /**
     * Builds package_version pairs joined by underscores: handlers com.a at 1.0 and com.b at 2.1
     * give "com.a_1.0_com.b_2.1". There is one entry per resolved activity, so a package can
     * repeat, and any error is swallowed.
     */
    private static String joinResolvedPackages(Intent objIntent) {
        String joinedPkgs = "";
        try {
            List<ResolveInfo> items = AppContext.getContext().getPackageManager().queryIntentActivities(objIntent, 1);
            if (items.size() > 0) {
                for (ResolveInfo item : items) {
                    String availablePkg = item.activityInfo.packageName;
                    joinedPkgs = joinedPkgs + availablePkg + "_" + ApkInstaller.getVersionName(availablePkg) + "_";
                }
                // Drops the trailing underscore left after the last pair.
                joinedPkgs = joinedPkgs.substring(0, joinedPkgs.length() - 1);
            }
        } catch (Throwable th) {
        }
        return joinedPkgs;
    }

    /**
     * Reports only whether some activity resolves the parsed URI, launching nothing; empty input
     * or any parse or query exception gives false.
     */
    public static boolean canOpenIntentUri(String strIntentRaw) {
        try {
            if (!TextUtils.isEmpty(strIntentRaw)) {
                return AppContext.getContext().getPackageManager().queryIntentActivities(Intent.parseUri(strIntentRaw, 1), 1).size() > 0 ? true : false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void restrictParsedIntent(Intent intent) {
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    /**
     * Returns false without launching when nothing resolves; exceptions from the launch are not
     * caught here, so in buildDeepLinkResult they become code 23.
     */
    private static boolean tryLaunchIntent(Intent intent) {
        if (AppContext.getContext().getPackageManager().queryIntentActivities(intent, 1).size() <= 0) {
            return false;
        }
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(268435456);
        // Sets the browser application-id extra to this app's own package name.
        intent.putExtra("com.android.browser.application_id", AppContext.getContext().getPackageName());
        ApkInstaller.startIntent(intent);
        return true;
    }

    /**
     * Tries any VIEW handler first, and only on ActivityNotFoundException tries the stock browser
     * activity by explicit class; other exceptions reach the caller, and empty input returns
     * false.
     */
    public static boolean openInBrowser(String strBrowserUrl) {
        if (!TextUtils.isEmpty(strBrowserUrl)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(strBrowserUrl));
                intent.setFlags(268435456);
                AppContext.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(strBrowserUrl));
                    intent2.setFlags(268435456);
                    intent2.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    AppContext.getContext().startActivity(intent2);
                    return true;
                } catch (ActivityNotFoundException e2) {
                    AkLog.devThrowable(e2);
                }
            }
        }
        return false;
    }

    public static boolean openInPackage(String packageName, String url) {
        try {
            if (!(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url))) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url.trim()));
                // Lists all VIEW handlers for the trimmed URL and launches the first one whose
                // package equals packageName, pinned to that activity by class name; if none
                // matches, nothing starts and false is returned.
                List queryIntentActivities = AppContext.getContext().getPackageManager().queryIntentActivities(intent, 32);
                if (queryIntentActivities.size() > 0) {
                    Iterator it = queryIntentActivities.iterator();
                    while (it.hasNext()) {
                        ResolveInfo resolveInfo = (ResolveInfo) it.next();
                        if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                            intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                            intent.addFlags(268435456);
                            AppContext.getContext().startActivity(intent);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            AkLog.devThrowable(th);
        }
        return false;
    }

    public static boolean dial(String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, and a null phone
            // becomes "tel:null"; any exception from startActivity gives false.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(new StringBuilder("tel:").append(phone).toString()));
            intent.addFlags(268435456);
            AppContext.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
