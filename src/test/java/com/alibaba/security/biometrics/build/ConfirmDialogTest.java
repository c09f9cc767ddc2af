package com.alibaba.security.biometrics.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.security.biometrics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void buttonsShowByTheirTextsAndClicksReachTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.content = "Leave the check?";
        builder.positiveText = "Leave";
        builder.negativeText = "Stay";
        final List<Dialog> positives = new ArrayList<Dialog>();
        builder.positiveListener = new ConfirmDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                positives.add(dialog);
            }
        };
        ConfirmDialog confirm = builder.build();
        Dialog dialog = confirm.dialog;
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.findViewById(R.id.abfl_dialog_content_text);
        assertEquals("Leave the check?", content.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.ab_face_dialog_content), content.getCurrentTextColor());
        dialog.findViewById(R.id.abfl_dialog_positive_btn).performClick();
        assertSame(dialog, positives.get(0));
        assertTrue(dialog.isShowing());
        // the negative button has the default listener: it closes the dialog
        Button negative = (Button) dialog.findViewById(R.id.abfl_dialog_negative_btn);
        assertEquals("Stay", negative.getText().toString());
        negative.performClick();
        assertFalse(dialog.isShowing());

        // no content and no negative text: only the positive button shows, and it closes by default
        ConfirmDialog.Builder plain = new ConfirmDialog.Builder(activity);
        plain.positiveText = "OK";
        Dialog second = plain.build().dialog;
        assertEquals(android.view.View.GONE, second.findViewById(R.id.abfl_dialog_content_text).getVisibility());
        assertEquals(android.view.View.GONE, second.findViewById(R.id.abfl_dialog_negative_btn).getVisibility());
        second.findViewById(R.id.abfl_dialog_positive_btn).performClick();
        assertFalse(second.isShowing());
    }
}
