/*
 * Sets both channels to 1.0 or to 0.0 from soundOn while holding the player's lock. A released
 * player is skipped.
 */
package com.ak.torch.player;

import com.ak.core.thread.PriorityTask;

/**
 * 开关声音
 */
final class MuteTask extends PriorityTask{
	
	private TorchPlayer player;
	private boolean soundOn;
	
	MuteTask(TorchPlayer player, String tag, boolean soundOn) {
		super(tag, 99);
		this.player = player;
		this.soundOn = soundOn;
	}

	@Override
	public final void run() {
		if (player.released)
			return;

		synchronized (player) {
			float volume = soundOn ? 1.0f : 0.0f;
			player.applyVolume(volume, volume);
		}
	}
}
