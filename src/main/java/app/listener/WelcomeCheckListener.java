/*
 * Runs once the ads SDK reports initialization, then performs the welcome screen's startup checks
 * in order: network state, the storage write permission, and whether the local album table has any
 * rows. If it is empty, the user is prompted to download lyrics when online, or told to connect
 * otherwise.
 */
package app.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import app.data.Album;
import solrivo.seventeen.activity.WelcomeActivity;

public final class WelcomeCheckListener implements OnInitializationCompleteListener {
    public final WelcomeActivity activity;

    public WelcomeCheckListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus result) {
        // Checks if device is connected to the Internet
        activity.hasNetworkConnection();

        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //We need to request the permission
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }

        // Checks if app is already populated with lyrics
        SQLiteOpenHelper database = activity.database;
        ArrayList<Album> albums = new ArrayList<>();
        // Every album row is read into memory just to see whether any exist; the column order must
        // match the Album constructor, with the cover blob at index 4.
        Cursor cursor = database.getWritableDatabase().rawQuery("SELECT * FROM svt00_album", null);
        if (cursor.moveToFirst()) {
            do {
                albums.add(new Album(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getBlob(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Zero rows is the only case that prompts; with even one album present nothing more
        // happens.
        if(albums.size()<=0){
            // Prompts download of lyrics as needed
            if (activity.hasNetworkConnection())
                activity.showDownloadPrompt();
            else
                Toast.makeText(activity,"Updating lyrics first. Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }
}
