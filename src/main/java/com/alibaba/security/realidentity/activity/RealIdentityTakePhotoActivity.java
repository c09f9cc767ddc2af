package com.alibaba.security.realidentity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.security.cloud.build.CameraHelper;
import com.alibaba.security.cloud.build.FileCache;
import com.alibaba.security.cloud.build.ImageFileUtils;
import com.alibaba.security.cloud.build.TakePhotoCallback;

import java.io.IOException;

/**
 * The photo page: shows the back camera and takes one photo (of an ID card). Its result intent
 * holds the saved photo's "photoPath" and the "photoId" it is cached under for the page's
 * uploadPhoto, or "errorMsg" NO_PHOTO.
 */
public class RealIdentityTakePhotoActivity extends Activity implements SurfaceHolder.Callback {
    /** Message sent to handler when the photo is saved. */
    public static final int MSG_PHOTO_READY = 2;

    /** Handles the photo callback's messages on the main thread. */
    public Handler handler;

    /** Hands the camera's JPEG data to the page. */
    public TakePhotoCallback pictureCallback;

    private String photoPath;
    private Intent resultIntent;
    private int reportCode;
    private Camera camera;
    private int cameraOrientation;
    private SurfaceHolder surfaceHolder;
    private boolean takingPicture;

    public static Bitmap adjustBitmap(RealIdentityTakePhotoActivity activity, Bitmap bitmap) {
        // turns the photo upright by the camera's mounting angle
        return ImageFileUtils.rotateBitmap(bitmap, activity.cameraOrientation);
    }

    public static void setPhotoPath(RealIdentityTakePhotoActivity activity, String path) {
        activity.photoPath = path;
    }

    public static String getPhotoPath(RealIdentityTakePhotoActivity activity) {
        return activity.photoPath;
    }

    public static int getReportCode(RealIdentityTakePhotoActivity activity) {
        return activity.reportCode;
    }

    public static Intent getResultIntent(RealIdentityTakePhotoActivity activity) {
        return activity.resultIntent;
    }

    /** Sets the page's result: OK with a photo, cancelled without one. */
    public static void returnResult(RealIdentityTakePhotoActivity activity, Intent intent) {
        activity.setResult(activity.photoPath != null ? RESULT_OK : RESULT_CANCELED, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultIntent = new Intent();
        // the photo type asked for by the caller is the code the page's reports carry
        reportCode = getIntent().getIntExtra("photoType", 0);
        pictureCallback = new TakePhotoCallback(this);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_PHOTO_READY) {
                    resultIntent.putExtra("photoPath", photoPath);
                    resultIntent.putExtra("photoId", FileCache.getInstance().put(photoPath));
                    returnResult(RealIdentityTakePhotoActivity.this, resultIntent);
                    finish();
                }
            }
        };
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        Button shutter = new Button(this);
        shutter.setText("Take photo");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null) {
            camera = CameraHelper.openCamera(-1);
            if (camera != null) {
                // the orientation of the camera CameraHelper opens: the first back one, else the first
                Camera.CameraInfo info = new Camera.CameraInfo();
                int id = 0;
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        id = i;
                        break;
                    }
                }
                Camera.getCameraInfo(id, info);
                cameraOrientation = info.orientation;
                if (surfaceHolder != null) {
                    surfaceCreated(surfaceHolder);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.release();
            camera = null;
            takingPicture = false;
        }
    }

    /** Takes the photo; without a camera the page ends with NO_PHOTO. */
    public void takePhoto() {
        if (camera == null) {
            resultIntent.putExtra("errorMsg", "NO_PHOTO");
            returnResult(this, resultIntent);
            finish();
            return;
        }
        if (takingPicture) {
            return;
        }
        takingPicture = true;
        camera.takePicture(null, null, pictureCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                // no preview; the photo can still be taken
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
