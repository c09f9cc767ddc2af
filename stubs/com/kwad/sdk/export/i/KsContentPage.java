// Stand-in for the com.kwad.sdk ad SDK: a content page, a feed of short videos shown one at a
// time in the fragment that getFragment gives. Once its view is made it loads one page later on
// the main looper: an unknown unit id (AdStandIn: known ids are positive) answers onLoadError;
// else onLoadStart, then CONTENTS videos named by the unit id followed by the sub items added
// meanwhile (getSubCountInPage of them are asked for), then onLoadFinish. The page's "next"
// button (child 1 of the view) leaves the current entry for the next one. A video entered
// answers onPageEnter and onVideoPlayStart and ends with onVideoPlayCompleted AdStandIn.SECONDS
// later unless left first. A sub item is told onPageVisibleChange instead.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.AdStandIn;
import com.kwad.sdk.export.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

public class KsContentPage {
    /** Videos in each page loaded. */
    public static final int CONTENTS = 4;
    private final long posId;
    private boolean addSubEnable;
    private OnPageLoadListener loadListener;
    private PageListener pageListener;
    private VideoListener videoListener;
    /** The entries loaded, ContentItem or SubShowItem, in the order they are shown. */
    private final List<Object> entries = new ArrayList<>();
    private final List<SubShowItem> subItems = new ArrayList<>();
    private int current = -1;
    /** Bumped when a video starts or is left, so that an older end step does nothing. */
    private int playing;
    private FrameLayout holder;

    KsContentPage(long posId) {
        this.posId = posId;
    }

    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListener = listener;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public int getSubCountInPage() {
        return addSubEnable ? 1 : 0;
    }

    public void addSubItem(List<SubShowItem> items) {
        subItems.addAll(items);
    }

    public Fragment getFragment() {
        PageFragment fragment = new PageFragment();
        fragment.page = this;
        return fragment;
    }

    View open(Context context) {
        FrameLayout view = new FrameLayout(context);
        holder = new FrameLayout(context);
        view.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView next = new TextView(context);
        next.setText("↓");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move(current + 1);
            }
        });
        view.addView(next, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.known(posId)) {
                    loadListener.onLoadError(KsContentPage.this);
                    return;
                }
                loadListener.onLoadStart(KsContentPage.this, 0);
                for (int i = 0; i < CONTENTS; i++) {
                    ContentItem item = new ContentItem();
                    item.id = posId + "-" + (i + 1);
                    item.materialType = 1;
                    entries.add(item);
                }
                entries.addAll(subItems);
                loadListener.onLoadFinish(KsContentPage.this, entries.size());
                move(0);
            }
        });
        return view;
    }

    private void move(int to) {
        if (to >= entries.size()) {
            return;
        }
        if (current >= 0) {
            show(false);
        }
        current = to;
        holder.removeAllViews();
        Object entry = entries.get(to);
        View view;
        if (entry instanceof SubShowItem) {
            view = ((SubShowItem) entry).instantiateItem();
            AdStandIn.remove(view);
        } else {
            TextView text = new TextView(holder.getContext());
            text.setText("Video " + ((ContentItem) entry).id);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(true);
    }

    /** Tells the current entry's listeners that it was entered or left. */
    private void show(boolean visible) {
        Object entry = entries.get(current);
        if (entry instanceof SubShowItem) {
            ((SubShowItem) entry).onPageVisibleChange(visible);
            return;
        }
        final ContentItem item = (ContentItem) entry;
        final int run = ++playing;
        if (!visible) {
            pageListener.onPageLeave(item);
            return;
        }
        pageListener.onPageEnter(item);
        videoListener.onVideoPlayStart(item);
        AdStandIn.later(AdStandIn.SECONDS * 1000L, new Runnable() {
            @Override
            public void run() {
                if (run == playing) {
                    videoListener.onVideoPlayCompleted(item);
                }
            }
        });
    }

    /** The fragment of a page; the system cannot make one again by itself. */
    public static class PageFragment extends Fragment {
        KsContentPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return page.open(inflater.getContext());
        }
    }

    public interface OnPageLoadListener {
        void onLoadError(KsContentPage page);

        void onLoadFinish(KsContentPage page, int validCount);

        void onLoadStart(KsContentPage page, int validCount);
    }

    public abstract static class SubShowItem {
        public abstract int getItemViewType();

        public abstract View instantiateItem();

        public abstract void onPageVisibleChange(boolean visible);
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageLeave(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageResume(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayStart(ContentItem item);
    }
}
