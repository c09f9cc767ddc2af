// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package adu.decoding;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

public class BitmapDecoder extends BaseImageDecoder {
    public BitmapDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
