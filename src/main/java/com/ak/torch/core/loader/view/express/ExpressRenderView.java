/*
 * Renders one semi-native ad as a card inside this frame. render computes image sizes from the
 * screen and inflates one of four layouts chosen by the ad's show mode. bindViews then finds the
 * child views, bindData fills them, and bindAdView registers click targets, video options and this
 * view as the ad's event and download listener. Those callbacks forward clicks and impressions to
 * the interaction listener with the stored express ad, and relabel the download button as a
 * download progresses. Order matters: render sets the width fields before bindData reads them, and
 * bindViews must run before bindData uses the views.
 */
package com.ak.torch.core.loader.view.express;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.AkLog;
import com.ak.base.utils.DisplayUtils;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;

import java.util.ArrayList;
import java.util.List;

public final class ExpressRenderView extends FrameLayout implements TorchDownloadListener, TorchEventListener {
    /**
     * Image width for show mode 10, set in render from the screen width minus margins.
     */
    private int bigImageWidth;
    /**
     * Image width for show mode 11, set in render as 108 density-independent units converted to
     * pixels.
     */
    private int smallImageWidth;
    /**
     * Created on first use and shared by all three slots of the multi-image layout when the ad has
     * no image list.
     */
    private Bitmap placeholderBitmap;
    /**
     * A third of the screen width less margins; the base for slot heights in the multi-image
     * layout.
     */
    private int imageBaseHeight;
    private Activity activity;
    TorchExpressAd expressAd;
    TorchExpressInteractionListener<TorchExpressAd> interactionListener;
    private Button downloadButton;
    /**
     * Action type that makes the download button visible and, for template 2, makes it the only
     * click target.
     */
    private int downloadActionType = 2;
    /**
     * Set only for show mode 13, just before bindAdView binds it to the ad.
     */
    private TorchNativeMediaView mediaView;
    private ImageView deleteButton;
    private TextView sourceView;
    private TextView titleView;
    private ImageView imageView;

    public ExpressRenderView(@NonNull Context context) {
        super(context);
    }

    /**
     * Resolves layouts and ids by name at runtime in the host app's package; getIdentifier returns
     * 0 when the name does not exist.
     */
    private int getResId(String params, String resType) {
        Resources res = getResources();
        return res.getIdentifier(params, resType, AppContext.getContext().getPackageName());
    }

    /**
     * Builds the 182x136 bitmap once under this view's lock and returns the same instance
     * afterwards; its size sets the placeholder slot height in render.
     */
    private Bitmap getPlaceholderBitmap() {
        Bitmap bitmap;
        synchronized (this) {
            if (placeholderBitmap == null) {
                placeholderBitmap = Bitmap.createBitmap(182, 136, Bitmap.Config.ARGB_8888);
                placeholderBitmap.eraseColor(Color.parseColor("#f8f8fa"));
            }
            bitmap = placeholderBitmap;
        }
        return bitmap;
    }

    /**
     * Each layout is expected to use these ids; a missing id leaves its field null.
     */
    private void bindViews(ViewGroup adView) {
        titleView = (TextView) adView.findViewById(getResId("torch_item_ad_title", "id"));
        sourceView = (TextView) adView.findViewById(getResId("torch_item_ad_source", "id"));
        imageView = (ImageView) adView.findViewById(getResId("torch_item_ad_single_image", "id"));
        downloadButton = (Button) adView.findViewById(getResId("torch_item_ad_download", "id"));
        deleteButton = (ImageView) adView.findViewById(getResId("torch_item_delete_btn", "id"));
    }

    /**
     * The title, source, download and delete views are used unconditionally, so every layout must
     * contain them; the single image view is touched only for modes 10 and 11.
     */
    private void bindData(TorchSemiNativeAd nativeAd) {
        AkLog.debug("ExpressRenderView bindData start");
        titleView.setText(nativeAd.getDescription());
        String source = nativeAd.getAdSourceName();
        // An empty or null source name shows the fixed label alone; otherwise the source name is
        // placed before it.
        if (TextUtils.isEmpty(source)) {
            sourceView.setText("广告");
        } else {
            sourceView.setText(String.format("%s 广告", source));
        }
        if (nativeAd.getActionType() == downloadActionType) {
            downloadButton.setVisibility(VISIBLE);
            downloadButton.setText(nativeAd.getButtonText());
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the card layout does not
            // shift between action types.
            downloadButton.setVisibility(INVISIBLE);
        }
        AkLog.debug("ExpressRenderView bindData middle");
        if (nativeAd.getShowMode() == 10 || nativeAd.getShowMode() == 11) {
            // Mode 10 uses the full big width, mode 11 the smaller thumbnail width.
            int width = (nativeAd.getShowMode() == 10 ? bigImageWidth : smallImageWidth);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Keeps the creative's aspect ratio at the chosen width, e.g. a 600x300 image at width
            // 1000 gives height 500. Integer math truncates; an ad without an image width keeps
            // the layout's own height.
            if (nativeAd.getImageWidth() != 0) {
                lp.height = nativeAd.getImageHeight() * width / nativeAd.getImageWidth();
            }
            imageView.setLayoutParams(lp);
            String imgUrl = nativeAd.getContentImg();
            // Without a URL the image view keeps whatever the layout shows.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.load(imgUrl, imageView);
            }
        }

