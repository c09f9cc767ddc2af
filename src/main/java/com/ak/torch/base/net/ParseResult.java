package com.ak.torch.base.net;

import com.ak.torch.base.bean.LoadResult;

/**
 * A parsed answer: the payload as read and the load result made from it.
 */
public final class ParseResult {
    public Object payload;
    public LoadResult loadResult;
}
