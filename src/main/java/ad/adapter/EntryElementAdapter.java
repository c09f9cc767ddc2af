/*
 * Adapts a loaded entry element to AdSdk.DrawVideoEntry by rendering its entry view full-size in a
 * given container; it carries no id, so getId returns null.
 */
package ad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.KsEntryElement;
import com.lordara.a.AdSdk;

public class EntryElementAdapter implements AdSdk.DrawVideoEntry {

    public final EntryElementLoadListener owner;
    public final KsEntryElement element;

    public EntryElementAdapter(EntryElementLoadListener owner, KsEntryElement element) {
        this.owner = owner;
        this.element = element;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void render(ViewGroup container) {
        // A new click listener is created on every render, and clicks are reported through the
        // owning load listener's callback.
        View view = element.getEntryView(owner.activity, new EntryFeedClickListener(this));
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
