package com.ak.torch.base.net;

import java.util.List;

/**
 * Outcome of a RequestDispatcher run: the parsed payload, then the ads or the error.
 */
public interface RequestListener {
    void onPayload(Object payload);

    void onSuccess(List ads);

    void onError(int code, String message);
}
