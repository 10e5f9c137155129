/*
 * Filters the song list screen as the user types. onTextChanged empties activity.cachedSongs and
 * refills it, in the original order, with songs whose lowercased name contains the lowercased
 * text; afterTextChanged, which follows it, puts that list into a new SongAdapter on the list
 * view.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

import app.adapter.SongAdapter;
import solrivo.seventeen.R;
import solrivo.seventeen.activity.SongActivity;

public class SongSearchWatcher implements TextWatcher {
    public final SongActivity activity;

    public SongSearchWatcher(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        activity.cachedSongs.clear();

        String pattern = charSequence.toString().toLowerCase();
        // Pattern.quote keeps characters such as "(" or "?" in a search from being read as regex
        // syntax; for empty input every name matches, so the full list comes back.
        pattern = Pattern.quote(pattern);

        for( int i3 = 0; i3 < activity.songs.size(); i3++){
            if (activity.songs.get(i3).name.toLowerCase().matches("(.*)" + pattern + "(.*)")||
                    activity.songs.get(i3).name.toLowerCase().matches("" + pattern + "(.*)")||
                    activity.songs.get(i3).name.toLowerCase().matches("(.*)" + pattern + "")){
                activity.cachedSongs.add(activity.songs.get(i3));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A new adapter is built after each change, passing the favourite ids along with the
        // filtered songs.
        activity.songAdapter = new SongAdapter(activity.getBaseContext(), R.layout.cardview_song, activity.cachedSongs, activity.favoriteIds);
        activity.songListView.setAdapter(activity.songAdapter);
    }
}
