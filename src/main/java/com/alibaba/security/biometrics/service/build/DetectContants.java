package com.alibaba.security.biometrics.service.build;

/**
 * Steps of the detection state machine, its frame message, and the codes it dispatches.
 */
public class DetectContants {

    /** Steps (state ids). */
    public static final int ACTION = 1;
    public static final int REFLECT_BEGIN = 8;
    public static final int REFLECT_END = 9;
    public static final int FINISH = 887;

    /** Message that carries a frame to a state. */
    public static final int MSG_FRAME = 6;

    /** Prompts: shown to the user while detection goes on. */
    public static final int PROMPT_NO_FACE = 1001;
    public static final int PROMPT_INVALID_FACE = 1008;

    /** Errors: they end the detection. */
    public static final int ERROR_RETRY_LIMIT = 1070;
    public static final int ERROR_USER_CANCEL = 10005;

    /** Codes 1001-1049 are prompts; all others are errors. */
    public static boolean isPrompt(int code) {
        return code > 1000 && code < 1050;
    }
}
