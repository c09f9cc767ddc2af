// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package ad.loader;

import com.nostra13.universalimageloader.core.assist.FailReason;

/** Why an image load failed. */
public class ImageDisplayOptions extends FailReason {
    public ImageDisplayOptions(FailType type, Throwable cause) {
        super(type, cause);
    }
}
