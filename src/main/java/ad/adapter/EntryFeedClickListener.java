/*
 * Relays clicks on an entry feed to the DrawVideoCallback held by the adapter's load listener,
 * passing only the int argument i to onAdCount.
 */
package ad.adapter;

import android.view.View;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.export.i.KsEntryElement;

import java.util.List;

public class EntryFeedClickListener implements KsEntryElement.OnFeedClickListener {

    public final EntryElementAdapter adapter;

    public EntryFeedClickListener(EntryElementAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleFeedClick(@KsEntryElement.EntranceType int entranceType, List<AdTemplate> list, int i, View view) {
        adapter.owner.callback.onAdCount(i);
    }
}
