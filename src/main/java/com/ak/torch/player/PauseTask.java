/*
 * From state 4 this pauses the media player, sets state 9 and reports onDownloadUpdate outside the
 * lock. From state 2 it cancels the prepare.
 */
package com.ak.torch.player;

import com.ak.core.thread.PriorityTask;

/**
 * 暂停播放
 */
final class PauseTask extends PriorityTask{
	
	private TorchPlayer player;
	
	PauseTask(TorchPlayer player, String tag) {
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
				 player.state = 9;
				 state = player.state;
				break;
			case 2:
				player.cancelPrepare();
				break;
			}
		}

		if (state == 9 && player.callback != null)
			player.callback.onDownloadUpdate(player.urlMd5);
		
		// Every non-released run reaches onPauseFinished, whatever the state was, under a second
		// lock taken after the callback.
		synchronized (player) {
			player.onPauseFinished();
		}
	}
}
