/*
 * Under the player's lock, this applies a Boolean sound flag in state 4. In states 6 or 9 it also
 * resumes the media player and sets state 4.
 */
package com.ak.torch.player;

import com.ak.core.thread.PriorityTask;

/**
 * 继续播放
 */
final class PlayTask extends PriorityTask{
	
	private TorchPlayer player;
	private Object value;
	
	PlayTask(TorchPlayer player, String tag, Object value) {
		super(tag, 99);
		this.player = player;
		this.value = value;
	}

	@Override
	public final void run() {
		if (player.released)
			return;
		
		synchronized (player) {
			switch (player.state) {
			case 4:
				// A null or non-Boolean value is ignored, and the sound setting stays unchanged.
				if (value != null){
					if(value instanceof Boolean)
						player.setSoundEnabled((boolean)value);
				}
				break;
			case 6:
			case 9:
				if (value != null){
					if(value instanceof Boolean)
						player.setSoundEnabled((boolean)value);
				}
				player.resumeMediaPlayer();
				player.state = 4;
				break;
			}
		}
	}
}
