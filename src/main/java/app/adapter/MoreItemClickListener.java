/*
 * Opens one app's link from the more-apps grid: each listener keeps its adapter and link, and a
 * tap starts a view intent for the parsed link through the adapter's context.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link of a tapped app in the more-apps grid.
 */
public final class MoreItemClickListener implements View.OnClickListener {
    public final MoreRecyclerAdapter adapter;
    public final String link;

    public MoreItemClickListener(MoreRecyclerAdapter adapter, String link) {
        this.adapter = adapter;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
