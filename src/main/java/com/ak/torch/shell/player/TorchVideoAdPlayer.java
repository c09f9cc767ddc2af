/*
 * Turns each video-player operation into a call to invoke on the bridged target, using a fixed
 * numeric event code and passing the arguments through. PlayerProxy on the other side maps the
 * same codes to player calls. Getters pass the raw result to check with a fallback value of -1,
 * null or false. Listener setters wrap a host listener in an adapter before sending it. A null
 * listener is sent as the bare code with no argument, which PlayerProxy treats as clearing it.
 */
package com.ak.torch.shell.player;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.common.bridge.BridgeObjectProxy;
import com.ak.torch.core.listener.ClickListenerAdapter;
import com.ak.torch.core.listener.SkipListenerAdapter;

public final class TorchVideoAdPlayer extends BridgeObjectProxy {

    public TorchVideoAdPlayer(BridgeObject target) {
        super(target);
    }

    public void continuePlay(boolean play) {
        this.invoke(77005, play);
    }

    public int getStatus() {
        return this.check(this.invoke(77002), -1);
    }

    public View getUI() {
        return this.check(this.invoke(77001), null);
    }

    public boolean getSound() {
        return this.check(this.invoke(77017), false);
    }

    public boolean isFull() {
        return this.check(this.invoke(77012), false);
    }

    public void buffer() {
        this.invoke(77003);
    }

    public void full() {
        this.invoke(77008);
    }

    public void pause() {
        this.invoke(77006);
    }

    public void play(boolean play) {
        this.invoke(77004, play);
    }

    public void restore() {
        this.invoke(77009);
    }

    public void stop() {
        this.invoke(77007);
    }

    public void destroy() {
        this.invoke(77010);
    }

    public void setSound(boolean sound) {
        // PlayerProxy handles 77016 as setMuted(!sound), so true turns sound on and false mutes
        // the player.
        this.invoke(77016, sound);
    }

    public void setOnSkipClickListener(OnSkipClickListener listener) {
        if (listener == null) {
            // The bare code with no argument makes PlayerProxy call setStateListener(null), which
            // removes the skip listener.
            this.invoke(77015);
        } else {
            this.invoke(77015, new SkipListenerAdapter(listener));
        }
    }

    public void setOnAdClickListener(OnVideoClickListener listener) {
        if (listener == null) {
            // The bare code makes PlayerProxy set a null click hook.
            this.invoke(77014);
        } else {
            this.invoke(77014, new ClickListenerAdapter(listener));
        }
    }

    public void replaceCompnent(int comNo, Drawable drawable) {
        // Arguments go positionally: PlayerProxy casts args[0] to Integer and args[1] to Drawable.
        this.invoke(77013, comNo, drawable);
    }

    public void setCallback(OnVideoCallback callback) {
        if (callback == null) {
            // The bare code makes PlayerProxy bind a null bridge object, which drops the callback.
            this.invoke(77011);
        } else {
            this.invoke(77011, new CallbackBridge(callback));
        }
    }
}
