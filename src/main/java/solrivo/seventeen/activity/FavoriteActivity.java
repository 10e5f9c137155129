/*
 * Shows the songs whose ids appear in svt00_fav, sorted by name ignoring case. With none, the list
 * hides and the empty view shows; otherwise a SongArrayAdapter fills the list and a
 * FavoriteSearchWatcher on the search field, given this activity and its public list fields,
 * narrows the list as the text changes.
 */
package solrivo.seventeen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.adapter.SongArrayAdapter;
import app.data.Song;
import app.listener.FavoriteSearchWatcher;

import java.util.ArrayList;

import solrivo.seventeen.R;

/**
 * Favourites screen: the favourite songs, A-Z, with a search by name.
 */
public class FavoriteActivity extends DrawerActivity {
    public ArrayList<Song> songs;
    public ArrayList<Song> cachedSongs = new ArrayList<>();
    public SongArrayAdapter songAdapter;
    public ListView songListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpFrame(R.layout.activity_favorite, R.id.drawer_fav, R.id.navbar_fav, R.id.toolbar_fav, R.id.nav_fav);

        // The subquery keeps only favourite ids, and COLLATE NOCASE sorts lower-case names among
        // upper-case ones, so adore comes before Boom.
        songs = querySongs("AND song.id_song IN (SELECT id_song FROM svt00_fav) ORDER BY song.name_song COLLATE NOCASE ASC");
        songListView = findViewById(R.id.rv_fav);
        if (songs.isEmpty()) {
            songListView.setVisibility(View.GONE);
            findViewById(R.id.emptyfav).setVisibility(View.VISIBLE);
        } else {
            songAdapter = new SongArrayAdapter(this, R.layout.cardview_song, songs);
            songListView.setAdapter(songAdapter);
            EditText searchInput = findViewById(R.id.et_search_fav);
            searchInput.addTextChangedListener(new FavoriteSearchWatcher(this));
        }
    }
}
