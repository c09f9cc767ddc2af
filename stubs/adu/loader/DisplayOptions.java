// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class DisplayOptions {
    private DisplayOptions() {
    }

    public static class Builder extends DisplayImageOptions.Builder {
    }
}
