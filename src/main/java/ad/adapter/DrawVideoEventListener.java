/*
 * Forwards the vendor's video-playback callbacks for one draw ad to the caller's
 * DrawVideoListCallback, tagging each callback with the ad's id.
 */
package ad.adapter;

import com.lordara.a.KeepClassMembers;

public class DrawVideoEventListener extends KeepClassMembers {
    private final DrawAdLoadCallback callback;
    private final String id;
    private long videoAdContinuePlayTime = 0L;

    public DrawVideoEventListener(DrawAdLoadCallback callback, String id) {
        this.callback = callback;
        this.id = id;
    }

    public void onVideoAdComplete() {
        callback.listener.onVideoComplete(id);
    }

    public void onVideoAdContinuePlay() {
        callback.listener.onVideoResume(id);
        videoAdContinuePlayTime = System.currentTimeMillis();
    }

    @SuppressWarnings("unused")
    public void onVideoAdStartPlay() {
        // A start reported within 200 ms of the last continue-play is dropped. For example,
        // continue-play at t=5000 and start at t=5150 give a gap of 150, so onVideoStart is
        // skipped. While the field is still 0, any start passes.
        if (System.currentTimeMillis() - videoAdContinuePlayTime > 200L) {
            callback.listener.onVideoStart(id);
        }
    }

    public void onVideoAdPaused() {
        callback.listener.onVideoPause(id);
    }

    public void onVideoError(int what, int extra) {
        callback.listener.onError(id, what, "视频错误：" + extra);
    }

    @SuppressWarnings("unused")
    public void onProgressUpdate(long current, long duration) {
    }

    @SuppressWarnings("unused")
    public void onVideoLoad() {
    }

    @SuppressWarnings("unused")
    public void onClickRetry() {
    }
}
