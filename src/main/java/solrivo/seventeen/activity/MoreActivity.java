/*
 * Shows a grid of app entries from the local database under a toolbar, navigation drawer and
 * banner ad. onCreate applies the stored theme, sets up the drawer toggle and navigation listener,
 * loads the banner, and fills a three-column RecyclerView from DatabaseHelper.getApps(). When that
 * list is empty, it shows an empty-state text instead. The other callbacks keep the toggle in
 * sync, handle back, and pause, resume and destroy the ad view.
 */
package solrivo.seventeen.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;

import app.adapter.MoreRecyclerAdapter;
import app.data.DatabaseHelper;
import app.data.MoreItem;
import app.listener.MoreNavigationListener;

import java.util.ArrayList;

import solrivo.seventeen.R;

public class MoreActivity extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public Intent launchIntent;
    public ActionBarDrawerToggle drawerToggle;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        DatabaseHelper db = new DatabaseHelper(this);
        //Night/Day mode
        int themeState = db.getThemeState();
        // Stored theme state 0 forces day mode and 1 forces night mode; other values leave the
        // default unchanged.
        if(themeState == 0){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else if (themeState == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        //Night/Day end

        drawerLayout = findViewById(R.id.drawer_more);
        NavigationView navigationView = findViewById(R.id.navbar_more);
        toolbar = findViewById(R.id.toolbar_more);
        RecyclerView recyclerView = findViewById(R.id.rv_more);
        TextView emptyView = findViewById(R.id.emptymore);
        adView = findViewById(R.id.banner);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // drawerToggle is created only when an action bar exists; onPostCreate and
        // onConfigurationChanged use it.
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Both drawer callbacks rebuild the options menu through invalidateOptionsMenu().
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void onDrawerClosed(View drawerView) {
                    MoreActivity.this.invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    MoreActivity.this.invalidateOptionsMenu();
                }
            };
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }

        // Marks the settings item as checked in the drawer while this screen is shown.
        navigationView.setCheckedItem(R.id.nav_setting);
        navigationView.setNavigationItemSelectedListener(new MoreNavigationListener(this));

        // getApps is called twice, once for the size check and once for the list given to the
        // adapter.
        if (db.getApps().size() > 0){
            ArrayList<MoreItem> dataModels = db.getApps();
            MoreRecyclerAdapter adapter = new MoreRecyclerAdapter(this ,dataModels);
            // Entries are laid out three per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext() , 3));
            recyclerView.setAdapter(adapter);
        }else {
            // With no entries the list is hidden and the empty-state text takes its place.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Keeps the toolbar indicator matching the restored drawer state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_more);
        // Back first closes an open start drawer; otherwise the press goes to the dispatcher and
        // then finishes the activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            finish();
        }
    }

    @Override
    public void onResume() {
        // The banner is resumed before super and paused and destroyed in the matching callbacks
        // below.
        if (adView != null){
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }
}
