package app.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import solrivo.seventeen.activity.LyricsActivity;

/**
 * Reveals the player on the lyrics screen; without storage access it asks for it first (request
 * code 2), and the permission result reveals the player instead.
 */
public final class FabClickListener implements View.OnClickListener {
    public final LyricsActivity activity;

    public FabClickListener(LyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Code 2 is what the activity's permission result must match to reveal the player;
            // until then the views stay as they are.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            // The content is shown and the button is gone in the same step, so the button cannot
            // be tapped a second time.
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.fab.setVisibility(View.GONE);
        }
    }
}
