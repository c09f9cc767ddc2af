/*
 * Handles the UPLOADFILE event by turning biometric images from the config step into one
 * OssUploadTask each, then starting them all. The quality image goes first if present, then the
 * last image of each action when the init step asks for action images, then the global and local
 * images. Every task shares one countdown and wraps the same module callback, so success is
 * reported when the last upload finishes and failure as soon as any upload returns an empty
 * result.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadFileTask extends BaseModule {

    public CollectStep param;

    public ConfigStep request;

    public InitStep settings;

    public List<OssUploadTask> uploadTasks = new ArrayList();

    public UploadFileTask(Context context) {
        super(context);
    }

    /**
     * OssUploadTask calls this to clear the list on failure or to publish it into param on
     * success.
     */
    public static List getUploadTasks(UploadFileTask task) {
        return task.uploadTasks;
    }

    @Override
    public Event getType() {
        return Event.UPLOADFILE;
    }

    @Override
    public void start(PluginChain pluginChain, Callback2 callback) {
        // OssUploadTask reads param back through its handler, so it must be set before any task
        // runs.
        param = pluginChain.collectStep;
        request = pluginChain.configStep;
        settings = pluginChain.initStep;
        final Context context = this.context;
        addBigImage(request.biometricsResult);
        if (settings != null && settings.needActionImages) {
            for (int i = 0; i < request.biometricsResult.getAs().size(); i++) {
                ABActionResult data = request.biometricsResult.getAs().get(i);
                // Only actions with at least one image contribute; for example, action 2 with 4
                // images uploads image index 3 under the name "action2".
                if (data != null && data.getIs().size() > 0) {
                    addFile("action" + i, data.getIs().get(data.getIs().size() - 1).getP(), "action" + i, data.getIs().get(data.getIs().size() - 1).getBf());
                }
            }
        }
        if (settings != null) {
            uploadTasks.add(new OssUploadTask("globalImage", request.biometricsResult.getGi().getP(), "globalImage", request.biometricsResult.getGi().getBf()));
            uploadTasks.add(new OssUploadTask("localImage", request.biometricsResult.getLi().getP(), "localImage", request.biometricsResult.getLi().getBf()));
        }

        // 剩余未完成的上传数，归零时回调结果
        AtomicInteger pendingCount = new AtomicInteger(uploadTasks.size());
        final String cacheDirPath = context.getFilesDir().getAbsolutePath() + "/realidentity";
        // 上传
        for (OssUploadTask uploadFileTask : uploadTasks) {
            uploadFileTask.setCacheDir(cacheDirPath);
            uploadFileTask.pendingCount = pendingCount;
            String path = "";
            path = settings.uploadToken.path;
            String dir = path;
            // Example: token path "u/1" gives dirPath "u/1/", while "u/1/" is kept as is.
            if (path != null) {
                if (!path.endsWith("/")) {
                    dir = path + "/";
                }
            }
            uploadFileTask.dirPath = dir;
            // Each task gets its own handler, but all handlers wrap the same module callback.
            uploadFileTask.callback = new UploadResultHandler(this, callback);
        }
        // Every task is set up before any starts, and the counter was sized after the list was
        // complete, so its start value equals the number of uploads.
        for (OssUploadTask uploadFileTask : uploadTasks) {
            uploadFileTask.execute(new OssUploadToken[]{this.settings.uploadToken});
        }
    }

    private void addBigImage(ALBiometricsResult request) {
        ABImageResult bigImage = request.getQi();
        // Without a quality image nothing is added, and the countdown starts one lower.
        if (bigImage != null) {
            String path = bigImage.getP();
            byte[] bytes = bigImage.getBf();
            uploadTasks.add(new OssUploadTask("bigImage", path, "bigImage", bytes));
        }
    }

    public final void addFile(String name, String filePath, String objectName, byte[] data) {
        OssUploadTask alFileUploadTask = new OssUploadTask(name, filePath, objectName, data);
        uploadTasks.add(alFileUploadTask);
    }

    @Override
    public void reset() {

    }
}
