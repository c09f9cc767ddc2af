// The shared part of the ad-SDK stand-ins (stubs/com/baidu/mobads, com/kwad/sdk,
// com/mintegral/msdk, com/mob68/ad): plain ad views, answers later on the main looper as the
// SDKs' are, the rule of known unit ids that the Baidu, Mintegral and mob68 SDKs share (non-empty
// and all digits), and a reward video that plays once loaded. No ad service is reached. The kwad
// and Mintegral AdStandIn extend this with what their own ads share.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.IntConsumer;

public class AdStandIn {
    /** Seconds a splash or a reward video runs, one posted step a second. */
    public static final int SECONDS = 5;

    protected AdStandIn() {
    }

    public static boolean known(String unitId) {
        return !TextUtils.isEmpty(unitId) && TextUtils.isDigitsOnly(unitId);
    }

    public static String unknown(Object unitId) {
        return "unknown ad unit: " + unitId;
    }

    public static void later(long delayMs, Runnable step) {
        new Handler(Looper.getMainLooper()).postDelayed(step, delayMs);
    }

    /**
     * A plain ad: child 0 shows text and takes clicks to onClick; with onClose, child 1 is a
     * close button in the top corner.
     */
    public static FrameLayout view(Context context, String text, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText(text);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(onClick);
        frame.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setOnClickListener(onClose);
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /** Puts view over the whole window of activity. */
    public static void cover(Activity activity, View view) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Runs shown once view is on screen: now if it is in a window, else when it gets there. */
    public static void whenShown(View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            shown.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Calls tick with the seconds left, from SECONDS down to 0, one second apart, the first posted now. */
    public static void countdown(final IntConsumer tick) {
        for (int left = SECONDS; left >= 0; left--) {
            final int secondsLeft = left;
            later((SECONDS - left) * 1000L, new Runnable() {
                @Override
                public void run() {
                    tick.accept(secondsLeft);
                }
            });
        }
    }

    /** What a played reward video tells its listener. */
    public interface Playback {
        void onStart();

        void onClick();

        void onEnd();

        void onClose();
    }

    /**
     * Plays a reward video over the window of activity: onStart at the first step, SECONDS
     * steps, onEnd at the last, then a second later the view goes and onClose follows.
     */
    public static void play(Activity activity, final String text, final Playback playback) {
        final FrameLayout view = view(activity, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playback.onClick();
            }
        }, null);
        cover(activity, view);
        countdown(new IntConsumer() {
            @Override
            public void accept(int left) {
                ((TextView) view.getChildAt(0)).setText(text + " " + left + " s");
                if (left == SECONDS) {
                    playback.onStart();
                } else if (left == 0) {
                    playback.onEnd();
                    later(1000, new Runnable() {
                        @Override
                        public void run() {
                            remove(view);
                            playback.onClose();
                        }
                    });
                }
            }
        });
    }

    /** A reward video shown as text: ready once loaded, and a ready one plays once. */
    public static final class RewardVideo {
        private final String text;
        private boolean ready;

        public RewardVideo(String text) {
            this.text = text;
        }

        public void loaded() {
            ready = true;
        }

        public boolean isReady() {
            return ready;
        }

        /** Plays a ready video over the window of activity (see play) and answers true; else plays nothing and answers false. */
        public boolean play(Activity activity, Playback playback) {
            if (!ready) {
                return false;
            }
            ready = false;
            AdStandIn.play(activity, text, playback);
            return true;
        }
    }
}
