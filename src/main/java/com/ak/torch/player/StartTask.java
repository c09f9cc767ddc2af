/*
 * Prepares and starts the player with soundOn and continues only when that returns 4. It then
 * begins playback and reports through the callback unless callbacks are suppressed.
 */
package com.ak.torch.player;

import com.ak.core.thread.PriorityTask;

/**
 * 开始播放
 */
final class StartTask extends PriorityTask{
	
	private TorchPlayer player;
	private Object soundOn;
	
	StartTask(TorchPlayer player, String tag, Object soundOn) {
		super(tag, 99);
		this.player = player;
		this.soundOn = soundOn;
	}

	@Override
	public final void run() {
		if (player.released || !(player.prepareAndStart(soundOn) == 4))
			return;

		player.beginPlayback();
		if(!player.suppressCallbacks && player.callback != null){
			// Reports startPosition first, then urlMd5 with the media player's duration.
			player.callback.onSeekComplete(player.startPosition);
			player.callback.onRenderStart(player.urlMd5,player.mediaPlayer.getDuration());
		}
	}
}
