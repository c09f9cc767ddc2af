/*
 * Base for video overlay views: a FrameLayout that holds the PlayerView presenter and turns clicks
 * on registered views into presenter actions. Subclasses build their children in initViews, which
 * the constructor calls, and then attach views to actions through bindActionView. The playback
 * callbacks here have empty bodies, so a subclass overrides only those it needs.
 */
package com.ak.torch.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.player.OverlayCallback;
import com.ak.torch.player.PlayerView;

public abstract class BaseOverlayView extends FrameLayout implements OverlayCallback  {
    private PlayerView presenter;
    private View closeView;
    private View moreView;
    private View replayView;

    private View.OnClickListener closeClickListener = new CloseClickListener(this);
    private View.OnClickListener replayClickListener = new ReplayClickListener(this);
    private View.OnClickListener adClickListener = new AdClickListener(this);
    private View.OnClickListener moreClickListener = new MoreClickListener();
    private View.OnClickListener defaultClickListener = new DefaultClickListener(this);

    public void setClickListener(View.OnClickListener clickListener) {
    }

    public BaseOverlayView(@NonNull Context context) {
        super(context);
        // Runs inside this constructor, before any subclass field initializers, so fields a
        // subclass initializes in their declarations are still unset during initViews.
        initViews();
    }

    protected abstract void initViews();

    // 根据动作类型为视图绑定对应的点击监听
    public final void bindActionView(int action, View view) {
        // Actions 1, 2, 3 and 6 get the close, replay, more and ad listeners, and the first three
        // also keep the view in a field; any other action leaves the view unbound.
        switch (action) {
            case 1:
                closeView = view;
                closeView.setOnClickListener(closeClickListener);
                break;

            case 2:
                replayView = view;
                replayView.setOnClickListener(replayClickListener);
                break;
            case 3:
                moreView = view;
                moreView.setOnClickListener(moreClickListener);
                break;
            case 6:
                view.setOnClickListener(adClickListener);
                break;

        }
    }

    public void setCoverImage(Bitmap image) {

    }

    @Override
    public void setPresenter(PlayerView presenter) {
        this.presenter = presenter;
    }

    public final PlayerView getPresenter() {
        return presenter;
    }

    @Override
    public void onPrepareFailed(int code) {
    }

    @Override
    public void onRenderStart(int width, int height) {
    }

    @Override
    public void onVideoPrepared() {
    }

    public void onPlayStart() {
    }

    public void onPlayEnd() {
    }

    @Override
    public void onSubtitle(int position) {
    }

    @Override
    public void onSeekStart(int pos) {
    }

    @Override
    public void onSeekComplete(int position) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onBufferUpdate(int percent) {
    }

    /**
     * 点击广告事件
     * */
    protected final View.OnClickListener getAdClickListener() {
        // Returns the default listener, which VideoControlView hands to the presenter in
        // setPresenter.
        return defaultClickListener;
    }

    public final void handleActionClick() {
        if (presenter == null) {
            return;
        }
        int state = presenter.getPlayState();

        // Play state 2 restarts playback, and every other state asks the presenter to prepare;
        // with no presenter set, nothing happens.
        if(state == 2){
            presenter.restart();
        }else{
            presenter.prepareIfReady();
        }
    }

    public final void onPresenterAction() {
        if (presenter == null) {
            return;
        }
        // Pauses the presenter when one is set; otherwise it does nothing.
        presenter.pause();
    }
}
