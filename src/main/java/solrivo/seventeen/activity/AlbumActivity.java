/*
 * Shows the albums from the database in a vertical RecyclerView, or, when there are none, hides
 * the list and shows the empty view instead. The frame, drawer entry and database come from
 * setUpFrame, which must run before getAlbums is called.
 */
package solrivo.seventeen.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumRecyclerAdapter;
import app.data.Album;

import java.util.ArrayList;

import solrivo.seventeen.R;

/**
 * Albums screen: every album, newest first; a tap opens the album's songs.
 */
public class AlbumActivity extends DrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpFrame(R.layout.activity_album, R.id.drawer_album, R.id.navbar_album, R.id.toolbar_album, R.id.nav_album);

        ArrayList<Album> albums = database.getAlbums();
        RecyclerView recyclerView = findViewById(R.id.rv_album);
        // No layout manager or adapter is set on the empty path, since the list stays hidden.
        if (albums.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.emptyalbum).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new AlbumRecyclerAdapter(this, albums));
        }
    }
}
