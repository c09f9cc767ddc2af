// Stand-in for the com.kwad.sdk ad SDK: what a load asks for, a unit (pos) id and a count.
package com.kwad.sdk.protocol.model;

public class AdScene {
    public final long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
