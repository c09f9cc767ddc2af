package com.alibaba.security.realidentity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.ak.base.TestSupport;
import com.alibaba.security.cloud.build.FileCache;
import com.alibaba.security.cloud.build.ImageFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The photo page on Robolectric's camera: the photo taken is saved and handed back; one that can't
 * be saved ends the page with NO_PHOTO.
 */
@RunWith(RobolectricTestRunner.class)
public class RealIdentityTakePhotoActivityTest {
    private RealIdentityTakePhotoActivity page;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        page = Robolectric.buildActivity(RealIdentityTakePhotoActivity.class).setup().get();
    }

    private void untilFinished() throws InterruptedException {
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return page.isFinishing();
            }
        });
    }

    @Test
    public void aPhotoTakenWithTheCameraIsSavedAndReturned() throws Exception {
        ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        untilFinished();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        String path = result.getStringExtra("photoPath");
        assertTrue(new File(path).length() > 0);
        assertEquals(path, FileCache.getInstance().getPath(result.getStringExtra("photoId")));
    }

    @Test
    public void aPhotoThatCannotBeSavedEndsWithNoPhoto() throws Exception {
        // a plain file stands where the photo folder goes
        File folder = new File(ImageFileUtils.saveVerifyFile(new byte[]{0}, page)).getParentFile();
        ImageFileUtils.deleteFiles(folder);
        assertTrue(folder.delete() && folder.createNewFile());
        ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        untilFinished();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("NO_PHOTO", shadowOf(page).getResultIntent().getStringExtra("errorMsg"));
    }
}
