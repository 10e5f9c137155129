/*
 * Lists the songs whose popular_song column is 1, sorted by name ignoring case, in a vertical
 * RecyclerView; the adapter also gets the stored favourite ids so each row can show its favourite
 * state.
 */
package solrivo.seventeen.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SongRecyclerAdapter;
import app.data.Song;

import java.util.ArrayList;

import solrivo.seventeen.R;

/**
 * Home screen: the popular songs, A-Z, each with its status and favourite button.
 */
public class HomeActivity extends DrawerActivity {
    public ArrayList<Song> songs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpFrame(R.layout.activity_home, R.id.drawer_home, R.id.navbar_home, R.id.toolbar_home, R.id.nav_home);

        // The 1 is bound as a string argument to the single ? mark.
        songs = querySongs("AND song.popular_song = ? ORDER BY song.name_song COLLATE NOCASE ASC", "1");
        RecyclerView recyclerView = findViewById(R.id.rv_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SongRecyclerAdapter(this, songs, database.getFavoriteIds()));
    }
}
