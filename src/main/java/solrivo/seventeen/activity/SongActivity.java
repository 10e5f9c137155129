/*
 * Song list screen: it reapplies the stored theme and sets up the drawer and banner ad like the
 * other screens, then loads every song with its status name into a list under a search box. Songs
 * are read once in onCreate, sorted by name ignoring case, and shown through a SongAdapter along
 * with the ids of favourite songs. When the database holds no songs, the list is replaced by an
 * empty-state view and no search watcher is attached. The drawer toggle and ad view follow the
 * activity lifecycle in the later callbacks.
 */
package solrivo.seventeen.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import app.listener.SongNavigationListener;
import app.listener.SongSearchWatcher;

import java.util.ArrayList;

import solrivo.seventeen.R;

public class SongActivity extends AppCompatActivity {

    public Intent intent;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public EditText searchInput;
    public ListView songListView;
    public SongAdapter songAdapter;
    /**
     * songs and favoriteIds are assigned only when at least one song exists, so they stay null on
     * the empty path; cachedSongs always starts as an empty list.
     */
    public ArrayList<Song> songs;
    public ArrayList<Song> cachedSongs;
    public ArrayList<String> favoriteIds;

    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song);
        DatabaseHelper database = new DatabaseHelper(this);

        int st = database.getThemeState();
        if(st==0){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else if(st==1){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        drawerLayout = findViewById(R.id.drawer_song);
        NavigationView navigationView = findViewById(R.id.navbar_song);
        toolbar = findViewById(R.id.toolbar_song);
        searchInput = findViewById(R.id.et_search_song);
        songListView = findViewById(R.id.rv_song);
        TextView emptyView = findViewById(R.id.emptysong);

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
                    SongActivity.this.invalidateOptionsMenu();
                }
                @Override
                public void onDrawerOpened(View drawerView) {
                    SongActivity.this.invalidateOptionsMenu();
                }
            };
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }

        navigationView.setCheckedItem(R.id.nav_song);
        navigationView.setNavigationItemSelectedListener(new SongNavigationListener(this));

        cachedSongs = new ArrayList<>();

        // getAllSongs is used only for its size to pick a path; the rows shown come from the query
        // below.
        int counter = database.getAllSongs().size();

        if(counter>0){
            songs = new ArrayList<>();
            // Inner-joins each song to its status on id_status, so a song with no matching status
            // row is left out; id_status is selected as the eighth column but not passed to Song.
            Cursor cursor = database.getWritableDatabase().rawQuery("SELECT song" + ".id_song, song" + ".name_song, status" + ".name_status, song" + ".id_version, song" + ".hangeul, song" + ".romanization, song" + ".english," + " status" + ".id_status FROM svt00_song song," + "status status WHERE song" + ".id_status = status" + ".id_status ORDER BY song" + ".name_song COLLATE NOCASE ASC", null);
            Log.i("data", String.valueOf(cursor.getCount()));
            // For an empty result moveToFirst returns false, the loop is skipped, and the list
            // stays visible with no rows.
            if(cursor.moveToFirst()){
                do {
                    // Song takes columns 0 to 6 in select order: id, name, status name, version,
                    // hangeul, romanization, english.
                    Song song = new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
                    songs.add(song);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The adapter gets the full song list and the favourite ids read here.
            favoriteIds = database.getFavoriteIds();
            SongAdapter adapter = new SongAdapter(getBaseContext(), R.layout.cardview_song, songs, favoriteIds);
            songListView.setAdapter(adapter);
            songListView.setTextFilterEnabled(true);
            // The watcher is given the whole activity, and through it its public fields.
            searchInput.addTextChangedListener(new SongSearchWatcher(this));
        }else{
            // Empty database: the list is hidden, the empty view shown, and the search box has no
            // watcher.
            songListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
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
        DrawerLayout drawer = findViewById(R.id.drawer_song);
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