        deleteButton.setOnClickListener(new AdClickListener(this, nativeAd));
        AkLog.debug("ExpressRenderView bindData finish");
    }

    private void bindAdView(TorchSemiNativeAd nativeAd, boolean hasVideo) {
        AkLog.debug("ExpressRenderView bindAdView start");
        List<View> clickViews = new ArrayList<>();
        // For template 2 with a download action, only the button triggers the ad click; otherwise
        // the whole card is clickable, plus the button when it exists.
        if (nativeAd.getTemplateId() == 2 && downloadButton != null && nativeAd.getActionType() == downloadActionType) {
            clickViews.add(downloadButton);
        } else {
            clickViews.add(this);
            if (downloadButton != null) {
                clickViews.add(downloadButton);
            }
        }
        // Autoplay with sound off is set before the ad is bound to views and media.
        nativeAd.setVideoOption(new TorchVideoOption.Builder()
                .setAutoPlay(true)
                .setSound(false)
                .build());
        // The parent must be a TorchNativeRootView at this point, or the cast throws
        // ClassCastException.
        nativeAd.bindAdToView((TorchNativeRootView) getParent(), clickViews);
        // Only mode 13 passes true, and it finds mediaView before calling this method.
        if (hasVideo) {
            nativeAd.bindMediaView(mediaView);
        }
        nativeAd.setEventListener(this);
        nativeAd.setDownloadListener(this);
        AkLog.debug("ExpressRenderView bindAdView finish");
    }

    /**
     * Uses the given activity for inflation. Every mode follows the same order: add the inflated
     * view, bindViews, bindData, bindAdView.
     */
    public final void render(Activity activity, TorchSemiNativeAd nativeAd) {
        AkLog.debug("ExpressRenderView render start");
        this.activity = activity;
        double screenWidth;
        // Takes the width along the horizontal axis: the long side in landscape, the short side
        // otherwise.
        if (DisplayUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = DisplayUtils.getLongSide();
        } else {
            screenWidth = DisplayUtils.getShortSide();
        }
        // Example with density 2 and a portrait short side of 1080: base height (1080 - 72) / 3 =
        // 336, big width 1080 - 60 = 1020, small width 216.
        imageBaseHeight = (int) ((screenWidth - 12 * 3 * DisplayUtils.getDensity()) / 3.0f);
        bigImageWidth = (int) (screenWidth - 10 * 3 * DisplayUtils.getDensity());
        smallImageWidth = (int) (108 * DisplayUtils.getDensity());
        this.setBackgroundColor(Color.WHITE);
        // Clears an earlier render, so rendering again replaces the card instead of stacking a
        // second one.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
        View adView;
        // Show modes other than 10 to 13 add no child and leave a blank white frame.
        switch (nativeAd.getShowMode()) {
            case 10:
                AkLog.debug("ExpressRenderView render  big view");
                adView = LayoutInflater.from(activity)
                        .inflate(getResId("torch_item_ad_big_image", "layout"), this, false);
                this.addView(adView);
                bindViews((ViewGroup) adView);
                bindData(nativeAd);
                bindAdView(nativeAd, false);
                break;
            case 11:
                AkLog.debug("ExpressRenderView render small view");
                adView = LayoutInflater.from(activity)
                        .inflate(getResId("torch_item_ad_small_image", "layout"), this, false);
                this.addView(adView);
                bindViews((ViewGroup) adView);
                bindData(nativeAd);
                bindAdView(nativeAd, false);
                break;
            case 12:
                AkLog.debug("ExpressRenderView render Multiple view");
                final List<ImageView> imageViewList = new ArrayList<>();
                adView = LayoutInflater.from(activity)
                        .inflate(getResId("torch_item_ad_multiple_image", "layout"), this, false);
                this.addView(adView);
                bindViews((ViewGroup) adView);
                bindData(nativeAd);
                bindAdView(nativeAd, false);
                imageViewList.add((ImageView) adView.findViewById(getResId("torch_item_ad_image_one", "id")));
                imageViewList.add((ImageView) adView.findViewById(getResId("torch_item_ad_image_two", "id")));
                imageViewList.add((ImageView) adView.findViewById(getResId("torch_item_ad_image_three", "id")));
                for (ImageView image : imageViewList) {
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    // With the example numbers, 336 * 150 / 200 = 252.
                    params.height = imageBaseHeight * 150 / 200;
                    image.setLayoutParams(params);
                }
                List<String> imageUrlList = nativeAd.getImageList();
                if (imageUrlList != null && imageUrlList.size() != 0) {
                    // Slot i loads URL i for each of the three slots.
                    for (int i = 0; i < imageViewList.size(); i++) {
                        ImageLoader.load(imageUrlList.get(i), imageViewList.get(i));
                    }
                } else {
                    Bitmap bitmap;
                    for (int i = 0; i < imageViewList.size(); i++) {
                        ImageView target = imageViewList.get(i);
                        int baseHeight = imageBaseHeight;
                        bitmap = getPlaceholderBitmap();
                        ViewGroup.LayoutParams params = target.getLayoutParams();
                        // Keeps the placeholder's 182:136 ratio at the base height, for example
                        // 336 * 136 / 182 = 251, replacing the 252 set above.
                        params.height = baseHeight * bitmap.getHeight() / bitmap.getWidth();
                        target.setLayoutParams(params);
                        target.setImageBitmap(bitmap);
                    }
                }
                break;
            case 13:
                AkLog.debug("ExpressRenderView render video view");
                adView = LayoutInflater.from(activity)
                        .inflate(getResId("torch_item_ad_video", "layout"), this, false);
                this.addView(adView);
                bindViews((ViewGroup) adView);
                // Must be found before bindAdView, which binds it because this mode passes true.
                mediaView = (TorchNativeMediaView) adView.findViewById(getResId("torch_item_ad_video", "id"));
                bindData(nativeAd);
                bindAdView(nativeAd, true);
                break;
        }
    }

    /**
     * Read by the event callbacks; until it is set, clicks and impressions are dropped.
     */
    public final void setInteractionListener(TorchExpressInteractionListener<TorchExpressAd> interactionListener) {
        this.interactionListener = interactionListener;
    }

    public final void setExpressAd(TorchExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    /**
     * Both general and creative clicks are reported as onAdClick with the same express ad.
     */
    @Override
    public final void onAdClick(Object view) {
        if (this.interactionListener != null) {
            this.interactionListener.onAdClick(this.expressAd);
        }
    }

    @Override
    public final void onAdCreativeClick(Object view) {
        if (this.interactionListener != null) {
            this.interactionListener.onAdClick(this.expressAd);
        }
    }

    @Override
    public final void onAdShow(Object view) {
        if (this.interactionListener != null) {
            this.interactionListener.onAdShow(this.expressAd);
        }
    }

    /**
     * Cancel and failure both restore the starting download label.
     */
    @Override
    public final void onDownloadCanceled(Object view) {
        if (downloadButton != null) {
            downloadButton.setText("下载");
        }
    }

    /**
     * Leaves the label unchanged; the first progress or continue event sets it.
     */
    @Override
    public final void onDownloadStart(Object view) {

    }

    @Override
    public final void onDownloadContinued(Object view) {
        if (downloadButton != null) {
            downloadButton.setText("下载中");
        }
    }

    @Override
    public final void onDownloadPaused(Object view) {
        if (downloadButton != null) {
            downloadButton.setText("继续");
        }
    }

    @Override
    public final void onDownloadFailed(Object view) {
        if (downloadButton != null) {
            downloadButton.setText("下载");
        }
    }

    @Override
    public final void onDownloadCompleted(Object view) {
        if (downloadButton != null) {
            downloadButton.setText("安装");
        }
    }

    /**
     * The progress value is not shown; every tick sets the same label as a resumed download.
     */
    @Override
    public final void onDownloadProgress(Object view, int downloadProgress) {
        if (downloadButton != null) {
            downloadButton.setText("下载中");
        }
    }

    @Override
    public final void onInstallCompleted(Object view, String pkgName) {
        if (downloadButton != null) {
            downloadButton.setText("打开");
        }
    }
}
