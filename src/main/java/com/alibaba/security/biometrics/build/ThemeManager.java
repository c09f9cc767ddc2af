/*
 * Picks and loads the face-detection screen's images from a theme. A theme name selects an asset
 * JSON config, and each image key is resolved in turn from an asset folder override, a built-in
 * drawable, the theme's assets, or a file downloaded into the app's files directory. changeTheme
 * sets currentTheme and themeConfig, which setImageFromTheme reads, and context must be assigned
 * before any asset or file lookup. downloadTheme fills the shared downloadQueue with files not yet
 * valid on disk. It then starts up to the requested number of FileDownloader workers, and each
 * begins on one entry through doDownload.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.service.util.FileUtil;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;

import java.io.File;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeManager {

    /**
     * Created lazily by getInstance and cleared by release; a fresh instance starts with a null
     * context and the default theme.
     */
    public static ThemeManager instance = null;
    /**
     * Must be set by the caller before any method that reads assets or builds a theme directory
     * path, since those all go through this context.
     */
    public Context context;

    public static final String THEME_SERVER_PROPERTY = "facetheme.server";
    /**
     * Base used by resolveUrl when the system property is not set.
     */
    public static final String DEFAULT_THEME_SERVER = "https://facetheme.example/";

    public static String orangeTheme = "ic_orange";

    public static String blueTheme = "ic_blue";
    /**
     * The default theme uses built-in drawables. Its name short-circuits createDownloadQueue and
     * changeTheme, and enables the extra mappings in getIconResId.
     */
    public static final String defaultTheme = blueTheme;

    /**
     * Set by changeTheme for non-default themes; its files array is the last lookup stage in
     * setImageFromTheme.
     */
    public JSONObject themeConfig;
    /**
     * Loaded once by readCustomizeConfig from theme.json.
     */
    public JSONObject customizeConfig;
    public String currentTheme = defaultTheme;
    /**
     * Replaced by downloadTheme and polled by doDownload; as a concurrent queue, several
     * downloaders can poll it and each entry is handed out once.
     */
    public ConcurrentLinkedQueue<Bundle> downloadQueue;

    // resId
    public static String resultFailBgIcon = "face_result_icon_fail_bg";
    /**
     * Image keys: getIconResId maps some of them to drawables, and setImageFromTheme also uses
     * them as asset file names with .png appended.
     */
    public static String resultOkBgIcon = "face_result_icon_ok_bg";
    public static String resultFailIcon = "face_result_icon_fail";
    public static String resultOkIcon = "face_result_icon_ok";
    public static String navButtonIcon = "identity_face_nav_button";
    public static String waitingIcon = "face_waiting";

    public static String topBackIcon = "face_top_back";
    public static String topSoundOffIcon = "face_top_sound_off";
    public static String topSoundOnIcon = "face_top_sound_on";

    // color
    public static String tipTextColor = "color_tip_text";
    public static String promptTextColor = "color_prompt_text";
    public ALBiometricsConfig biometricsConfig;

    /**
     * 获取单例
     */
    public static ThemeManager getInstance() {
        // No synchronization: the first caller creates the shared instance, and after release()
        // the next call creates a new one that needs context assigned again.
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * release
     */
    public static void release() {
        BiometricsLog.logDebug("ALBiometricsTheme", "release", "start ...");
        instance = null;
        BiometricsLog.logDebug("ALBiometricsTheme", "release", "... end");
    }

    /**
     * 下载主题文件
     */
    public void downloadTheme(String theme, int proc) {
        BiometricsLog.logDebug("ALBiometricsTheme", "downloadTheme", "start ... --theme: " + theme + " concurrentCount: " + proc);
        try {
            // Replacing the queue drops whatever a previous call left in it.
            downloadQueue = createDownloadQueue(theme);
            BiometricsLog.logDebug("ALBiometricsTheme", "... downloadQueue=" + downloadQueue);

            int zhs = downloadQueue.size();
            // Starts min(proc, queue size) downloaders: proc 3 with 2 missing files starts 2,
            // while proc 0 or an empty queue starts none.
            for (int x = 0; x < proc && x < zhs; x++) {
                FileDownloader asyncTask = new FileDownloader(context);
                doDownload(asyncTask);
            }
        } catch (Throwable e) {
            BiometricsLog.logError("ALBiometricsTheme", e);
        }
        BiometricsLog.logDebug("ALBiometricsTheme", "downloadTheme", "... end");

    }

    public ALBiometricsConfig getConfig() {
        // Builds a default-configured ALBiometricsConfig on first use when none was assigned.
        if (null == biometricsConfig) {
            biometricsConfig = new ALBiometricsConfig.Builder().build();
        }
        return biometricsConfig;
    }

    public final void showBitmap(View view, final Bitmap bitmap) {
        try {
            // An ImageView shows the bitmap as content. Any other view gets it as background,
            // which needs setBackground from API 16, so older devices leave such a view unchanged.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(new BitmapDrawable(bitmap));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor2(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            // parseColor returns 0 for a bad string, so 0 is treated as failure here; that also
            // skips a fully transparent black such as #00000000.
            int c = ViewUtils.parseColor(color);
            if (c != 0 && view instanceof TextView) {
                ((TextView) view).setTextColor(c);
            }
        }
    }

    /**
     * Stops at the first stage that yields an image. The stages are: key.png in the asset folder
     * (outerfacetheme/ when oustide is true, else facetheme/); a built-in drawable from
     * getIconResId; key.png under the current theme's subfolder; and finally a themeConfig files
     * entry. That entry is shown from disk if already valid, otherwise downloaded with a
     * BitmapLoadListener that updates the view later.
     */
    public void setImageFromTheme(View view, boolean oustide, String key) {

        BiometricsLog.logDebug("ALBiometricsTheme", "setImageBitmap", "start ... --key: " + key);

        String parentFolder = oustide ? "outerfacetheme/" : "facetheme/";
        String folders = parentFolder;
        //1、先读取assets主题目录下的图片
        try {

            // The flat folder is checked first, so an image placed here overrides even a built-in
            // drawable.
            byte[] data = FileUtil.getAssetsData(context, folders + key + ".png");
            if (data != null) {
                BiometricsLog.logDebug("ALBiometricsTheme", "setImageBitmap", "setImageBitmap assets/facetheme/" + key + ".png exist");
                Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (b != null) {
                    showBitmap(view, b);
                    return;
                }
            }

        } catch (Throwable e) {
            BiometricsLog.logInfo("ALBiometricsTheme", "setImageBitmap is not found theme");
        }

        //2、内置资源或当前主题目录下的图片
        Bundle b1 = null;
        try {

            String icon = key;
            String path = "";
            int resId = getIconResId(icon);
            // getIconResId returns -1 for keys it does not map, so only a real resource id takes
            // this branch.
            if (resId > 0) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(resId);
                } else {
                    view.setBackgroundResource(resId);
                }
                return;
            } else {
                try {
                    // For example facetheme/ic_orange/face_top_back.png when the orange theme is
                    // current and oustide is false.
                    byte[] data = FileUtil.getAssetsData(context, folders + currentTheme + "/" + icon + ".png");
                    if (data != null) {
                        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (b != null) {
                            showBitmap(view, b);
                            return;
                        }
                    }
                } catch (Throwable e) {
                    BiometricsLog.logError("ALBiometricsTheme", e);
                }
                //3、从主题配置中查找需要下载的文件
                try {
                    // themeConfig is null for the default theme or an unreadable config; the
                    // exception is caught and logged, b1 stays null and nothing more is loaded.
                    JSONArray array = themeConfig.getJSONArray("files");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String name = obj.optString("name", "");
                        // The first entry with a matching name wins; later duplicates are ignored.
                        if (name.equals(key)) {
                            b1 = toDownloadBundle(obj);
                            break;
                        }
                    }
                } catch (Throwable e) {
                    BiometricsLog.logError("ALBiometricsTheme", e);
                }

            }
            if (b1 != null) {
                String fileName = b1.getString("name") + "." + b1.getString("type");
                String url = b1.getString("url");
                // For example <filesDir>/ic_orange/face_top_back.png for name face_top_back with
                // the default type png.
                path = getThemeDir(currentTheme) + fileName;

                int size = b1.getInt("size", -1);
                // checkFile receives the expected size (-1 when the config gives none); only
                // STATUS_OK uses the file on disk, any other status starts a new download.
                int status = FileDownloader.checkFile(path, size);
                if (status == FileDownloader.STATUS_OK) {
                    showBitmap(view, BitmapFactory.decodeFile(path));
                } else {
                    FileDownloader asyncTask = new FileDownloader(context);
                    BitmapLoadListener listener = new BitmapLoadListener(this, view);
                    // The listener holds this manager and the view, so the image can be applied
                    // after the asynchronous download; md5 and size are passed to the downloader
                    // with the url.
                    asyncTask.download(url, path, size, b1.getString("md5"), listener);
                }
            }

        } catch (Throwable e) {
            BiometricsLog.logInfo("ALBiometricsTheme", "setImageBitmap is not found theme");
        }
        BiometricsLog.logDebug("ALBiometricsTheme", "setImageBitmap", "... end");
    }

    /**
     * 获取差异文件列表
     */
    public ConcurrentLinkedQueue<Bundle> createDownloadQueue(String theme) {

        // Lists every file in the theme's config that is not yet valid on disk. The target path is
        // stored in each bundle, so doDownload need not recompute it. The default theme, an
        // unknown theme and an unreadable config all give an empty queue.
        BiometricsLog.logDebug("ALBiometricsTheme", "getDownloadQueue", "start ... --theme: " + theme);

        ConcurrentLinkedQueue<Bundle> queue = new ConcurrentLinkedQueue<Bundle>();

        if (!defaultTheme.equals(theme)) {

            try {
                JSONObject config = readConfigFromAsset(theme);
                if (config == null) {
                    BiometricsLog.logDebug("ALBiometricsTheme", "getDownloadQueue", "... mConfig == null, " + config);
                    return queue;
                }

                JSONArray array = config.getJSONArray("files");
                // If an entry throws, the loop ends in the catch below, but bundles already added
                // stay in the returned queue.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Bundle bundle = toDownloadBundle(obj);
                    String fileName = bundle.getString("name") + "." + bundle.getString("type");

                    String path = getThemeDir(theme) + fileName;
                    bundle.putString("path", path);
                    int size = bundle.getInt("size", -1);
                    int status = FileDownloader.checkFile(path, size);
                    // Files already valid are left out, so once every download has succeeded a new
                    // call returns an empty queue.
                    if (status != FileDownloader.STATUS_OK) {
                        queue.add(bundle);
                    }
                }
            } catch (Throwable e) {
                BiometricsLog.logError("ALBiometricsTheme", e);
            }
            BiometricsLog.logDebug("ALBiometricsTheme", "getDownloadQueue", "... end");
        }
        return queue;
    }


    /**
     * Reads theme.json only while customizeConfig is null, so after a successful load later calls
     * do nothing even with a different outside flag. A missing or malformed file leaves it null,
     * and a later call tries again.
     */
    public void readCustomizeConfig(boolean outside) {
        if (customizeConfig == null) {
            String parentFolder = outside ? "outerfacetheme/" : "facetheme/";
            String folders = parentFolder;
            try {
                byte[] data = FileUtil.getAssetsData(context, folders + "theme.json");
                if (data != null) {
                    String jsonString = new String(data);
                    customizeConfig = new JSONObject(jsonString);
                }
            } catch (Throwable e) {
                BiometricsLog.logInfo("ALBiometricsTheme", "readCustomizeConfig is not found theme");
            }
        }
    }


    public void changeTheme(String theme) {
        BiometricsLog.logDebug("ALBiometricsTheme", "changeTheme", "start ... --mCurrentTheme: " + theme);
        // currentTheme changes even if the config cannot be loaded; for the default theme
        // themeConfig keeps whatever value it already had.
        this.currentTheme = theme;
        if (!defaultTheme.equals(theme)) {
            themeConfig = readConfigFromAsset(theme);
            if (themeConfig == null) {
                BiometricsLog.logError("ALBiometricsTheme", "changeTheme", "mConfig == null");
            }
        }
        BiometricsLog.logDebug("ALBiometricsTheme", "changeTheme", "... end");
    }


    /**
     * Takes the next queued entry. An entry already valid on disk is skipped by recursing into the
     * next one, so one call may walk past several entries. A needed download starts with a
     * DownloadRetryCallback bound to this manager and the same downloader. An empty queue does
     * nothing, and a null queue (before downloadTheme) ends in the logged catch.
     */
    public final void doDownload(final FileDownloader asyncTask) {
        BiometricsLog.logDebug("ALBiometricsTheme", "doDownload", "start ...");

        try {
            Bundle bundle = downloadQueue.poll();
            if (bundle != null) {

                String fileName = bundle.getString("name") + "." + bundle.getString("type");
                String url = bundle.getString("url");
                String path = bundle.getString("path");
                int size = bundle.getInt("size", -1);

                int status = FileDownloader.checkFile(path, size);
                if (status == FileDownloader.STATUS_OK) {
                    doDownload(asyncTask);
                    return;
                } else {
                    DownloadRetryCallback callback = new DownloadRetryCallback(this, asyncTask);
                    asyncTask.download(url, path, size, bundle.getString("md5"), callback);
                }
            }
        } catch (Throwable e) {
            BiometricsLog.logError("ALBiometricsTheme", e);
        }
        BiometricsLog.logDebug("ALBiometricsTheme", "doDownload", "... end");

    }


    /**
     * Fills defaults for missing JSON fields: type png, size -1, empty md5 and empty name, with
     * the url resolved against the theme server. An entry with only name face_waiting gives the
     * file face_waiting.png.
     */
    public final Bundle toDownloadBundle(JSONObject obj) {
        Bundle bundle = new Bundle();
        bundle.putString("name", obj.optString("name"));
        // default file type
        bundle.putString("type", obj.optString("type", "png"));
        bundle.putInt("size", obj.optInt("size", -1));
        bundle.putString("md5", obj.optString("md5", ""));
        bundle.putString("url", resolveUrl(obj.optString("url", "")));
        return bundle;
    }

    /**
     * A theme file's url relative to the theme server, whose base is the system property
     * "facetheme.server" when set; absolute urls stay as they are.
     */
    public static String resolveUrl(String url) {
        try {
            // Uses java.net.URL resolution: a relative value such as blue/a.png resolves against
            // the base's path, while a value with its own scheme replaces the base. A malformed
            // base or value returns url unchanged.
            return new URL(new URL(System.getProperty(THEME_SERVER_PROPERTY, DEFAULT_THEME_SERVER)), url).toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * The waiting and result icons map to drawables in every theme. The navigation button, result
     * backgrounds and top bar icons map only under the default theme, so any other theme gets -1
     * and falls through to its assets; for example, face_top_back under ic_orange returns -1.
     */
    public final int getIconResId(String icon) {
        int resId = -1;

        if (waitingIcon.equals(icon)) {
            resId = R.drawable.face_waiting;
        } else if (resultOkIcon.equals(icon)) {
            resId = R.drawable.face_result_icon_ok;
        } else if (resultFailIcon.equals(icon)) {
            resId = R.drawable.face_result_icon_fail;
        } else {
            if (defaultTheme.equals(currentTheme)) {
                if (navButtonIcon.equals(icon)) {
                    resId = R.drawable.face_nav_button;
                } else if (resultOkBgIcon.equals(icon)) {
                    resId = R.drawable.face_result_icon_ok_bg;
                } else if (resultFailBgIcon.equals(icon)) {
                    resId = R.drawable.face_result_icon_fail_bg;
                } else if (topBackIcon.equals(icon)) {
                    resId = R.drawable.face_top_back;
                } else if (topSoundOffIcon.equals(icon)) {
                    resId = R.drawable.face_top_sound_off;
                } else if (topSoundOnIcon.equals(icon)) {
                    resId = R.drawable.face_top_sound_on;
                }
            }
        }
        return resId;
    }

    public final String getThemeDir(String theme) {
        StringBuilder pathBuilder = new StringBuilder();

        // A separator is appended only when missing, so the result always ends with one, e.g.
        // <filesDir>/ic_orange/.
        String rootDir = this.context.getFilesDir().getAbsolutePath();
        if (!rootDir.endsWith(File.separator)) {
            rootDir = rootDir + "" + File.separator;
        }

        pathBuilder.append(rootDir);
        pathBuilder.append(theme);
        pathBuilder.append(File.separator);
        return pathBuilder.toString();
    }


    /**
     * Only the blue and orange theme names have configs; any other name returns null without
     * touching assets. A missing or malformed asset is logged and also yields null.
     */
    public final JSONObject readConfigFromAsset(String theme) {
        BiometricsLog.logDebug("ALBiometricsTheme", "readConfigFromAsset", "start ... --theme: " + theme);
        String fileName = null;
        JSONObject config = null;

        if (blueTheme.equals(theme)) {
            fileName = "theme_blue.json";
        } else if (orangeTheme.equals(theme)) {
            fileName = "theme_orange.json";
        } else {
            BiometricsLog.logDebug("ALBiometricsTheme", "readConfigFromAsset", "... UnknownTheme:" + theme);
            return config;
        }

        try {
            byte[] bytes = FileUtil.getAssetsData(context, fileName);
            String json = new String(bytes);
            config = new JSONObject(json);
        } catch (Throwable e) {
            BiometricsLog.logError("ALBiometricsTheme", e);
            BiometricsLog.logDebug("ALBiometricsTheme", "readConfigFromAsset", "... end");
        }

        return config;

    }


}
