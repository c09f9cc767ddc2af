/*
 * Applies one volume to both channels of a non-released player. Unlike MuteTask, it takes no lock
 * on the player.
 */
package com.ak.torch.player;

import com.ak.core.thread.PriorityTask;

/**
 * 音量
 */
final class VolumeTask extends PriorityTask{
	
	private TorchPlayer player;
	private float volume;
	
	VolumeTask(TorchPlayer player, String tag, float volume) {
		super(tag, 99);
		this.player = player;
		this.volume = volume;
	}

	@Override
	public final void run() {
		if (player.released)
			return;

		player.applyVolume(volume,volume);
	}
}
