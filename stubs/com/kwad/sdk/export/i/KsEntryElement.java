// Stand-in for the com.kwad.sdk ad SDK: an entry element, a row of ENTRIES video entries that
// open the unit's video feed. A click on entry i answers handleFeedClick(ENTRANCE, templates,
// i, view) of the listener that getEntryView was given.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

public class KsEntryElement {
    /** Entries in the row. */
    public static final int ENTRIES = 4;
    /** The one kind of entrance the stand-in draws: a row of entries. */
    public static final int ENTRANCE = 1;
    private final long posId;
    private final List<AdTemplate> templates = new ArrayList<>(ENTRIES);

    KsEntryElement(long posId) {
        this.posId = posId;
        for (int i = 0; i < ENTRIES; i++) {
            templates.add(new AdTemplate());
        }
    }

    public View getEntryView(Context context, final OnFeedClickListener listener) {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < ENTRIES; i++) {
            final int position = i;
            TextView entry = new TextView(context);
            entry.setText("Video " + posId + " #" + (i + 1));
            entry.setGravity(Gravity.CENTER);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.handleFeedClick(ENTRANCE, templates, position, v);
                }
            });
            row.addView(entry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        return row;
    }

    public @interface EntranceType {
    }

    public interface OnFeedClickListener {
        void handleFeedClick(@EntranceType int entranceType, List<AdTemplate> templates, int position, View view);
    }
}
