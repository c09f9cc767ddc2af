/*
 * Under the player's lock, this stops the media player from states 4, 6 or 9, or cancels the
 * prepare from state 2. A released player is left alone.
 */
package com.ak.torch.player;

import com.ak.core.thread.PriorityTask;

/**
 * 错误
 */
final class ErrorTask extends PriorityTask{
	
	private TorchPlayer player;
	
	ErrorTask(TorchPlayer player, String tag) {
		super(tag, 99);
		this.player = player;
	}

	@Override
	public final void run() {
		if (player.released)
			return;

		int state = -1;

		synchronized (player) {
			switch (player.state) {
			case 2:
				player.cancelPrepare();
				break;
			case 4:
			case 6:
			case 9:
				 player.stopMediaPlayer();
				 state = player.state;
				break;
			}
		}

		// Fires outside the lock only when the state read back after stopping is 7. The cancel
		// path leaves the local at -1.
		if (state == 7 && player.callback != null)
			player.callback.onPrepareFailed(player.urlMd5);
	}
}
