// Stand-in for the DCloud runtime's native view (a view the JS side creates): a plain view group.
package io.dcloud.feature.nativeObj;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    public NativeView(Context context) {
        super(context);
    }
}
