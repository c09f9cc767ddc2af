/*
 * Builds a confirmation dialog with up to two buttons from a Builder and shows it at once. The
 * Builder carries text, colors, cancel behavior and click listeners. The constructor inflates the
 * face_dialog layout, stretches the window to full width and centers it, then hides any text view
 * or button whose text is empty. Button clicks go through PositiveClickHandler and
 * NegativeClickHandler, which receive both this dialog and the builder.
 */
package com.alibaba.security.biometrics.build;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.security.biometrics.R;

/**
 * 确认弹框
 * Confirm alert box
 */
public class ConfirmDialog {

    public Dialog dialog;

    public ConfirmDialog(final Builder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除系统默认标题
        final View layout = LayoutInflater.from(builder.context).inflate(R.layout.face_dialog, null);
        dialog.setContentView(layout);

        /*设置对话框在屏幕中的位置，和设置全屏的方法类似*/
        final Window alertDialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every window setting except the three
        // overridden below.
        lp.copyFrom(alertDialogWindow.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialogWindow.setAttributes(lp);

        final TextView dialog_content = (TextView) layout.findViewById(R.id.abfl_dialog_content_text);
        final Button dialog_positive = (Button) layout.findViewById(R.id.abfl_dialog_positive_btn);
        final Button dialog_negative = (Button) layout.findViewById(R.id.abfl_dialog_negative_btn);

        dialog_content.setTextColor(builder.contentColor);
        dialog_positive.setTextColor(builder.positiveColor);
        dialog_negative.setTextColor(builder.negativeColor);

        // Empty or null text hides the view entirely. The same rule applies to both buttons, and a
        // hidden button never gets a click handler.
        if (TextUtils.isEmpty(builder.content)) {
            dialog_content.setVisibility(View.GONE);
        } else {
            dialog_content.setVisibility(View.VISIBLE);
            dialog_content.setText(builder.content);
        }

        if (TextUtils.isEmpty(builder.positiveText)) {
            dialog_positive.setVisibility(View.GONE);
        } else {
            dialog_positive.setVisibility(View.VISIBLE);
            dialog_positive.setText(builder.positiveText);
            dialog_positive.setOnClickListener(new PositiveClickHandler(this, builder));
        }
        if (TextUtils.isEmpty(builder.negativeText)) {
            dialog_negative.setVisibility(View.GONE);
        } else {
            dialog_negative.setVisibility(View.VISIBLE);
            dialog_negative.setText(builder.negativeText);
            dialog_negative.setOnClickListener(new NegativeClickHandler(this, builder));
        }

        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // The dialog is shown inside the constructor, so build() returns a dialog that is already
        // visible and callers need not call show().
        dialog.show();
    }

    public static class Builder {

        public Context context;

        // 是否返回键可关闭界面
        public boolean cancelable = true;

        // 触摸屏幕是否可关闭
        public boolean canceledOnTouchOutside = false;

        // 正文
        public String content;
        public int contentColor;

        // 确认按钮文案
        public String positiveText = "";
        /**
         * Default listeners are created with the builder during field initialisation, so
         * positiveListener and negativeListener are non-null unless a caller assigns null.
         */
        public PositiveClickListener positiveListener = new DefaultPositiveListener(this);
        public int positiveColor;

        // 取消按钮文案
        public String negativeText = "";
        public NegativeClickListener negativeListener = new DefaultNegativeListener(this);
        public int negativeColor;

        public Builder(Context context) {
            this.context = context;

            // Colors are resolved from resources here, so a caller overriding them must assign
            // resolved color ints, not resource ids. Button texts default to empty strings, so a
            // button appears only when given text.
            contentColor = ContextCompat.getColor(context, R.color.ab_face_dialog_content);
            positiveColor = ContextCompat.getColor(context, R.color.ab_face_dialog_positive);
            negativeColor = ContextCompat.getColor(context, R.color.ab_face_dialog_negative);
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }

    /**
     * 点击确认事件接口
     */
    public interface PositiveClickListener {
        void onPositiveClick(Dialog dialog);
    }

    /**
     * 点击取消事件接口
     */
    public interface NegativeClickListener {
        void onNegativeClick(Dialog dialog);
    }

}
