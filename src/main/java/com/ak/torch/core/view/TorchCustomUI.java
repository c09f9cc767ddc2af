/*
 * Contract for a dialog supplied by the host app. The SDK passes showDialog a TorchAdDialog
 * carrying a title, a message, an outside-touch cancel flag and a DialogListener. The
 * implementation reports the user's choice through onDialogYes or onDialogNo.
 */
package com.ak.torch.core.view;

/**
 * 自定义 UI
 *
  */
public interface TorchCustomUI {
    /**
     * 根据下载提示类型展示对应窗口
     */
    boolean showDialog(TorchAdDialog adDialog);


    /**
     * 窗口展示回调
     */
    interface DialogListener {
        /**
         * 窗口展示，用户选择开始下载
         */
        void onDialogYes();

        /**
         * 窗口展示，用户选择阻止下载
         */
        void onDialogNo();
    }

    /**
     * 窗口Model
     */
    class TorchAdDialog {
        /**
         * 展示标题
         */
        private String mTitle;
        /**
         * 展示描述
         */
        private String mMessage;
        /**
         * 是否点击外部可关闭
         */
        private boolean mCancelableOnTouchOutside;
        /**
         * 用户选择回调
         */
        private DialogListener mDialogListener;

        /**
         * Values are stored as given, without null checks, and the class has no setters, so a
         * dialog model is fixed once built.
         */
        public TorchAdDialog(String title, String message, boolean cancelableOnTouchOutside, DialogListener dialogListener) {
            mTitle = title;
            mMessage = message;
            mCancelableOnTouchOutside = cancelableOnTouchOutside;
            mDialogListener = dialogListener;
        }

        public DialogListener getDialogListener() {
            return mDialogListener;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getTitle() {
            return mTitle;
        }

        public boolean isCancelableOnTouchOutside() {
            return mCancelableOnTouchOutside;
        }
    }
}
