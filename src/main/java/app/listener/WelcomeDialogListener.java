/*
 * Reacts to the welcome download dialog: accepting starts a full sync of all six data sets, while
 * declining shows a warning and reopens the prompt.
 */
package app.listener;

import android.content.DialogInterface;
import android.widget.Toast;

import app.sync.SyncManager;
import solrivo.seventeen.activity.WelcomeActivity;

public final class WelcomeDialogListener implements DialogInterface.OnClickListener {
    public final WelcomeActivity activity;

    public WelcomeDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which==DialogInterface.BUTTON_POSITIVE){
            SyncManager syncAll = new SyncManager(activity);
            syncAll.syncAlbums();
            syncAll.syncSongs();
            syncAll.syncAlbumSongs();
            syncAll.syncStatuses();
            syncAll.syncVersions();
            syncAll.syncApps();
        }
        else if(which==DialogInterface.BUTTON_NEGATIVE){
            Toast.makeText(activity,"Lyrics must be downloaded first", Toast.LENGTH_LONG).show();
            // Reopening is what makes declining repeat until the positive button is chosen; other
            // ways of closing the dialog match neither branch.
            activity.showDownloadPrompt();
        }
    }
}
