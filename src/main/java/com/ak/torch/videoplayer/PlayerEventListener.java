/*
 * One listener shared by the player's widgets. It dispatches clicks, keys and touches to
 * BaseVideoView by the runtime type of the view. The constructor registers the INNER_CLOSED
 * broadcast action and adds an observer for it. unregister removes that observer. When the
 * broadcast names this app's package and the ad currently in the player, the player's onAttach
 * runs. onKey and onTouch always return false, so the views still handle each event themselves.
 */
package com.ak.torch.videoplayer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.observer.Observer;
import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.log.AkLog;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.player.PlayerView;
import com.ak.torch.videoplayer.widget.AdButtonView;
import com.ak.torch.videoplayer.widget.CoverView;
import com.ak.torch.videoplayer.widget.FullScreenButton;
import com.ak.torch.videoplayer.widget.MuteButton;
import com.ak.torch.videoplayer.widget.PauseButton;
import com.ak.torch.videoplayer.widget.PlayButton;
import com.ak.torch.videoplayer.widget.ProgressView;
import com.ak.torch.videoplayer.widget.ReplayButton;
import com.ak.torch.videoplayer.widget.ReplayView;
import com.ak.torch.videoplayer.widget.SkipButton;
import com.ak.torch.videoplayer.widget.VideoCoverView;
import com.ak.torch.videoplayer.widget.VideoSurfaceView;
import com.ak.torch.videoplayer.widget.VolumeView;
import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.controller.FullScreenManager;

import java.lang.ref.WeakReference;

/**
 * 事件监听
 * 
 *
 */
public final class PlayerEventListener implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    private BaseVideoView player = null;
    /**
     * The receiver holds this listener only weakly, so its registration with the shared
     * BroadcastObservable does not keep the listener and its player reachable.
     */
    private InnerClosedReceiver receiver = new InnerClosedReceiver(this);

    public PlayerEventListener(BaseVideoView player) {
        this.player = player;
        BroadcastObservable.getInstance().registerAction("torch.intent.action.INNER_CLOSED");
        BroadcastObservable.getInstance().addObserverWithTags(receiver, "torch.intent.action.INNER_CLOSED");
    }

    /**
     * Without this call the receiver stays registered with the shared BroadcastObservable after
     * the player is gone.
     */
    public final void unregister() {
        BroadcastObservable.getInstance().removeObserver(receiver);
        AkLog.debug("EventListener has destroyed");
    }

    @Override
    public final void onClick(final View view) {
        // The first matching instanceof wins, so if one widget class extends another, the subclass
        // must be tested before its parent. A click on a VideoCoverView is deliberately matched
        // and does nothing.
        if (view instanceof CoverView) {
            player.onCoverClick();

        } else if (view instanceof VideoCoverView) {

        } else if (view instanceof AdButtonView) {
            player.onAdClick(view);

        } else if (view instanceof ReplayView) {
            player.onReplayClick();

        } else if (view instanceof FullScreenButton) {
            final FullScreenManager mgr = player.getFullScreenManager();
            // The button's selected state marks full screen: an unselected button enters it, a
            // selected one exits it.
            if (!((FullScreenButton) view).isSelected()) {
                mgr.enterFullScreen();
            } else {
                mgr.exitFullScreen();
            }
        } else if (view instanceof ProgressView) {
            player.onProgressClick(view);

        } else if (view instanceof VolumeView) {
            player.onVolumeClick(view);

        } else if (view instanceof SkipButton) {
            player.onSkipClick();

        } else if (view instanceof MuteButton) {
            player.onMuteClick();

        } else if (view instanceof PlayButton) {
            player.onPlayClick();

        } else if (view instanceof PauseButton) {
            player.onPauseClick();

        } else if (view instanceof ReplayButton) {
            player.onReplayButtonClick(view);

        } else if (view instanceof PlayerView) {
            player.onAdClick(view);

        } else if (view instanceof VideoSurfaceView) {
            player.onAdClick(view);

        }
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent key) {

        // Every key event is passed to the full-screen manager when there is one. Returning false
        // leaves the event unconsumed.
        if (player.getFullScreenManager() != null) {
            player.getFullScreenManager().handleKeyEvent(key);
        }
        return false;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Touches are only observed; returning false lets the view's own touch handling, including
        // its clicks, still run.
        if (v instanceof ProgressView) {
            player.onProgressTouch(event);
        } else if (v instanceof VolumeView) {
            player.onVolumeTouch(event);
        } else if (v instanceof PlayerView) {
            player.onSurfaceTouch(event);
        } else if (v instanceof VideoSurfaceView) {
            player.onSurfaceTouch(event);
        }
        return false;
    }


    /**
     * Observer for the INNER_CLOSED broadcast that refers to its listener through a weak
     * reference.
     */
    static final class InnerClosedReceiver implements Observer {
        @SuppressWarnings({"unused"})
        private WeakReference<PlayerEventListener> owner;

        InnerClosedReceiver(final PlayerEventListener owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public final void update(final Observable observable, final EventData data) {
            // The listener has been collected, so the broadcast is ignored.
            if (owner == null || owner.get() == null) {
                return;
            }
            // The broadcast payload is expected to be an Intent; a missing one or one without an
            // action is ignored.
            final Intent intent = (Intent) data.data;
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            final String action = intent.getAction();
            switch (action) {
                case "torch.intent.action.INNER_CLOSED": {
                    final PlayerEventListener self = owner.get();
                    final String key = intent.getStringExtra("key_adbean");
                    final String cls = intent.getStringExtra("key_package_name");
                    // Broadcasts naming another package are ignored, so only this app's closing
                    // events reach the player.
                    if (!AppContext.getContext().getPackageName().equals(cls)) {
                        return;
                    }
                    final AdCacheEntry curr = self.player.getAdObject();
                    // Only the player showing the ad with the given key reattaches; players
                    // showing other ads ignore the event.
                    if (curr != null && curr.getKey().equals(key)) {
                        self.player.onAttach();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public final boolean getSync() {
            return false;
        }

    }
}
