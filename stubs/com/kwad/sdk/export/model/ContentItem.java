// Stand-in for the com.kwad.sdk ad SDK: one video of a content page; materialType 1 is content.
package com.kwad.sdk.export.model;

public class ContentItem {
    public String id;
    public int materialType;
}
