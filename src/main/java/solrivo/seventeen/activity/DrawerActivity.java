/*
 * Sets up the shared frame of the drawer screens and lets them read songs. A subclass calls
 * setUpFrame from onCreate with its layout and view ids; that shows the layout, opens the
 * database, applies the stored night mode, loads the banner, wires the toolbar's drawer toggle and
 * hands drawer taps to a DrawerNavigationListener that skips the screen's own entry. The lifecycle
 * overrides use the toggle, drawer and banner it sets, so setUpFrame must run in onCreate.
 * querySongs appends a condition to the shared song join and maps each row to a Song.
 */
package solrivo.seventeen.activity;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import app.data.DatabaseHelper;
import app.data.Song;
import app.listener.DrawerNavigationListener;

import java.util.ArrayList;

import solrivo.seventeen.R;

/**
 * Frame of the home, albums and favourites screens, built as the song screen builds its own: the
 * stored theme, the toolbar with its drawer toggle, the drawer's navigation and the banner.
 */
public abstract class DrawerActivity extends AppCompatActivity {

    /** Songs joined with their status, in the column order of the Song constructor. */
    static final String SONG_QUERY = "SELECT song.id_song, song.name_song, status.name_status, song.id_version, song.hangeul, song.romanization, song.english FROM svt00_song song, status status WHERE song.id_status = status.id_status ";

    public DatabaseHelper database;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public AdView adView;

    /**
     * Shows the layout and sets up its frame; ownItemId is the screen's drawer entry.
     */
    protected void setUpFrame(int layoutId, int drawerId, int navigationId, int toolbarId, int ownItemId) {
        setContentView(layoutId);
        database = new DatabaseHelper(this);

        // 0 forces light and 1 forces dark; any other stored value leaves the night mode as it is.
        int st = database.getThemeState();
        if (st == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (st == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        drawerLayout = findViewById(drawerId);
        toolbar = findViewById(toolbarId);
        adView = findViewById(R.id.banner);
        adView.loadAd(new AdRequest.Builder().build());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Sets the toolbar's drawer icon to match the drawer's current open or closed state.
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(navigationId);
        // Marks the screen's own entry as checked; the listener also ignores taps on it.
        navigationView.setCheckedItem(ownItemId);
        navigationView.setNavigationItemSelectedListener(new DrawerNavigationListener(this, drawerLayout, ownItemId));
    }

    /**
     * The songs that SONG_QUERY followed by the given condition and order selects.
     */
    protected ArrayList<Song> querySongs(String conditionAndOrder, String... args) {
        ArrayList<Song> songs = new ArrayList<>();
        // The condition is appended after the trailing space of SONG_QUERY, so callers pass text
        // starting with AND; args fill its ? marks in order, and try-with-resources closes the
        // cursor even if a row read throws.
        try (Cursor cursor = database.getReadableDatabase().rawQuery(SONG_QUERY + conditionAndOrder, args)) {
            while (cursor.moveToNext()) {
                // Indexes 0 to 6 follow the select list, which is in the Song constructor's
                // argument order.
                songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        }
        return songs;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs again after any restored state is applied, so the icon matches a drawer that came
        // back open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a back press with the drawer closed leaves the
        // screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed, resumed and paused alongside the activity, using the view
        // setUpFrame found.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }
}
