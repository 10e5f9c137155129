/*
 * Runs a full data sync when the settings dialog's positive button is pressed; any other button
 * does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import app.sync.SyncManager;
import solrivo.seventeen.activity.SettingActivity;

public final class SettingDialogListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public SettingDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if(i==DialogInterface.BUTTON_POSITIVE) {
            // A new SyncManager is made per press, and the six sync calls run in this fixed order:
            // albums, songs, album-song links, statuses, versions, apps.
            SyncManager syncAll = new SyncManager(activity);
            syncAll.syncAlbums();
            syncAll.syncSongs();
            syncAll.syncAlbumSongs();
            syncAll.syncStatuses();
            syncAll.syncVersions();
            syncAll.syncApps();
        }
    }
}
