/*
 * Album detail screen: it reads the album's id, name, version, release date and cover bytes from
 * the launching intent's extras, shows them in a header, and lists the album's songs in track
 * order. Drawer, theme and banner setup follow the same steps as the other screens. The song query
 * joins the song, status and song-album tables with the album id bound as a parameter. Its rows
 * feed a SongAdapter together with the stored favourite ids.
 */
package solrivo.seventeen.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import app.adapter.SongAdapter;
import app.data.DatabaseHelper;
import app.data.Song;
import app.listener.SongAlbumNavigationListener;
import app.util.MediaHelper;

import java.util.ArrayList;

import solrivo.seventeen.R;

public class SongAlbumActivity extends AppCompatActivity {

    public Intent intent;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Filled only from intent extras; any extra that is absent leaves its field null.
     */
    public String albumId;
    public String albumName;
    public String releaseDate;
    public String versionId;
    public byte[] photoBytes;

    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_album);
        DatabaseHelper database = new DatabaseHelper(this);

        int st = database.getThemeState();
        if(st==0){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else if(st==1){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        drawerLayout = findViewById(R.id.drawer_song_album);
        NavigationView navigationView = findViewById(R.id.navbar_song_album);
        toolbar = findViewById(R.id.toolbar_song_album);

        ImageView photo = findViewById(R.id.iv_photo);
        TextView name = findViewById(R.id.name_album);
        TextView version = findViewById(R.id.version_album);
        TextView release = findViewById(R.id.release_date);
        ListView songListView = findViewById(R.id.rv_song_album);

        adView = findViewById(R.id.banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    SongAlbumActivity.this.invalidateOptionsMenu();
                }
                @Override
                public void onDrawerOpened(View drawerView) {
                    SongAlbumActivity.this.invalidateOptionsMenu();
                }
            };
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }

        navigationView.setCheckedItem(R.id.nav_album);
        navigationView.setNavigationItemSelectedListener(new SongAlbumNavigationListener(this));

        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null, so the header and the query parameter are all
        // built from null values.
        if (extras != null) {
            albumId = extras.getString("id_album");
            albumName = extras.getString("name_album");
            versionId = extras.getString("id_version");
            releaseDate = extras.getString("release_date");
            photoBytes = extras.getByteArray("photo");
        }
        setTitle(albumName);

        // The cover arrives as raw bytes and MediaHelper turns it into a bitmap; clipping to the
        // outline cuts the image to the shape of the view's outline.
        photo.setImageBitmap(MediaHelper.decodeBitmap(photoBytes));
        photo.setClipToOutline(true);

        name.setText(albumName);
        // The version view shows the version id exactly as passed in.
        version.setText(versionId);
        release.setText(releaseDate);

        ArrayList<Song> songs = new ArrayList<>();
        // album id is bound as a parameter; a missing id matches the text "null"
        String query = "SELECT sa.id_song, song" + ".name_song, status" + ".name_status, song" + ".id_version, song" + ".hangeul, song" + ".romanization, song" + ".english FROM svt00_song song," + "status status, svt00_song_album sa WHERE song" + ".id_status = status" + ".id_status AND sa.id_album = ? AND sa.id_song=song" + ".id_song ORDER BY sa.track ASC";
        // Rows come from svt00_song_album, so a song appears once per matching link row, in the
        // track order stored there; a song without a matching status row is dropped by the join.
        Cursor cursor = database.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(albumId)});
        // An album with no linked songs gives an empty list; this screen has no empty-state view.
        if(cursor.moveToFirst()){
            do {
                // Same seven-column order as the song list screen, but the id comes from the link
                // table, which the join keeps equal to the song's id.
                Song song = new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
                songs.add(song);
            } while (cursor.moveToNext());
        }
        cursor.close();

        ArrayList<String> favoriteIds = database.getFavoriteIds();
        SongAdapter songAdapter = new SongAdapter(getBaseContext(), R.layout.cardview_song, songs, favoriteIds);
        songListView.setAdapter(songAdapter);
        // Text filtering is turned on, but no text watcher is attached on this screen.
        songListView.setTextFilterEnabled(true);

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state has been restored, so the indicator matches the drawer's
        // restored state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_song_album);
        // An open drawer is closed first; otherwise back goes to the dispatcher and the activity
        // is finished.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover a layout without the banner; each ad call runs before the matching
        // super call.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

}
