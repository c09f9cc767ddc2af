/*
 * Runs through the task executor with tag and 99. Under the player's lock it pauses the media
 * player from state 4 or cancels the prepare from state 2. Other states do nothing.
 */
package com.ak.torch.player;

import com.ak.core.thread.PriorityTask;

final class CompletionTask extends PriorityTask{
	
	private TorchPlayer player;
	
	CompletionTask(TorchPlayer player, String tag) {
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
			case 4:
				player.pauseMediaPlayer();
				state = player.state;
				break;
			case 2:
				player.cancelPrepare();
				break;
			}
		}

		// This runs outside the lock and only if the state read back after pausing is 6. From
		// state 2 the local stays -1, so no callback fires.
		if (state == 6 && player.callback != null)
			player.callback.onDownloadUpdate(player.urlMd5);
	}
}
