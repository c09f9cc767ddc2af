/*
 * Handles the JPEG bytes delivered after Camera.takePicture for the photo activity. It saves the
 * raw bytes to a file, decodes a sampled bitmap from that file, and lets the activity adjust the
 * bitmap. It then recompresses the bitmap to JPEG and saves it as the activity's photo path. On
 * success it sends MSG_PHOTO_READY to the activity's handler. If no path results or any step
 * throws, it reports a ViewExit error, marks the result intent NO_PHOTO, returns the result and
 * finishes the activity.
 */
package com.alibaba.security.cloud.build;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;

import com.alibaba.security.realidentity.activity.RealIdentityTakePhotoActivity;

/**
 * 拍照Callback回调
 */
public class TakePhotoCallback implements Camera.PictureCallback {

    public final RealIdentityTakePhotoActivity activity;

    public TakePhotoCallback(RealIdentityTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // 拍摄照片完成后执行，data 为JPEG图片类型的数据
        try {
            Bitmap tmpBitmap = null;
            // Null data returns without any report or result, leaving the activity open.
            if (data == null) {
                return;
            }
            String tmp = ImageFileUtils.saveVerifyFile(data, activity);
            // The bitmap is decoded from the saved file path rather than straight from data, with
            // 800 and 480 passed as the sampling arguments.
            tmpBitmap = ImageFileUtils.decodeSampledBitmap(tmp, 800, 480);
            tmpBitmap = RealIdentityTakePhotoActivity.adjustBitmap(activity, tmpBitmap);
            byte[] jpegTemp = ImageFileUtils.compressToJpeg(tmpBitmap);
            // The final photo path points to the recompressed JPEG, not the file saved from the
            // raw data.
            RealIdentityTakePhotoActivity.setPhotoPath(activity, ImageFileUtils.saveVerifyFile(jpegTemp, activity));

            // A null path means the second save produced no file, which is treated as a missing
            // photo.
            if (RealIdentityTakePhotoActivity.getPhotoPath(activity) != null) {
                activity.handler.sendEmptyMessage(RealIdentityTakePhotoActivity.MSG_PHOTO_READY);
            } else {
                // 未获取成功的，直接返回
                String code = String.valueOf(RealIdentityTakePhotoActivity.getReportCode(activity));
                // Reports page RPTakePhotoPage, event ViewExit, with the activity's report code
                // turned into text and the extras "error" and "5".
                StatsReporter.getInstance().reportWithExtras(
                        "RPTakePhotoPage", "ViewExit", code, "error", "5", null);
                RealIdentityTakePhotoActivity.getResultIntent(activity).putExtra("errorMsg", "NO_PHOTO");
                RealIdentityTakePhotoActivity.returnResult(activity, RealIdentityTakePhotoActivity.getResultIntent(activity));      //结果返回
                activity.finish();
            }
        } catch (Exception e) {
            String code = String.valueOf(RealIdentityTakePhotoActivity.getReportCode(activity));
            StatsReporter.getInstance().reportWithExtras("RPTakePhotoPage", "ViewExit", code, "error", "5", null);
            // On this path the result intent may be null, so the extra is added only when it
            // exists; returnResult still receives the intent as is.
            if (RealIdentityTakePhotoActivity.getResultIntent(activity) != null) {
                RealIdentityTakePhotoActivity.getResultIntent(activity).putExtra("errorMsg", "NO_PHOTO");
            }
            // The result is set before the activity is finished, in both failure paths.
            RealIdentityTakePhotoActivity.returnResult(activity, RealIdentityTakePhotoActivity.getResultIntent(activity));      //结果返回
            activity.finish();
            // Logged after finish, so the activity is already closing when the error is recorded.
            Log.e("ALRealIdentity", e.getLocalizedMessage());
        }
    }

}
