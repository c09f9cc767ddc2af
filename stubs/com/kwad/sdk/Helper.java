// Stand-in for the com.kwad.sdk ad SDK: the class whose presence tells that the SDK is there.
package com.kwad.sdk;

public final class Helper {
    private Helper() {
    }
}
