package com.ak.torch.core.request2;

/**
 * Result callback of one platform request adapter: a failure with its code and message, or the
 * loaded ads wrapped in an {@link AdSuccessResult}.
 */
public interface AdLoadCallback<T> {

    void onRequestFailed(int errorCode, String errorMsg);

    void onRequestSuccess(AdSuccessResult<T> result);

    /**
     * The loaded ads; data may be replaced on the way (for example by the dislike filter).
     */
    final class AdSuccessResult<T> {
        public T data;

        public AdSuccessResult(T data) {
            this.data = data;
        }
    }
}
