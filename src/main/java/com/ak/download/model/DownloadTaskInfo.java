/*
 * Holds one download task's fields as a mutable value object that DownloadTaskDao turns into and
 * out of downloadTask rows. The constructor sets every String to "" and the numbers to 0, except
 * taskId at -1 and needRestart at true, so a fresh object has no null fields. Setters return this
 * so a row can be filled by a chain of calls. setFileName is the only setter that changes its
 * input. toString lists every field for logging.
 */
package com.ak.download.model;

import com.ak.base.utils.StringUtils;

public final class DownloadTaskInfo {

    /**
     * The DAO never writes this field, so -1 stays until a read from the table calls setTaskId.
     */
    private int taskId; //主键 自增
    private String url; //资源url
    private String markId;
    private String mimeType; //MIME_TYPE
    private String fileName; //文件名
    private String filePath; //文件路径
    private long fileSize; //文件大小
    private long startTime; //任务开始时间
    private long finishTime; //任务完成时间
    private int status; //下载状态
    /**
     * Nothing in this class changes it after the constructor, so every instance reports true and
     * the DAO always stores 1.
     */
    private boolean needRestart; //是否是重启
    private String packageName; //应用包名
    /**
     * extra to extra5 carry no meaning inside this class and are stored as plain text columns.
     */
    private String extra;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;
    private String appMd5; //应用的MD5值
    /**
     * The DAO finds, updates and deletes rows by this value, so to insertIfAbsent two tasks with
     * the same key are one row; the default "" still counts as a key.
     */
    private String key;
    private String tag;

    /**
     * Getters return "" rather than null for any field no setter has touched.
     */
    public DownloadTaskInfo() {
        taskId = -1;
        markId = "";
        url = "";
        mimeType = "";
        fileName = "";
        filePath = "";
        fileSize = 0;
        startTime = 0;
        finishTime = 0;
        status = 0;
        needRestart = true;
        packageName = "";
        extra = "";
        extra2 = "";
        extra3 = "";
        extra4 = "";
        extra5 = "";
        this.key = "";
        this.tag = "";
        this.appMd5 = "";
    }

    public int getTaskId() {
        return taskId;
    }

    public DownloadTaskInfo setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public DownloadTaskInfo setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public DownloadTaskInfo setMarkId(String markId) {
        this.markId = markId;
        return this;
    }

    public DownloadTaskInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public DownloadTaskInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public DownloadTaskInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTaskInfo setFinishTime(long finishTime) {
        this.finishTime = finishTime;
        return this;
    }

    public DownloadTaskInfo setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public String getMarkId() {
        return markId;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Illegal characters are replaced first. Then only names ending in ".apk" are fully
     * URL-decoded, and the decoded name is filtered again.
     */
    public DownloadTaskInfo setFileName(String fileName) {
        // Decoding can produce characters the first pass never saw, which is why the decoded name
        // goes through replaceIllegalChars a second time.
        String filteredFileName = StringUtils.replaceIllegalChars(fileName);
        // endsWith is case-sensitive, so a name ending in ".APK" or any other suffix keeps its
        // percent escapes.
        if (filteredFileName.endsWith(".apk")) {
            filteredFileName = StringUtils.replaceIllegalChars(StringUtils.urlDecodeFully(filteredFileName));
        }

        this.fileName = filteredFileName;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadTaskInfo setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadTaskInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public long getFileSize() {
        return fileSize;
    }

    public DownloadTaskInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public DownloadTaskInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public DownloadTaskInfo setExtra2(String extra2) {
        this.extra2 = extra2;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public DownloadTaskInfo setExtra3(String extra3) {
        this.extra3 = extra3;
        return this;
    }

    public DownloadTaskInfo setExtra4(String extra4) {
        this.extra4 = extra4;
        return this;
    }

    public boolean isNeedRestart() {
        return needRestart;
    }

    public DownloadTaskInfo setExtra5(String extra5) {
        this.extra5 = extra5;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * No check is made, so an unset key stays "".
     */
    public DownloadTaskInfo setKey(String key) {
        this.key = key;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public DownloadTaskInfo setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public String getExtra5() {
        return extra5;
    }

    public String getKey() {
        return key;
    }

    public String getAppMd5() {
        return appMd5;
    }

    @Override
    public String toString() {
        // The labels are fixed text and differ from the field names in places, so needRestart
        // prints as mReStart and appMd5 as mAppMD5; searches in logs must use the printed labels.
        return "AKDownloadTaskInfo{" +
                "mTaskId=" + taskId +
                ", mMarkId='" + markId + '\'' +
                ", mUrl='" + url + '\'' +
                ", mMimeType='" + mimeType + '\'' +
                ", mFileName='" + fileName + '\'' +
                ", mFilePath='" + filePath + '\'' +
                ", mFileSize=" + fileSize +
                ", mStartTime=" + startTime +
                ", mFinishTime=" + finishTime +
                ", mStatus=" + status +
                ", mReStart=" + needRestart +
                ", mPackageName='" + packageName + '\'' +
                ", mExtra='" + extra + '\'' +
                ", mExtra2='" + extra2 + '\'' +
                ", mExtra3='" + extra3 + '\'' +
                ", mExtra4='" + extra4 + '\'' +
                ", mExtra5='" + extra5 + '\'' +
                ", mKey='" + key + '\'' +
                ", mTag='" + tag + '\'' +
                ", mAppMD5='" + appMd5 + '\'' +
                '}';
    }
}
