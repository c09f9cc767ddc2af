package com.ak.torch.image;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.ak.base.context.AppContext;
import com.lordara.a.R;

/**
 * Icons of the video controls: play, pause, and the sound button off (normal) and on (selected).
 */
public final class IconBitmaps {
    public static BitmapDrawable playDrawable = load(R.drawable.video_icon_play);
    public static BitmapDrawable pauseDrawable = load(R.drawable.video_icon_pause);
    public static BitmapDrawable soundNormalDrawable = load(R.drawable.video_icon_sound_off);
    public static BitmapDrawable soundSelectedDrawable = load(R.drawable.video_icon_sound_on);

    private IconBitmaps() {
    }

    private static BitmapDrawable load(int id) {
        Resources resources = AppContext.getContext().getResources();
        return new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, id));
    }
}
