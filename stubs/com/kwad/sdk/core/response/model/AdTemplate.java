// Stand-in for the com.kwad.sdk ad SDK: one video behind an entry of a KsEntryElement.
package com.kwad.sdk.core.response.model;

public class AdTemplate {
}
